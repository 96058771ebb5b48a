// Stand-in for Minecraft 1.20.1 (the host, not rebuilt): only the members the mod, its example and tests call.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

/** Blocks in a map (unset = air), build height -64..320, entities in a list, day and game time. */
public class Level {
    public static final ResourceKey<Level> f_46428_ = new ResourceKey<>(new ResourceLocation("dimension"), new ResourceLocation("overworld"));
    private static final int MIN_Y = -64;
    private static final int MAX_Y = 320;

    public final RandomSource f_46441_;
    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    private final DamageSources damageSources = new DamageSources();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private int topY = MIN_Y;
    protected long gameTime;
    protected long dayTime;

    public Level(ResourceKey<Level> dimension, boolean isClientSide, long seed) {
        this.dimension = dimension;
        this.f_46443_ = isClientSide;
        this.f_46441_ = RandomSource.m_216335_(seed);
    }

    public boolean m_5776_() { return f_46443_; }

    public ResourceKey<Level> m_46472_() { return dimension; }

    public MinecraftServer m_7654_() { return null; }

    public long m_46467_() { return gameTime; }

    public long m_46468_() { return dayTime; }

    /**
     * Minecraft decides day from sky darkening, which weather and fixed-time dimensions affect;
     * this stub looks only at the time of day.
     */
    public boolean m_46461_() {
        long time = dayTime % 24000L;
        return time < 13000L || time >= 23000L;
    }

    public DamageSources m_269111_() { return damageSources; }

    public int m_141937_() { return MIN_Y; }

    public boolean m_46739_(BlockPos pos) {
        return pos.m_123342_() >= MIN_Y && pos.m_123342_() < MAX_Y
                && Math.abs(pos.m_123341_()) < 30000000 && Math.abs(pos.m_123343_()) < 30000000;
    }

    /**
     * Always true in this stub; Minecraft is true only where the chunk is loaded.
     */
    public boolean m_46805_(BlockPos pos) { return true; }

    public boolean m_7232_(int chunkX, int chunkZ) { return true; }

    /**
     * Minecraft gives void air outside the build height; this stub gives plain air there too.
     */
    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_()); }

    /** False outside the build height, or when the block there is already that state. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (!m_46739_(pos) || m_8055_(pos) == state) return false;
        if (state.m_60795_()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
            topY = Math.max(topY, pos.m_123342_());
        }
        return true;
    }

    /** The first y above the top block of the column that blocks motion (no stand-in block is leaves or holds a fluid). */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        // The heightmap type is ignored here, so every type gets the same answer.
        for (int y = topY; y >= MIN_Y; y--) {
            if (m_8055_(new BlockPos(x, y, z)).m_280555_()) return y + 1;
        }
        return MIN_Y;
    }

    /** A ray march in tenth-block steps; the first non-air block stops it. */
    public BlockHitResult m_45547_(ClipContext context) {
        // The block and fluid modes and the entity in the context are ignored here; Minecraft
        // steps block by block and tests each block's shape.
        Vec3 from = context.from;
        Vec3 to = context.to;
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        int steps = Math.max(1, (int) Math.ceil(Math.sqrt(dx * dx + dy * dy + dz * dz) / 0.1));
        for (int i = 0; i <= steps; i++) {
            double t = (double) i / steps;
            Vec3 point = new Vec3(from.f_82479_ + dx * t, from.f_82480_ + dy * t, from.f_82481_ + dz * t);
            BlockPos pos = BlockPos.m_274561_(point.f_82479_, point.f_82480_, point.f_82481_);
            if (!m_8055_(pos).m_60795_()) return new BlockHitResult(point, pos, false);
        }
        return new BlockHitResult(to, BlockPos.m_274561_(to.f_82479_, to.f_82480_, to.f_82481_), true);
    }

    /**
     * Empty in this stub; Minecraft sends the sound to nearby players.
     */
    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /**
     * Empty in this stub; Minecraft sends the level event to nearby clients.
     */
    public void m_46796_(int type, BlockPos pos, int data) {
    }

    public List<? extends Player> m_6907_() { return entitiesOf(Player.class); }

    public boolean m_45914_(double x, double y, double z, double range) {
        Vec3 point = new Vec3(x, y, z);
        for (Player player : m_6907_()) {
            if (!player.m_5833_() && player.m_6084_() && (range < 0 || player.m_20238_(point) < range * range)) return true;
        }
        return false;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (T entity : entitiesOf(type)) {
            if (entity.m_20191_().m_82381_(area) && filter.test(entity)) found.add(entity);
        }
        return found;
    }

    public List<Entity> m_6249_(Entity except, AABB area, Predicate<? super Entity> filter) {
        List<Entity> found = m_6443_(Entity.class, area, filter);
        found.remove(except);
        return found;
    }

    protected <T extends Entity> List<T> entitiesOf(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity)) found.add(type.cast(entity));
        }
        return found;
    }

    /** addFreshEntity: EntityJoinLevelEvent first; a cancelled event keeps the entity out. */
    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_() || entities.contains(entity)) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, false))) return false;
        entities.add(entity);
        return true;
    }

    /** Called by Entity on removal; Forge posts EntityLeaveLevelEvent. */
    public void removeEntity(Entity entity) {
        if (entities.remove(entity)) MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
    }
}
