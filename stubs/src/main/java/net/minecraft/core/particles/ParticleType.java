// Stand-in for Minecraft 1.20.1 (the host, not rebuilt): only the members the mod, its example and tests call.
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
}
