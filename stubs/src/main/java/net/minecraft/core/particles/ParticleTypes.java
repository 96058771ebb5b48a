// Stand-in for Minecraft 1.20.1 (the host, not rebuilt): only the members the mod, its example and tests call.
package net.minecraft.core.particles;

public class ParticleTypes {
    /**
     * These particle types are bare objects put in no registry, unlike Minecraft, which registers
     * each under its id.
     */
    public static final ParticleType<BlockParticleOption> f_123794_ = new ParticleType<>();
    public static final SimpleParticleType f_123744_ = new SimpleParticleType();
    public static final SimpleParticleType f_123750_ = new SimpleParticleType();
    public static final SimpleParticleType f_123755_ = new SimpleParticleType();
    public static final SimpleParticleType f_123756_ = new SimpleParticleType();
    public static final SimpleParticleType f_123757_ = new SimpleParticleType();
    public static final SimpleParticleType f_123759_ = new SimpleParticleType();
    public static final SimpleParticleType f_123762_ = new SimpleParticleType();
    public static final SimpleParticleType f_123765_ = new SimpleParticleType();
    public static final SimpleParticleType f_123771_ = new SimpleParticleType();
    public static final SimpleParticleType f_123777_ = new SimpleParticleType();
    public static final SimpleParticleType f_123784_ = new SimpleParticleType();
    public static final SimpleParticleType f_123785_ = new SimpleParticleType();
    public static final SimpleParticleType f_123799_ = new SimpleParticleType();
    public static final SimpleParticleType f_123812_ = new SimpleParticleType();
    public static final SimpleParticleType f_175833_ = new SimpleParticleType();
}
