// Stand-in for Minecraft 1.20.1 (the host, not rebuilt): only the members the mod, its example and tests call.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final EntityType<?> type;
    private final Level level;
    private final CompoundTag persistentData = new CompoundTag();
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private boolean removed;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> m_6095_() { return type; }

    public Level m_9236_() { return level; }

    public CompoundTag getPersistentData() { return persistentData; }

    public boolean m_6084_() { return !removed; }

    public boolean m_213877_() { return removed; }

    public boolean m_5833_() { return false; }

    public double m_20185_() { return x; }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }

    public int m_146903_() { return Mth.m_14107_(x); }

    public int m_146907_() { return Mth.m_14107_(z); }

    public float m_146908_() { return yRot; }

    public float m_146909_() { return xRot; }

    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }

    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    public Vec3 m_146892_() { return new Vec3(x, y + type.height * 0.85, z); }

    public AABB m_20191_() {
        double half = type.width / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + type.height, z + half);
    }

    public double m_20238_(Vec3 pos) { return m_20182_().m_82557_(pos); }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public DamageSources m_269291_() { return level.m_269111_(); }

    public boolean m_6469_(DamageSource source, float amount) { return false; }

    /**
     * Empty in this stub, whereas Minecraft's Entity.tick runs baseTick, which updates fire,
     * portals, fluids and other per-tick state.
     */
    public void m_8119_() {
    }

    /** discard: the entity leaves its level. */
    public final void m_146870_() {
        if (removed) return;
        removed = true;
        level.removeEntity(this);
    }
}
