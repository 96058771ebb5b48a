// Stand-in for Minecraft 1.20.1 (the host, not rebuilt): only the members the mod, its example and tests call.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final long seed;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed) {
        super(dimension, false, seed);
        this.server = server;
        this.seed = seed;
    }

    @Override
    public MinecraftServer m_7654_() { return server; }

    public long m_7328_() { return seed; }

    public void m_8615_(long time) { dayTime = time; }

    @Override
    public List<ServerPlayer> m_6907_() { return entitiesOf(ServerPlayer.class); }

    public Iterable<Entity> m_8583_() { return new ArrayList<>(entities); }

    public boolean m_8834_(ServerPlayer player) { return m_7967_(player); }

    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return count;
    }

    /** One server tick of this level: game and day time advance, then every entity ticks. */
    public void m_8793_(BooleanSupplier hasTimeLeft) {
        gameTime++;
        dayTime++;
        for (Entity entity : new ArrayList<>(entities)) {
            if (!entity.m_213877_()) entity.m_8119_();
        }
    }
}
