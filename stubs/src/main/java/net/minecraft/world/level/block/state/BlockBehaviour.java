// Stand-in for Minecraft 1.20.1 (the host, not rebuilt): only the members the mod, its example and tests call.
package net.minecraft.world.level.block.state;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    /** The stand-in keeps only the flags its block states answer from; no stand-in block holds a fluid. */
    public static class Properties {
        public boolean air;
        public boolean replaceable;
        public boolean solid = true;
        public boolean occludes = true;

        public static Properties m_284310_() { return new Properties(); }

        public Properties m_60978_(float strength) { return this; }

        public Properties m_60955_() {
            occludes = false;
            return this;
        }
    }
}
