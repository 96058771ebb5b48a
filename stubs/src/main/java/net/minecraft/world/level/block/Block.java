// Stand-in for Minecraft 1.20.1 (the host, not rebuilt): only the members the mod, its example and tests call.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour {
    private static int nextStateId;

    private final BlockState defaultState;
    private final int stateId = nextStateId++;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        this.defaultState = new BlockState(this, properties);
    }

    public final BlockState m_49966_() { return defaultState; }

    public static int m_49956_(BlockState state) { return state == null ? 0 : state.m_60734_().stateId; }
}
