/*
 * Runs the point economy of spore mound entities on the server. On every 20th server tick, each
 * tracked mound gains points in its "bio_points" tag and is staged up from point thresholds; it
 * may also spread infected blocks or launch a raid on the nearest player. A mound that reaches the
 * proto threshold is replaced by a proto entity. Event handlers draw on the same tag: player hits
 * cost points, self-healing and defender squads are paid from it, and the death of a tagged
 * defender charges a nearby mound. Stage-4 squads queue a delayed second wave in a shared list
 * that the tick handler counts down and spawns.
 */
package com.example.examplemod.util;

import com.example.examplemod.Config;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Has no instance state: every field is static and shared by all levels on the server.
 */
public class MoundEconomyManager {
    /**
     * Namespaced ids are looked up in the registries when used, so the mound, proto and rebirth
     * sound may be absent; each use checks the lookup for null.
     */
    private static final ResourceLocation SPORE_MOUND_ID = new ResourceLocation("spore", "mound");
    private static final ResourceLocation PROTO_ID = new ResourceLocation("spore", "proto");
    private static final ResourceLocation REBIRTH_SOUND_ID = new ResourceLocation("spore", "rebirth");
    
    /**
     * Counts END-phase server ticks across all levels. The economy pass runs when it is a multiple
     * of 20, spread when it is a multiple of 40 and raids when it is a multiple of 200, so at 200
     * all three run.
     */
    private static int tickCounter = 0;

    // Raid mobs
    private static final ResourceLocation BAIRN_ID = new ResourceLocation("spore", "bairn");
    /**
     * Raid rosters by stage; an id that is not registered falls back to a random basic infected
     * type in spawnRaidUnit.
     */
    private static final ResourceLocation INF_VILLAGER_ID = new ResourceLocation("spore", "inf_villager");
    private static final ResourceLocation INF_HUMAN_ID = new ResourceLocation("spore", "inf_human");
    private static final ResourceLocation INF_HAZMAT_ID = new ResourceLocation("spore", "inf_hazmat");
    private static final ResourceLocation INF_DROWNED_ID = new ResourceLocation("spore", "inf_drowned");
    private static final ResourceLocation BLOATER_ID = new ResourceLocation("spore", "bloater");
    private static final ResourceLocation SLASHER_ID = new ResourceLocation("spore", "slasher");

    /**
     * A delayed batch of defenders. The mound and target are held through weak references, so a
     * queued wave does not keep either entity reachable. When the countdown ends, the wave is
     * dropped without spawning if the mound is gone or fails m_6084_. A target that is gone only
     * leaves the mobs without a target.
     */
    public static class PendingDefenseWave {
        public final ResourceKey<Level> dimension;
        public final WeakReference<LivingEntity> moundRef;
        public final WeakReference<Entity> targetRef;
        public int ticksRemaining;
        public final List<EntityType<?>> mobTypes;
        public PendingDefenseWave(ResourceKey<Level> dimension, LivingEntity mound, Entity target, int ticksRemaining, List<EntityType<?>> mobTypes) {
            this.dimension = dimension;
            this.moundRef = new WeakReference<>(mound);
            this.targetRef = new WeakReference<>(target);
            this.ticksRemaining = ticksRemaining;
            this.mobTypes = mobTypes;
        }
    }

    /**
     * Shared between the tick handler, which drains it, and spawnStage4BossSquad, which adds to
     * it. Both touch it only inside blocks synchronized on the list itself.
     */
    private static final List<PendingDefenseWave> PENDING_DEFENSE_WAVES = new ArrayList<>();

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // ServerTickEvent fires for both START and END. Filtering to one phase makes each wave
        // countdown and tickCounter advance once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = event.getServer();
        if (server == null) return;

        // Wave countdowns run on every END tick, before the 20-tick gate below, so a delay counts
        // single ticks rather than economy passes.
        synchronized (PENDING_DEFENSE_WAVES) {
            Iterator<PendingDefenseWave> it = PENDING_DEFENSE_WAVES.iterator();
            while (it.hasNext()) {
                PendingDefenseWave wave = it.next();
                // Decremented before the test, so a wave queued with 30 fires on the 30th END tick
                // after it was added.
                wave.ticksRemaining--;
                if (wave.ticksRemaining <= 0) {
                    // Removed before any spawn is attempted, so a wave whose level or mound is
                    // gone is discarded and never fires twice.
                    it.remove();
                    ServerLevel lvl = server.m_129880_(wave.dimension);
                    if (lvl != null) {
                        LivingEntity m = wave.moundRef.get();
                        Entity tgt = wave.targetRef.get();
                        if (m != null && m.m_6084_()) {
                            // The mob types were drawn when the wave was queued, not now.
                            for (EntityType<?> t : wave.mobTypes) {
                                spawnSurfaceDefenderUnit(lvl, m, t, tgt);
                            }
                        }
                    }
                }
            }
        }

        tickCounter++;
        // Everything below runs only on every twentieth END tick.
        if (tickCounter % 20 != 0) return;

        EntityType<?> moundType = ForgeRegistries.ENTITY_TYPES.getValue(SPORE_MOUND_ID);
        // Without the mound type registered the whole economy pass is skipped, though queued waves
        // above still count down.
        if (moundType == null) return;

        for (ServerLevel level : server.m_129785_()) {
            // Levels whose m_6907_ player list is empty, or that have an active proto according to
            // MoundTracker, get no point gain, growth, spread or raids.
            if (level.m_6907_().isEmpty()) continue;
            if (MoundTracker.isProtoActive(level)) continue;

            for (LivingEntity mound : MoundTracker.getActiveMounds(level)) {
                if (!mound.m_6084_()) continue;

                if (!level.m_46805_(mound.m_20183_())) continue;

                // 1. Отсчет очков
                int currentAge = MoundDefenseManager.getMoundAge(mound);
                int currentPoints = mound.getPersistentData().m_128451_("bio_points");
                int pointsPerSec = Config.POINTS_PER_SECOND.get();
                // The total is raised and written back before the proto check, so the saved value
                // already includes this pass.
                currentPoints += pointsPerSec;
                mound.getPersistentData().m_128405_("bio_points", currentPoints);

                // 2. Коллективный Разум (Прото)
                int protoThreshold = Config.PROTO_BRAIN_POINTS_THRESHOLD.get();
                // Checked before stage evolution, so a mound crossing the proto threshold is
                // transformed without being staged first. The break then leaves the rest of this
                // level's mounds for the next 20-tick pass.
                if (currentPoints >= protoThreshold) {
                    transformMoundIntoProto(level, mound);
                    break;
                }

                // 3. Эволюция стадий по очкам
                int stage2 = Config.STAGE_2_POINTS_THRESHOLD.get();
                int stage3 = Config.STAGE_3_POINTS_THRESHOLD.get();
                int stage4 = Config.STAGE_4_POINTS_THRESHOLD.get();

                // The highest threshold reached wins. With thresholds of 100, 300 and 600, a total
                // of 350 gives 3 and a total of 50 gives 1.
                int calculatedAge = 1;
                if (currentPoints >= stage4) calculatedAge = 4;
                else if (currentPoints >= stage3) calculatedAge = 3;
                else if (currentPoints >= stage2) calculatedAge = 2;

                // Stage never drops from points. A mound stored at age 3 that falls to 120 points
                // computes 2 but keeps 3, and setMoundAge is called only when the stage rises.
                int targetAge = Math.max(currentAge, calculatedAge);
                if (targetAge > currentAge) {
                    setMoundAge(mound, targetAge);
                }

                // 4. Одноразовый патч заражения поверхности вокруг улья на стадии 2
                if (targetAge >= 2 && !mound.getPersistentData().m_128471_("stage2_surface_patch_generated")) {
                    // The "stage2_surface_patch_generated" flag is set by the patch itself, so the
                    // patch runs once per mound even though this condition is checked on every
                    // pass.
                    generateStage2SurfacePatch(level, mound);
                }

                // 5. До нужной стадии разрастание подавляется, дальше — раз в 2 секунды
                if (targetAge < Config.MIN_STAGE_FOR_BLOCK_SPREAD.get()) {
                    // Below MIN_STAGE_FOR_BLOCK_SPREAD, the mound's counters are zeroed on every
                    // pass. From that stage on, the manager's own random spread runs on every
                    // second pass, when tickCounter is a multiple of 40.
                    suppressEarlyBlockSpread(mound, targetAge);
                } else if (tickCounter % 40 == 0) {
                    spreadActiveMoundInfection(level, mound, targetAge);
                }

                // 6. Рейд на игрока — раз в 10 секунд и только ночью
                if (tickCounter % 200 == 0 && targetAge >= 2) {
                    // Raids need stage 2 or higher and run on every tenth pass. currentPoints is
                    // passed as read this pass, and the raid writes the remaining total itself.
                    if (!level.m_46461_()) {
                        checkAndLaunchRaid(level, mound, targetAge, currentPoints);
                    }
                }
            }
        }
    }

    /**
     * Converts the ground under a roughly circular area around the mound, flagging the mound when
     * done. The flag is set even if no block changed, so a later call from the tick pass never
     * retries.
     */
    public static void generateStage2SurfacePatch(ServerLevel level, LivingEntity mound) {
        // Высота из сохранённого surface_y, иначе по карте высот
        int surfaceY = mound.getPersistentData().m_128441_("surface_y") ? 
            mound.getPersistentData().m_128451_("surface_y") : 
            level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, mound.m_146903_(), mound.m_146907_()) - 1;
        
        int originX = mound.m_146903_();
        int originZ = mound.m_146907_();
        int radius = 3;

        // Заражаем круг радиусом 3 вокруг улья
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                // The bound is 10 for radius 3, which keeps 37 of the 49 columns. For example,
                // (3,1) gives 10 and is kept, (3,2) gives 13 and is dropped, and (2,2) gives 8 and
                // is kept.
                if (dx * dx + dz * dz <= radius * radius + 1) {
                    // Находим текущий уровень земли в этой точке сетки
                    int curSurfaceY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, originX + dx, originZ + dz);
                    // The target is one block below the m_6924_ height of that column.
                    BlockPos groundPos = new BlockPos(originX + dx, curSurfaceY - 1, originZ + dz);
                    
                    BlockState original = level.m_8055_(groundPos);
                    // States matching either of these checks are left unconverted.
                    if (original.m_60795_() || !original.m_60819_().m_76178_()) continue;
                    // The two excluded block types are never converted here, even if they have an
                    // infected variant.
                    if (original.m_60713_(Blocks.f_50752_) || original.m_60713_(Blocks.f_50375_)) continue;

                    BlockState infected = MoundBurrowHandler.getInfectedVariant(original);
                    // getInfectedVariant returns the same state when there is no variant, so this
                    // identity test skips rewriting blocks that would not change.
                    if (infected != original) {
                        level.m_7731_(groundPos, infected, 3);
                    }
                }
            }
        }

        // Визуальный эффект роста
        level.m_8767_(ParticleTypes.f_123784_, originX + 0.5, surfaceY + 1.2, originZ + 0.5, 30, 1.5, 0.5, 1.5, 0.05);
        level.m_5594_(null, new BlockPos(originX, surfaceY, originZ), SoundEvents.f_144206_, SoundSource.BLOCKS, 1.4F, 0.7F);
        
        mound.getPersistentData().m_128379_("stage2_surface_patch_generated", true);
    }

    /**
     * Samples random positions in a cube around the mound and converts those that have an infected
     * variant. Below stage 4 it uses radius 12 and 8 samples; from stage 4 it uses radius 22 and
     * 16 samples. Despite its name, blocksPerTick is a count per call, and the caller runs this
     * once every 40 ticks.
     */
    private static void spreadActiveMoundInfection(ServerLevel level, LivingEntity mound, int age) {
        int radius = age >= 4 ? 22 : 12;
        int blocksPerTick = age >= 4 ? 16 : 8;
        BlockPos center = mound.m_20183_();

        for (int i = 0; i < blocksPerTick; i++) {
            // A random draw bounded by 2r+1 and shifted down by r centres the cube on the mound on
            // each axis.
            int rx = center.m_123341_() + level.f_46441_.m_188503_((radius * 2) + 1) - radius;
            int ry = center.m_123342_() + level.f_46441_.m_188503_((radius * 2) + 1) - radius;
            int rz = center.m_123343_() + level.f_46441_.m_188503_((radius * 2) + 1) - radius;

            BlockPos targetPos = new BlockPos(rx, ry, rz);
            // A sample failing m_46805_ is lost rather than redrawn, so one call may convert fewer
            // than blocksPerTick blocks.
            if (!level.m_46805_(targetPos)) continue;

            BlockState current = level.m_8055_(targetPos);
            // These are the same filters the stage-2 patch applies.
            if (current.m_60795_() || !current.m_60819_().m_76178_()) continue; 
            if (current.m_60713_(Blocks.f_50752_) || current.m_60713_(Blocks.f_50375_)) continue;

            BlockState infected = MoundBurrowHandler.getInfectedVariant(current);
            if (infected != current) {
                level.m_7731_(targetPos, infected, 3);
                BlockPos above = targetPos.m_7494_();
                // After a conversion, random spore vegetation is placed above only if that block
                // passes m_60795_ and the random draw is below 0.2.
                if (level.m_8055_(above).m_60795_() && level.f_46441_.m_188501_() < 0.2f) {
                    BlockState vegetation = MoundBurrowHandler.getRandomSporeVegetation(level);
                    level.m_7731_(above, vegetation, 3);
                }
            }
        }

        // Particles are shown only when the random draw is below 0.4, not on every spread call.
        if (level.f_46441_.m_188501_() < 0.4f) {
            level.m_8767_(ParticleTypes.f_123784_, 
                center.m_123341_() + 0.5, center.m_123342_() + 1.2, center.m_123343_() + 0.5, 
                12, 1.0, 0.8, 1.0, 0.05
            );
        }
    }

    private static Method SET_AGE_METHOD = null;
    private static boolean SET_AGE_LOOKUP_ATTEMPTED = false;

    private static Method SET_COUNTER_METHOD = null;
    private static boolean SET_COUNTER_LOOKUP_ATTEMPTED = false;

    /**
     * Zeroes the mound's "counter" tag. It then calls, with 0, every public method that takes one
     * int and whose lower-cased name contains "counter". The age test repeats the caller's, so a
     * direct call at or above MIN_STAGE_FOR_BLOCK_SPREAD does nothing.
     */
    public static void suppressEarlyBlockSpread(LivingEntity mound, int targetAge) {
        if (targetAge < Config.MIN_STAGE_FOR_BLOCK_SPREAD.get()) {
            mound.getPersistentData().m_128405_("counter", 0);
            try {
                for (Method m : mound.getClass().getMethods()) {
                    if (m.getParameterCount() == 1 && m.getParameterTypes()[0] == int.class) {
                        String name = m.getName().toLowerCase();
                        if (name.contains("counter")) {
                            try {
                                m.setAccessible(true);
                                // Each call has its own empty catch, so one failing method does
                                // not stop the rest from being tried.
                                m.invoke(mound, 0);
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (!(entity.m_9236_() instanceof ServerLevel level)) return;

        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        // Matches any entity type in the "spore" namespace whose path contains "mound". That is
        // wider than the exact SPORE_MOUND_ID test used in the other handlers.
        if (id == null || !id.m_135827_().equals("spore") || !id.m_135815_().contains("mound")) return;

        int age = MoundDefenseManager.getMoundAge(entity);

        if (age < Config.MIN_STAGE_FOR_BLOCK_SPREAD.get()) {
            // Paired with the 20-tick pass, this keeps the counters reset on each entity tick, not
            // only once a second.
            suppressEarlyBlockSpread(entity, age);

            // На стадии 1 возвращаем траву и убираем споровую растительность вокруг улья
            if (age == 1 && entity.getPersistentData().m_128441_("surface_y")) {
                // The cleanup needs a saved surface_y. It covers the 3x3 columns around the mound
                // at that stored height, never at a heightmap value, and only at age exactly 1.
                int surfaceY = entity.getPersistentData().m_128451_("surface_y");
                int originX = entity.m_146903_();
                int originZ = entity.m_146907_();
                for (int dx = -1; dx <= 1; dx++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        BlockPos surfacePos = new BlockPos(originX + dx, surfaceY, originZ + dz);
                        BlockState state = level.m_8055_(surfacePos);
                        ResourceLocation blockId = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
                        if (blockId != null) {
                            // Ground is reset to f_50440_'s default state when it is one vanilla
                            // type, or a spore block whose path contains "infested" or "biomass".
                            // Substring matching catches every such spore block, including ones
                            // added later.
                            if (state.m_60713_(Blocks.f_50195_) || (blockId.m_135827_().equals("spore") && (blockId.m_135815_().contains("infested") || blockId.m_135815_().contains("biomass")))) {
                                level.m_7731_(surfacePos, Blocks.f_50440_.m_49966_(), 3);
                            }
                        }
                        
                        BlockPos abovePos = surfacePos.m_7494_();
                        BlockState aboveState = level.m_8055_(abovePos);
                        ResourceLocation aboveId = ForgeRegistries.BLOCKS.getKey(aboveState.m_60734_());
                        if (aboveId != null) {
                            // The block above is set to f_50016_'s default state when it is one of
                            // three vanilla blocks, or a spore block whose path contains
                            // "foliage", "roots", "fungus" or "growth".
                            if (aboveState.m_60713_(Blocks.f_50693_) || aboveState.m_60713_(Blocks.f_50654_) || aboveState.m_60713_(Blocks.f_50694_) ||
                               (aboveId.m_135827_().equals("spore") && (aboveId.m_135815_().contains("foliage") || aboveId.m_135815_().contains("roots") || aboveId.m_135815_().contains("fungus") || aboveId.m_135815_().contains("growth")))) {
                                level.m_7731_(abovePos, Blocks.f_50016_.m_49966_(), 3);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Age only rises, since finalAge is the larger of the stored and requested ages. The value
     * goes to the "age" tag, then into the entity by reflection in two ways, and each attempt has
     * its own empty catch so one failure leaves the others running.
     */
    public static void setMoundAge(LivingEntity mound, int newAge) {
        int current = MoundDefenseManager.getMoundAge(mound);
        int finalAge = Math.max(current, newAge);
        mound.getPersistentData().m_128405_("age", finalAge);
        try {
            // 1. Ищем сеттеры через рефлексию по всем публичным методам класса
            for (Method m : mound.getClass().getMethods()) {
                // Every public method taking one int whose lower-cased name contains "age" or
                // "stage" is invoked with finalAge.
                if (m.getParameterCount() == 1 && m.getParameterTypes()[0] == int.class) {
                    String name = m.getName().toLowerCase();
                    if (name.contains("age") || name.contains("stage") || name.equals("setage")) {
                        try {
                            m.setAccessible(true);
                            m.invoke(mound, finalAge);
                        } catch (Exception injectEx) {}
                    }
                }
            }

            // 2. Ищем int-поля age / stage по всей иерархии наследования
            Class<?> clazz = mound.getClass();
            // Walks the class chain up to but not including Object, so private fields declared in
            // superclasses are reached too.
            while (clazz != null && clazz != Object.class) {
                for (Field f : clazz.getDeclaredFields()) {
                    String name = f.getName().toLowerCase();
                    if (name.equals("age") || name.equals("stage") || name.contains("age")) {
                        try {
                            f.setAccessible(true);
                            // Fields whose name matches but whose type is not int are made
                            // accessible but never written.
                            if (f.getType() == int.class) {
                                f.setInt(mound, finalAge);
                            }
                        } catch (Exception injectEx) {}
                    }
                }
                clazz = clazz.getSuperclass();
            }
        } catch (Exception e) {}
    }

    @SubscribeEvent
    public static void onMoundHurt(LivingHurtEvent event) {
        LivingEntity victim = event.getEntity();
        if (!(victim.m_9236_() instanceof ServerLevel level)) return;

        EntityType<?> moundType = ForgeRegistries.ENTITY_TYPES.getValue(SPORE_MOUND_ID);
        // Only the exact mound type is handled, and nothing happens in a level where a proto is
        // active.
        if (moundType == null || victim.m_6095_() != moundType) return;

        if (MoundTracker.isProtoActive(level)) return;

        int points = victim.getPersistentData().m_128451_("bio_points");
        Entity attacker = event.getSource().m_7639_();

        if (attacker instanceof Player player) {
            // 1. Штраф за удар
            int hitLoss = Config.POINTS_LOST_PER_HIT.get();
            // Only player attackers cost points, and the loss is floored at 0. With 5 points and
            // POINTS_LOST_PER_HIT at 10, the mound drops to 0, not -5.
            points = Math.max(0, points - hitLoss);

            // 2. Маркировка атакующего игрока
            if (!player.m_7500_() && !player.m_5833_()) {
                MobEffect markerEffect = MoundDefenseManager.getMarkerEffect();
                if (markerEffect != null) {
                    player.m_7292_(new MobEffectInstance(markerEffect, 600, 0, false, true, true));
                }
            }
        }

        // 3. Самолечение
        int healCost = Config.HEAL_COST.get();
        double healAmount = Config.HEAL_AMOUNT.get();

        int age = MoundDefenseManager.getMoundAge(victim);
        boolean allowHeal = true;
        // Stage-1 mounds may heal only STAGE_1_MAX_HEALS times in their life, counted in
        // "stage1_heals_used". Later stages heal with no count.
        if (age <= 1) {
            int healsUsed = victim.getPersistentData().m_128451_("stage1_heals_used");
            if (healsUsed >= Config.STAGE_1_MAX_HEALS.get()) {
                allowHeal = false;
            }
        }

        // Healing is paid after the hit penalty, so a hit can push points below healCost. For
        // example, 25 points with a hit loss of 10 and a heal cost of 20 leaves 15 and no heal.
        if (allowHeal && victim.m_21223_() < victim.m_21233_() && points >= healCost) {
            points -= healCost;
            victim.m_5634_((float) healAmount);
            if (age <= 1) {
                victim.getPersistentData().m_128405_("stage1_heals_used", victim.getPersistentData().m_128451_("stage1_heals_used") + 1);
            }
            
            level.m_8767_(
                ParticleTypes.f_123750_, 
                victim.m_20185_(), victim.m_20186_() + 1.0, victim.m_20189_(),
                4, 0.3, 0.3, 0.3, 0.05
            );
            level.m_5594_(null, victim.m_20183_(), SoundEvents.f_11912_, SoundSource.HOSTILE, 1.2f, 0.8f);
        }

        // Penalty and heal are written together here, before tryTriggerMoundDefense reads the tag
        // again, so the defense spends from the reduced total.
        victim.getPersistentData().m_128405_("bio_points", points);

        // 4. Попытка вызвать защитников Улья
        if (attacker != null) {
            // Any non-null attacker, player or not, can call defenders; a hurt with no attacker
            // calls none.
            tryTriggerMoundDefense(level, victim, attacker);
        }
    }

    /**
     * Spends points on defenders at most once per cooldown. The "last_defense_spawn" stamp is
     * written only when a spawn is paid for, so a mound that cannot afford one tries again on the
     * next trigger.
     */
    public static void tryTriggerMoundDefense(ServerLevel level, LivingEntity mound, Entity triggerEntity) {
        if (mound == null || !mound.m_6084_()) return;
        if (!level.m_46805_(mound.m_20183_())) return;

        if (triggerEntity instanceof Player player) {
            if (player.m_7500_() || player.m_5833_()) return;
        }

        long gameTime = level.m_46467_();
        long lastSpawnTime = mound.getPersistentData().m_128454_("last_defense_spawn");
        // The cooldown is never below 900 ticks. With DEFENSE_COOLDOWN_TICKS at 600, a call 700
        // ticks after the last paid spawn still returns.
        long cooldownTicks = Math.max(900, Config.DEFENSE_COOLDOWN_TICKS.get());

        if (gameTime - lastSpawnTime < cooldownTicks) {
            return;
        }

        int points = mound.getPersistentData().m_128451_("bio_points");
        int age = MoundDefenseManager.getMoundAge(mound);

        // Стоимость вызова отряда зависит от стадии Улья
        int squadCost = switch (age) {
            case 2 -> Config.STAGE_2_DEFENSE_SQUAD_COST.get();
            case 3 -> Config.STAGE_3_DEFENSE_SQUAD_COST.get();
            case 4 -> Config.STAGE_4_DEFENSE_SQUAD_COST.get();
            // Any age outside 2 to 4, including 0 and 1, uses the stage-1 cost.
            default -> Config.STAGE_1_DEFENSE_SQUAD_COST.get();
        };

        // A full squad is preferred. The single defender is tried only when the squad cost cannot
        // be paid; if neither can be paid, nothing spawns and no cooldown starts.
        if (points >= squadCost) {
            points -= squadCost;
            mound.getPersistentData().m_128405_("bio_points", points);
            mound.getPersistentData().m_128356_("last_defense_spawn", gameTime);

            // Состав отряда зависит от стадии
            if (age >= 4) {
                spawnStage4BossSquad(level, mound, triggerEntity);
            } else if (age == 3) {
                spawnStage3Squad(level, mound, triggerEntity);
            } else if (age == 2) {
                spawnStage2Squad(level, mound, triggerEntity);
            } else {
                spawnStage1Squad(level, mound, triggerEntity);
            }

            playDefenseAlarm(level, mound.m_20183_());
        } else {
            // Если очков на отряд не хватает — пробуем вызвать одного защитника
            int singleCost = Config.SINGLE_BASIC_DEFENDER_COST.get();
            if (points >= singleCost) {
                points -= singleCost;
                mound.getPersistentData().m_128405_("bio_points", points);
                mound.getPersistentData().m_128356_("last_defense_spawn", gameTime);

                EntityType<?> defenderType;
                // From stage 2, the single defender is evolved when the random draw is below 0.25,
                // otherwise basic.
                if (age >= 2 && level.f_46441_.m_188501_() < 0.25f) {
                    defenderType = MoundBurrowHandler.getRandomEvolvedInfectedType(level);
                } else {
                    defenderType = MoundBurrowHandler.getRandomBasicInfectedType(level);
                }

                spawnSurfaceDefenderUnit(level, mound, defenderType, triggerEntity);
                playDefenseAlarm(level, mound.m_20183_());
            }
        }
    }

    private static void spawnStage1Squad(ServerLevel level, LivingEntity mound, Entity target) {
        // Стадия 1: 3 базовых заражённых
        for (int i = 0; i < 3; i++) {
            spawnSurfaceDefenderUnit(level, mound, MoundBurrowHandler.getRandomBasicInfectedType(level), target);
        }
    }

    private static void spawnStage2Squad(ServerLevel level, LivingEntity mound, Entity target) {
        // Стадия 2: 1 эволюционировавший + 3 базовых
        spawnSurfaceDefenderUnit(level, mound, MoundBurrowHandler.getRandomEvolvedInfectedType(level), target);
        spawnSurfaceDefenderUnit(level, mound, MoundBurrowHandler.getRandomBasicInfectedType(level), target);
        spawnSurfaceDefenderUnit(level, mound, MoundBurrowHandler.getRandomBasicInfectedType(level), target);
        spawnSurfaceDefenderUnit(level, mound, MoundBurrowHandler.getRandomBasicInfectedType(level), target);
    }

    private static void spawnStage3Squad(ServerLevel level, LivingEntity mound, Entity target) {
        // Стадия 3: 1 гипер + 2 эволюционировавших + 2 базовых
        spawnSurfaceDefenderUnit(level, mound, MoundBurrowHandler.getRandomHyperInfectedType(level), target);
        spawnSurfaceDefenderUnit(level, mound, MoundBurrowHandler.getRandomEvolvedInfectedType(level), target);
        spawnSurfaceDefenderUnit(level, mound, MoundBurrowHandler.getRandomEvolvedInfectedType(level), target);
        spawnSurfaceDefenderUnit(level, mound, MoundBurrowHandler.getRandomBasicInfectedType(level), target);
        spawnSurfaceDefenderUnit(level, mound, MoundBurrowHandler.getRandomBasicInfectedType(level), target);
    }

    private static void spawnStage4BossSquad(ServerLevel level, LivingEntity mound, Entity target) {
        // Стадия 4: 1 гипер + 2 эволюционировавших + 1 базовый, затем вторая волна
        spawnSurfaceDefenderUnit(level, mound, MoundBurrowHandler.getRandomHyperInfectedType(level), target);
        spawnSurfaceDefenderUnit(level, mound, MoundBurrowHandler.getRandomEvolvedInfectedType(level), target);
        spawnSurfaceDefenderUnit(level, mound, MoundBurrowHandler.getRandomEvolvedInfectedType(level), target);
        spawnSurfaceDefenderUnit(level, mound, MoundBurrowHandler.getRandomBasicInfectedType(level), target);

        // Вторая волна появится через 30 тиков
        List<EntityType<?>> wave2Types = new ArrayList<>();
        wave2Types.add(MoundBurrowHandler.getRandomHyperInfectedType(level));
        wave2Types.add(MoundBurrowHandler.getRandomEvolvedInfectedType(level));
        wave2Types.add(MoundBurrowHandler.getRandomEvolvedInfectedType(level));
        wave2Types.add(MoundBurrowHandler.getRandomBasicInfectedType(level));

        synchronized (PENDING_DEFENSE_WAVES) {
            PENDING_DEFENSE_WAVES.add(new PendingDefenseWave(level.m_46472_(), mound, target, 30, wave2Types));
        }
    }

    /**
     * Spawns one defender at a surface spot above the mound, tagged so that its death charges a
     * mound. A type rejected by isSafeSporeType, or one whose created entity is not a Mob, spawns
     * nothing.
     */
    public static void spawnSurfaceDefenderUnit(ServerLevel level, LivingEntity mound, EntityType<?> type, Entity target) {
        if (type == null || mound == null) return;
        if (!MoundBurrowHandler.isSafeSporeType(type, null)) return;

        // Ищем точку на поверхности, начиная на 3 блока выше улья
        BlockPos moundSurfaceApprox = mound.m_20183_().m_6630_(3);
        BlockPos spawnPos = MoundBurrowHandler.findSafeSurfaceSpawnPos(level, moundSurfaceApprox, 4);

        Entity entity = type.m_20615_(level);
        if (entity instanceof Mob mob) {
            // Тэгируем для последующего списания очков при смерти
            mob.getPersistentData().m_128379_("is_mound_defender", true);
            mob.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5, 
                    level.f_46441_.m_188501_() * 360.0F, 0.0F);

            // Устанавливаем цель
            if (target instanceof LivingEntity livingTarget) {
                mob.m_6710_(livingTarget);
            }
            level.m_7967_(mob);
            level.m_46796_(2001, spawnPos.m_7495_(), Block.m_49956_(Blocks.f_50493_.m_49966_()));

            // Эффекты выхода на поверхность
            level.m_8767_(ParticleTypes.f_123777_, spawnPos.m_123341_() + 0.5, spawnPos.m_123342_() + 0.5, spawnPos.m_123343_() + 0.5, 12, 0.3, 0.3, 0.3, 0.03);
            level.m_8767_(ParticleTypes.f_123784_, spawnPos.m_123341_() + 0.5, spawnPos.m_123342_() + 0.8, spawnPos.m_123343_() + 0.5, 20, 0.5, 0.4, 0.5, 0.06);
            level.m_8767_(ParticleTypes.f_123771_, spawnPos.m_123341_() + 0.5, spawnPos.m_123342_() + 1.0, spawnPos.m_123343_() + 0.5, 12, 0.4, 0.4, 0.4, 0.04);
            level.m_5594_(null, spawnPos, SoundEvents.f_215780_, SoundSource.HOSTILE, 1.4f, 0.9f);
            level.m_5594_(null, spawnPos, SoundEvents.f_144206_, SoundSource.HOSTILE, 1.6f, 0.8f);
        }
    }

    @SubscribeEvent
    public static void onDefenderDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        if (!(entity.m_9236_() instanceof ServerLevel level)) return;

        // Если это был защитник улья — списываем очки с первой найденной живой Ульи в радиусе 35 блоков
        if (entity.getPersistentData().m_128471_("is_mound_defender")) {
            EntityType<?> moundType = MoundBurrowHandler.getSporeEntityType(SPORE_MOUND_ID);
            if (moundType == null) return;

            AABB searchBox = entity.m_20191_().m_82400_(35.0);
            for (Entity nearEntity : level.m_6249_(entity, searchBox, (e) -> e.m_6095_() == moundType)) {
                if (nearEntity instanceof LivingEntity mound && mound.m_6084_()) {
                    int points = mound.getPersistentData().m_128451_("bio_points");
                    int defenderLoss = Config.POINTS_LOST_PER_DEFENDER_KILL.get();
                    points = Math.max(0, points - defenderLoss);
                    mound.getPersistentData().m_128405_("bio_points", points);

                    level.m_8767_(ParticleTypes.f_123762_, 
                        mound.m_20185_(), mound.m_20186_() + 1.0, mound.m_20189_(),
                        10, 0.4, 0.4, 0.4, 0.05
                    );
                    break;
                }
            }
        }
    }

    /**
     * Replaces a mound with a proto entity and announces it. The proto is created at the mound's
     * block position, then moved to the mound's exact coordinates and rotation. If the proto type
     * is not registered, the sound, message and removal still happen, so the mound disappears with
     * no replacement.
     */
    private static void transformMoundIntoProto(ServerLevel level, LivingEntity mound) {
        // 1. Спавним прото (улей-мозг)
        EntityType<?> protoType = MoundBurrowHandler.getSporeEntityType(PROTO_ID);
        BlockPos pos = mound.m_20183_(); // Берем точный блок улья
        if (protoType != null) {
            Entity proto = protoType.m_262496_(level, pos, MobSpawnType.CONVERSION);
            if (proto != null) {
                // Переносим позицию и поворот улья
                proto.m_7678_(mound.m_20185_(), mound.m_20186_(), mound.m_20189_(), 
                              mound.m_146908_(), mound.m_146909_());
            }
        }

        // 2. Звук и сообщение всем игрокам сервера
        SoundEvent rebirthSound = ForgeRegistries.SOUND_EVENTS.getValue(REBIRTH_SOUND_ID);
        // When the rebirth sound is not registered, a vanilla event is played instead.
        SoundEvent soundToPlay = rebirthSound != null ? rebirthSound : SoundEvents.f_12563_;

        for (ServerPlayer p : level.m_7654_().m_6846_().m_11314_()) {
            p.m_6330_(soundToPlay, SoundSource.AMBIENT, 1.0f, 1.0f);
            p.m_213846_(Component.m_237113_("§4[Spore] Коллективный разум Улья пробудился..."));
        }

        level.m_8767_(ParticleTypes.f_123812_, mound.m_20185_(), mound.m_20186_() + 1.0, mound.m_20189_(), 2, 0.5, 0.5, 0.5, 0.0);
        level.m_8767_(ParticleTypes.f_123784_, mound.m_20185_(), mound.m_20186_() + 1.0, mound.m_20189_(), 100, 2.0, 2.0, 2.0, 0.1);

        // 3. Удаляем старый улей без выпадения дропа и опыта
        mound.m_146870_();
    }

    /**
     * Chooses the nearest player within RAID_SEARCH_RADIUS; if the mound can pay for its stage's
     * raid, the cost is deducted and the roster spawns at the mound. Players failing m_7500_ or
     * m_5833_ are skipped.
     */
    private static void checkAndLaunchRaid(ServerLevel level, LivingEntity mound, int age, int points) {
        double searchRadius = Config.RAID_SEARCH_RADIUS.get();
        ServerPlayer targetPlayer = null;
        // Distances are compared squared and strictly. With a radius of 48 the bound is 2304, so a
        // player exactly 48 blocks away is not chosen.
        double closestDistSq = searchRadius * searchRadius;

        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_7500_() || player.m_5833_()) continue;
            double distSq = player.m_20238_(mound.m_20182_());
            if (distSq < closestDistSq) {
                closestDistSq = distSq;
                targetPlayer = player;
            }
        }

        if (targetPlayer == null) return;

        int scoutCost = Config.SCOUT_RAID_COST.get();
        int assaultCost = Config.ASSAULT_RAID_COST.get();
        int siegeCost = Config.SIEGE_RAID_COST.get();

        // Stages 2 and 3 must match exactly, while stage 4 also covers anything higher. A mound
        // that cannot afford its own stage's raid does not fall back to a cheaper one.
        if (age == 2 && points >= scoutCost) {
            // The total written is the passed value minus the cost, so 500 points with
            // SCOUT_RAID_COST at 150 leaves 350.
            mound.getPersistentData().m_128405_("bio_points", points - scoutCost);
            // Лёгкий рейд: Люди + Утопшие
            spawnRaidUnit(level, mound, targetPlayer, INF_HUMAN_ID);
            spawnRaidUnit(level, mound, targetPlayer, INF_DROWNED_ID);
            playRaidSound(level, mound.m_20183_());
        } else if (age == 3 && points >= assaultCost) {
            mound.getPersistentData().m_128405_("bio_points", points - assaultCost);
            // Средний рейд: Люди + Хазмат + Утопшие
            spawnRaidUnit(level, mound, targetPlayer, INF_HUMAN_ID);
            spawnRaidUnit(level, mound, targetPlayer, INF_HAZMAT_ID);
            spawnRaidUnit(level, mound, targetPlayer, INF_DROWNED_ID);
            playRaidSound(level, mound.m_20183_());
        } else if (age >= 4 && points >= siegeCost) {
            mound.getPersistentData().m_128405_("bio_points", points - siegeCost);
            // Осада: Боссы (Bloater или Slasher), Люди, Хазмат, Жители
            spawnRaidUnit(level, mound, targetPlayer, level.f_46441_.m_188499_() ? BLOATER_ID : SLASHER_ID);
            spawnRaidUnit(level, mound, targetPlayer, INF_HUMAN_ID);
            spawnRaidUnit(level, mound, targetPlayer, INF_HAZMAT_ID);
            spawnRaidUnit(level, mound, targetPlayer, INF_VILLAGER_ID);
            playRaidSound(level, mound.m_20183_());
        }
    }

    /**
     * Spawns one raid mob aimed at the chosen player. An unregistered id falls back to a random
     * basic infected type, and nothing spawns if that is also null or the entity is not a Mob.
     * Raid units get neither the isSafeSporeType check nor the "is_mound_defender" tag, so their
     * deaths charge no mound.
     */
    private static void spawnRaidUnit(ServerLevel level, LivingEntity mound, ServerPlayer targetPlayer, ResourceLocation entityId) {
        EntityType<?> type = MoundBurrowHandler.getSporeEntityType(entityId);
        if (type == null) {
            type = MoundBurrowHandler.getRandomBasicInfectedType(level);
        }
        if (type == null) return;

        BlockPos spawnPos = MoundBurrowHandler.findSafeSurfaceSpawnPos(level, mound.m_20183_(), 5);
        Entity entity = type.m_20615_(level);
        if (entity instanceof Mob mob) {
            mob.m_21530_(); // Не исчезает при деспавне
            mob.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5, 
                    level.f_46441_.m_188501_() * 360.0F, 0.0F);
            
            // Цель — выбранный игрок
            mob.m_6710_(targetPlayer);
            level.m_7967_(mob);
            
            level.m_46796_(2001, spawnPos.m_7495_(), Block.m_49956_(Blocks.f_50493_.m_49966_()));
        }
    }

    private static void playDefenseAlarm(ServerLevel level, BlockPos pos) {
        level.m_5594_(null, pos, SoundEvents.f_215769_, SoundSource.HOSTILE, 1.4f, 0.7f);
    }

    private static void playRaidSound(ServerLevel level, BlockPos pos) {
        // Uses the same sound event as playDefenseAlarm, but with 1.8 and 0.6 instead of 1.4 and
        // 0.7.
        level.m_5594_(null, pos, SoundEvents.f_215769_, SoundSource.HOSTILE, 1.8f, 0.6f);
    }
}
