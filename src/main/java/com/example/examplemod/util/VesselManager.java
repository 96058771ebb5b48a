/*
 * Tracks regional spawn limits for a spreading infection. These cover timed cooldown zones left
 * where a mound died, a per-region cap on infected entities, spacing and count rules for new
 * mounds, and a separate cooldown and cap for scout squads. Two static lists hold the zones for
 * all levels: record methods append to them, and the matching check methods drop expired entries
 * before testing whether a position lies in a same-dimension zone. The can... methods combine a
 * cooldown check with a nearby count and are what callers ask before spawning.
 */
package com.example.examplemod.util;

import com.example.examplemod.Config;
import com.example.examplemod.effect.ModEffects;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class VesselManager {

    private static final ResourceLocation SPORE_MOUND_ID = new ResourceLocation("spore", "mound");

    // --- Система кулдауна после гибели холма ---
    public static class CooldownZone {
        public final ResourceKey<Level> dimension;
        public final BlockPos center;
        public final double radius;
        /**
         * Absolute value of m_46467_ at which the zone stops blocking; checks compare it with the
         * same counter.
         */
        public final long expiryGameTime;

        public CooldownZone(ResourceKey<Level> dimension, BlockPos center, double radius, long expiryGameTime) {
            this.dimension = dimension;
            this.center = center;
            this.radius = radius;
            this.expiryGameTime = expiryGameTime;
        }
    }

    /**
     * Shared by every level and guarded by synchronizing on the list itself. Entries are removed
     * only when a check runs, so the list grows with each death recorded between checks.
     */
    private static final List<CooldownZone> COOLDOWN_ZONES = new ArrayList<>();

    /**
     * Adds a zone of radius VESSEL_RADIUS at pos whose length shrinks as the world ages, down to a
     * floor.
     */
    public static void recordMoundDeath(ServerLevel level, BlockPos pos) {
        // Получаем настройки из конфига
        int minMin = Config.MOUND_DEATH_COOLDOWN_MINUTES_MIN.get();
        int maxMin = Config.MOUND_DEATH_COOLDOWN_MINUTES_MAX.get();
        int dailyReduction = Config.MOUND_COOLDOWN_DAILY_REDUCTION_MINUTES.get();
        int floorMin = Config.MIN_MOUND_DEATH_COOLDOWN_FLOOR_MINUTES.get();

        // Рассчитываем текущие "эффективные" параметры кулдауна
        long currentDay = level.m_46468_() / 24000L;
        // The reduction grows linearly per 24000-tick day, and both effective bounds are clamped
        // at floorMin so the cooldown never drops below it.
        int totalReduction = (int) (currentDay * dailyReduction);

        int effectiveMin = Math.max(floorMin, minMin - totalReduction);
        int effectiveMax = Math.max(floorMin, maxMin - totalReduction);

        // Гарантируем, что диапазон корректен
        int range = Math.max(1, effectiveMax - effectiveMin + 1);
        // Example: min 30, max 60, reduction 5 per day, floor 10 and day 4 give bounds 10 and 40
        // and range 31, so 10 to 40 minutes inclusive. By day 10 both bounds sit at 10 and range
        // is 1. If the bounds cross, range stays 1 and the result is effectiveMin.
        int chosenMinutes = effectiveMin + level.f_46441_.m_188503_(range);
        // Minutes become ticks at 20 per second, so 10 minutes is 12000 ticks.
        long cooldownTicks = chosenMinutes * 60L * 20L;

        long expiry = level.m_46467_() + cooldownTicks;

        synchronized (COOLDOWN_ZONES) {
            COOLDOWN_ZONES.add(new CooldownZone(
                    level.m_46472_(),
                    pos,
                    Config.VESSEL_RADIUS.get(),
                    expiry
            ));
        }
    }

    /**
     * True when pos is within radius of any unexpired zone in the same dimension; expired zones
     * are purged as a side effect.
     */
    public static boolean isAreaInMoundCooldown(ServerLevel level, BlockPos pos) {
        long now = level.m_46467_();
        Vec3 targetVec = Vec3.m_82512_(pos);

        synchronized (COOLDOWN_ZONES) {
            // Очистка списка от просроченных записей
            COOLDOWN_ZONES.removeIf(z -> z.expiryGameTime <= now);

            for (CooldownZone zone : COOLDOWN_ZONES) {
                if (zone.dimension.equals(level.m_46472_())) {
                    double distSq = Vec3.m_82512_(zone.center).m_82557_(targetVec);
                    // Inclusive boundary: a point exactly radius away from the center still counts
                    // as inside.
                    if (distSq <= (zone.radius * zone.radius)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    // --- КОНЕЦ БЛОКА КУЛДАУНА ---


    // --- РАСЧЕТ КОЛИЧЕСТВА ПАРАЗИТОВ ---
    public static int getDynamicVesselLimitForArea(ServerLevel level, BlockPos pos) {
        // Нормализуем интервал изменения лимита
        int daysInterval = Math.max(1, Config.DYNAMIC_LIMIT_CHANGE_DAYS.get());
        // Example: an interval of 3 gives 72000 ticks, so dayPeriod stays the same for three days
        // and the limit changes only when it rolls over.
        long periodTicks = daysInterval * 24000L;
        long dayPeriod = level.m_46468_() / periodTicks;

        // Привязка координат к сетке регионов
        double radius = Config.VESSEL_RADIUS.get();
        // Floor division keeps negative coordinates in their own cell. With radius 64, x = -10
        // maps to cell -1 and x = 130 to cell 2.
        int gridX = (int) Math.floor(pos.m_123341_() / radius);
        int gridZ = (int) Math.floor(pos.m_123343_() / radius);

        // Seed региона: ячейка сетки, период и seed мира
        long regionSeed = gridX * 341873128712L +
                gridZ * 132897987541L +
                dayPeriod * 423157L +
                level.m_7328_();

        // Seeding from cell, period and world seed makes the limit repeatable, so every position
        // in the same cell during the same period gets the same value.
        RandomSource random = RandomSource.m_216335_(regionSeed);
        int minLimit = Config.MIN_DYNAMIC_PARASITES.get();
        int maxLimit = Config.MAX_DYNAMIC_PARASITES.get();

        // Одинаковые лимиты не вызываем ошибку
        if (minLimit >= maxLimit) {
            // Also covers a min configured above max, returning min instead of drawing from an
            // invalid range.
            return minLimit;
        }

        // Inclusive draw: min 2 and max 5 give 2 plus a value from 0 to 3, so 2 to 5.
        return minLimit + random.m_188503_((maxLimit - minLimit) + 1);
    }
    // --- КОНЕЦ БЛОКА РАСЧЕТА ---


    public static boolean canInfectNewVessel(ServerLevel level, BlockPos pos) {
        // Сначала проверяем кулдаун (это быстрее, чем считать существ)
        if (isAreaInMoundCooldown(level, pos)) {
            return false;
        }

        // The cap comes from pos's grid cell, while the counting sphere around pos can reach into
        // neighbouring cells.
        int maxAllowed = getDynamicVesselLimitForArea(level, pos);
        int currentVessels = countLivingVesselsInRadius(level, pos, Config.VESSEL_RADIUS.get());

        // A limit of zero or less blocks infection here. Otherwise, a count of 0 from a failed
        // query always passes.
        return currentVessels < maxAllowed;
    }


    public static int countLivingVesselsInRadius(ServerLevel level, BlockPos center, double radius) {
        Vec3 centerVec = Vec3.m_82512_(center);
        // The box query is a coarse prefilter, and the loop below narrows it to a sphere around
        // the block center.
        AABB area = new AABB(center).m_82400_(radius);

        try {
            List<LivingEntity> entities = level.m_6443_(
                    LivingEntity.class,
                    area,
                    e -> e.m_6084_() && e.m_21023_(ModEffects.RED_PLAGUE.get())
            );

            int count = 0;
            for (LivingEntity entity : entities) {
                if (entity.m_20182_().m_82557_(centerVec) <= radius * radius) {
                    count++;
                }
            }
            return count;
        } catch (Exception e) {
            return 0;
        }
    }


    /**
     * Counts both surfaced mounds and pending root mounds that lie within radius of center.
     */
    public static int countMoundsInRadius(ServerLevel level, BlockPos center, double radius) {
        Vec3 centerVec = Vec3.m_82512_(center);
        int count = 0;

        // 1. Считаем активные холмы, которые уже на поверхности
        for (LivingEntity mound : MoundTracker.getActiveMounds(level)) {
            if (mound.m_20182_().m_82557_(centerVec) <= radius * radius) {
                count++;
            }
        }

        // 2. Считаем ожидающие холмы, которые еще не вышли на поверхность
        List<MoundBurrowHandler.PendingMound> pendingList = MoundBurrowHandler.getPendingMoundsForDimension(level.m_46472_());
        // Pending mounds are measured at their planned spawnPos. Assault-squad entries are
        // skipped.
        for (MoundBurrowHandler.PendingMound pending : pendingList) {
            if (!pending.isAssaultSquad) { // Считаем только корневые холмы
                Vec3 pendingVec = Vec3.m_82512_(pending.spawnPos);
                if (pendingVec.m_82557_(centerVec) <= radius * radius) {
                    count++;
                }
            }
        }

        return count;
    }


    /**
     * Returns false as soon as any surfaced mound or pending root mound is closer than
     * minDistance.
     */
    public static boolean isFarFromOtherMounds(ServerLevel level, BlockPos candidatePos, double minDistance) {
        Vec3 candidateVec = Vec3.m_82512_(candidatePos);
        double minDistanceSq = minDistance * minDistance;

        // 1. Проверяем дистанцию до Активных (видимых) холмов
        for (LivingEntity mound : MoundTracker.getActiveMounds(level)) {
            // Strict comparison, so a mound exactly minDistance away does not block the candidate.
            if (mound.m_20182_().m_82557_(candidateVec) < minDistanceSq) {
                return false; // Слишком близко к уже существующему
            }
        }

        // 2. Проверяем дистанцию до Ожидающих (подземных) холмов
        List<MoundBurrowHandler.PendingMound> pendingList = MoundBurrowHandler.getPendingMoundsForDimension(level.m_46472_());
        for (MoundBurrowHandler.PendingMound pending : pendingList) {
            if (!pending.isAssaultSquad) { // Проверяем только корневые холмы
                Vec3 pendingVec = Vec3.m_82512_(pending.spawnPos);
                if (pendingVec.m_82557_(candidateVec) < minDistanceSq) {
                    return false; // Слишком близко к уже созревающему
                }
            }
        }
        return true;
    }


    public static boolean canSpawnMoundAt(ServerLevel level, BlockPos pos) {
        if (isAreaInMoundCooldown(level, pos)) return false;
        // Runs even when the count check would fail, and both conditions must hold.
        boolean farEnough = isFarFromOtherMounds(level, pos, Config.MIN_MOUND_DISTANCE.get());
        // The mound cap reuses the maximum infected-entity setting with a floor of 2, so a setting
        // of 0 or 1 still allows two mounds per radius.
        int maxMounds = Math.max(2, Config.MAX_DYNAMIC_PARASITES.get());
        int currentMounds = countMoundsInRadius(level, pos, Config.VESSEL_RADIUS.get());
        return farEnough && currentMounds < maxMounds;
    }

    // --- Squad cooldowns per region (Scout squads) ---
    public static class SquadCooldownZone {
        public final ResourceKey<Level> dimension;
        public final BlockPos center;
        public final double radius;
        public final long expiryGameTime;

        public SquadCooldownZone(ResourceKey<Level> dimension, BlockPos center, double radius, long expiryGameTime) {
            this.dimension = dimension;
            this.center = center;
            this.radius = radius;
            this.expiryGameTime = expiryGameTime;
        }
    }

    /**
     * Separate from COOLDOWN_ZONES but uses the same locking and lazy purging, so mound and squad
     * cooldowns never affect each other.
     */
    private static final List<SquadCooldownZone> SQUAD_COOLDOWN_ZONES = new ArrayList<>();

    public static void recordScoutSquadSpawn(ServerLevel level, BlockPos pos) {
        // Добавляем кулдаун зоны (не дает спавнить несколько сквадов одновременно в регионе)
        int cooldownMin = Math.max(1, Config.SCOUT_SQUAD_COOLDOWN_MINUTES.get());
        // Clamped to at least one minute, so each recorded spawn blocks its region for at least
        // 1200 ticks.
        long cooldownTicks = cooldownMin * 60L * 20L;
        long expiry = level.m_46467_() + cooldownTicks;
        double radius = Config.SCOUT_SQUAD_REGION_RADIUS.get();
        synchronized (SQUAD_COOLDOWN_ZONES) {
            SQUAD_COOLDOWN_ZONES.add(new SquadCooldownZone(level.m_46472_(), pos, radius, expiry));
        }
    }

    /**
     * Applies the same rule as isAreaInMoundCooldown, using the squad zones and their own radius.
     */
    public static boolean isAreaInScoutSquadCooldown(ServerLevel level, BlockPos pos) {
        long now = level.m_46467_();
        Vec3 targetVec = Vec3.m_82512_(pos);
        synchronized (SQUAD_COOLDOWN_ZONES) {
            SQUAD_COOLDOWN_ZONES.removeIf(z -> z.expiryGameTime <= now);
            for (SquadCooldownZone zone : SQUAD_COOLDOWN_ZONES) {
                if (zone.dimension.equals(level.m_46472_())) {
                    double distSq = Vec3.m_82512_(zone.center).m_82557_(targetVec);
                    if (distSq <= (zone.radius * zone.radius)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    public static int countActiveScoutSquadsInRadius(ServerLevel level, BlockPos center, double radius) {
        Vec3 centerVec = Vec3.m_82512_(center);
        AABB area = new AABB(center).m_82400_(radius);
        try {
            // Leaders are recognised only by the boolean is_scout_squad_leader in persistent data;
            // entities without it read as false and are not counted.
            List<LivingEntity> leaders = level.m_6443_(LivingEntity.class, area, e -> e.m_6084_() && e.getPersistentData().m_128471_("is_scout_squad_leader"));
            int count = 0;
            for (LivingEntity e : leaders) {
                if (e.m_20182_().m_82557_(centerVec) <= radius * radius) count++;
            }
            return count;
        } catch (Exception ignored){
            // As with infected entities, a failed query counts as zero squads.
            return 0;
        }
    }

    /**
     * Allows a squad only outside any squad cooldown and while fewer living leaders than the
     * configured maximum are within the region radius. A maximum of 0 or less never allows one.
     */
    public static boolean canSpawnScoutSquad(ServerLevel level, BlockPos pos) {
        if (isAreaInScoutSquadCooldown(level, pos)) return false;
        double radius = Config.SCOUT_SQUAD_REGION_RADIUS.get();
        int maxSquads = Config.MAX_ACTIVE_SCOUT_SQUADS_PER_REGION.get();
        int activeSquads = countActiveScoutSquadsInRadius(level, pos, radius);
        return activeSquads < maxSquads;
    }
}
