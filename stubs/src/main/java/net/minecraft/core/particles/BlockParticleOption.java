// Stand-in for Minecraft 1.20.1 (the host, not rebuilt): only the members the mod, its example and tests call.
package net.minecraft.core.particles;

import net.minecraft.world.level.block.state.BlockState;

public class BlockParticleOption implements ParticleOptions {
    public BlockParticleOption(ParticleType<BlockParticleOption> type, BlockState state) {
    }
}
