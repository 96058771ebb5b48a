// Stand-in for Minecraft 1.20.1 (the host, not rebuilt): only the members the mod, its example and tests call.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final long seed;

    public MinecraftServer(long seed) { this.seed = seed; }

    /** The flat preset: stone at y 61, dirt at 62, grass at 63 within radius blocks of 0,0. */
    public ServerLevel createFlatLevel(ResourceKey<Level> dimension, int radius) {
        ServerLevel level = new ServerLevel(this, dimension, seed);
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                level.m_7731_(new BlockPos(x, 61, z), Blocks.f_50069_.m_49966_(), 3);
                level.m_7731_(new BlockPos(x, 62, z), Blocks.f_50493_.m_49966_(), 3);
                level.m_7731_(new BlockPos(x, 63, z), Blocks.f_50440_.m_49966_(), 3);
            }
        }
        levels.put(dimension, level);
        return level;
    }

    public Iterable<ServerLevel> m_129785_() { return levels.values(); }

    public ServerLevel m_129880_(ResourceKey<Level> dimension) { return levels.get(dimension); }

    public PlayerList m_6846_() { return playerList; }

    /** tickServer: ServerTickEvent START, every level ticks, ServerTickEvent END. */
    public void m_5705_(BooleanSupplier hasTimeLeft) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        // Only the levels tick between the two events here, while the real server's tick also
        // handles connections, the player list and autosaves.
        for (ServerLevel level : levels.values()) level.m_8793_(hasTimeLeft);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }
}
