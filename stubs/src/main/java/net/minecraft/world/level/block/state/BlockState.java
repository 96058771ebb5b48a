// Stand-in for Minecraft 1.20.1 (the host, not rebuilt): only the members the mod, its example and tests call.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;

public class BlockState {
    private final Block block;
    private final BlockBehaviour.Properties properties;

    public BlockState(Block block, BlockBehaviour.Properties properties) {
        this.block = block;
        this.properties = properties;
    }

    public Block m_60734_() { return block; }

    public boolean m_60713_(Block other) { return block == other; }

    public boolean m_60795_() { return properties.air; }

    public boolean m_247087_() { return properties.replaceable; }

    public boolean m_280296_() { return properties.solid; }

    public boolean m_280555_() { return properties.solid; }

    public boolean m_60804_(Level level, BlockPos pos) { return properties.solid && properties.occludes; }

    /**
     * Every state answers the empty fluid here, whereas in Minecraft a state such as water or a
     * waterlogged block returns its own fluid.
     */
    public FluidState m_60819_() { return FluidState.EMPTY; }
}
