/*
 * Every 25 and every 30 end-phase server ticks, this walks the mounds tracked for each level. On
 * the 25-tick cadence it plays a heartbeat to nearby players, marks them and triggers mound
 * defense. On the 30-tick cadence it emits a particle aura that gives flesh humanoids in range a
 * mycelium effect. A mound's stored age, clamped to 1..4, sets each radius and duration. Several
 * ids are tried in order for registry lookups. handleHumanoidSpawnCheck is a separate entry that
 * applies the same effect when an entity lies in a mound's aura, or by chance if any age-4 mound
 * exists.
 */
package com.example.examplemod.util;

import com.example.examplemod.Config;
import com.example.examplemod.event.VesselCombatEvents;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class MoundDefenseManager {

    private static final ResourceLocation SPORE_MOUND_ID = new ResourceLocation("spore", "mound");
    private static final ResourceLocation MYCELIUM_ID = new ResourceLocation("spore", "mycelium_ef");

    /**
     * Shared counter incremented once per end-phase tick; both cadences are derived from it by
     * modulo.
     */
    private static int tickCounter = 0;

    /**
     * Tried in array order; the first id present in the sound registry wins.
     */
    private static final ResourceLocation[] HEARTBEAT_SOUND_IDS = {
        new ResourceLocation("spore", "heartbeat"),
        new ResourceLocation("spore", "heart_beat"),
        new ResourceLocation("spore", "madness"),
        new ResourceLocation("spore", "effect.madness"),
        new ResourceLocation("spore", "madness_ef"),
        new ResourceLocation("spore", "ambient.madness")
    };

    /**
     * Tried in array order like the sound ids; none registered means no marker is applied.
     */
    private static final ResourceLocation[] MARKER_EFFECT_IDS = {
        new ResourceLocation("spore", "marker"),
        new ResourceLocation("spore", "marker_ef"),
        new ResourceLocation("spore", "mark"),
        new ResourceLocation("spore", "marked")
    };

    /**
     * Returns null when no candidate id is registered, so callers must null-check.
     */
    public static MobEffect getMarkerEffect() {
        for (ResourceLocation id : MARKER_EFFECT_IDS) {
            MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(id);
            if (effect != null) return effect;
        }
        return null;
    }

    /**
     * Falls back to a built-in SoundEvents entry when no candidate id is registered.
     */
    public static SoundEvent getHeartbeatSound() {
        for (ResourceLocation id : HEARTBEAT_SOUND_IDS) {
            SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(id);
            if (sound != null) return sound;
        }
        return SoundEvents.f_215762_;
    }

    /**
     * Only a stored "age" in 1..4 is trusted; a missing tag or a value like 0 or 7 yields 1.
     */
    public static int getMoundAge(LivingEntity mound) {
        if (mound.getPersistentData().m_128441_("age")) {
            int persistentAge = mound.getPersistentData().m_128451_("age");
            if (persistentAge > 0 && persistentAge <= 4) {
                return persistentAge;
            }
        }
        return 1;
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Filtering to the END phase makes each server tick count once, not twice.
        if (event.phase != TickEvent.Phase.END) return;
        
        tickCounter++;
        
        MinecraftServer server = event.getServer();
        if (server == null) return;

        EntityType<?> moundType = ForgeRegistries.ENTITY_TYPES.getValue(SPORE_MOUND_ID);
        if (moundType == null) return;

        // The cadences coincide every 150 ticks, where both branches run for every mound in one
        // pass.
        boolean isAuraPulseTick = tickCounter % 30 == 0;
        boolean isHeartbeatTick = tickCounter % 25 == 0;
        
        // Most ticks return here, before any registry or level work.
        if (!isAuraPulseTick && !isHeartbeatTick) return;

        // Lookups happen once per tick, not per mound; a null mycelium still lets the aura's
        // particles play.
        MobEffect mycelium = isAuraPulseTick ? ForgeRegistries.MOB_EFFECTS.getValue(MYCELIUM_ID) : null;
        SoundEvent heartbeatSound = isHeartbeatTick ? getHeartbeatSound() : null;

        for (ServerLevel level : server.m_129785_()) {
            // A level whose m_6907_ list is empty is skipped entirely, mounds included.
            if (level.m_6907_().isEmpty()) continue;

            for (LivingEntity mound : MoundTracker.getActiveMounds(level)) {
                // Mounds failing m_6084_, or whose block position fails the level's m_46805_
                // check, get neither heartbeat nor aura.
                if (!mound.m_6084_() || !level.m_46805_(mound.m_20183_())) continue;

                int age = getMoundAge(mound);

                if (isHeartbeatTick && heartbeatSound != null) {
                    checkAndPlayHeartbeat(level, mound, age, heartbeatSound);
                }

                if (isAuraPulseTick) {
                    handleAuraPulse(level, mound, age, mycelium);
                }
            }
        }
    }

    private static void checkAndPlayHeartbeat(ServerLevel level, LivingEntity mound, int age, SoundEvent heartbeatSound) {
        // Horizontal reach in blocks: age 4 gives 10, age 3 gives 5, and ages 1 and 2 give 2.5.
        double horizontalRadius = switch (age) {
            case 4 -> 10.0;
            case 3 -> 5.0;
            default -> 2.5;
        };

        // The vertical span is fixed at 2 below and 10 above the mound, so age 3 yields a 10 by 12
        // by 10 box.
        AABB detectionBox = new AABB(
            mound.m_20185_() - horizontalRadius, mound.m_20186_() - 2, mound.m_20189_() - horizontalRadius,
            mound.m_20185_() + horizontalRadius, mound.m_20186_() + 10, mound.m_20189_() + horizontalRadius
        );

        // The filter keeps players passing m_6084_ and failing m_5833_.
        List<ServerPlayer> nearbyPlayers = level.m_6443_(
            ServerPlayer.class,
            detectionBox,
            (p) -> p.m_6084_() && !p.m_5833_()
        );

        // Looked up again on each call, once per mound per heartbeat tick.
        MobEffect markerEffect = getMarkerEffect();

        for (ServerPlayer player : nearbyPlayers) {
            // Every matched player hears the sound, including those exempted from the marker and
            // defense below.
            player.m_6330_(heartbeatSound, SoundSource.AMBIENT, 1.4F, 0.85F);

            if (!player.m_7500_()) { // Отрицательная проверка creative
                if (markerEffect != null) {
                    // Durations are in ticks; at 20 ticks per second, age 4 gives 60 seconds and
                    // age 1 gives 20.
                    int duration = switch (age) {
                        case 4 -> 1200;
                        case 3 -> 800;
                        case 2 -> 600;
                        default -> 400;
                    };
                    player.m_7292_(new MobEffectInstance(markerEffect, duration, 0, false, true, true));
                }

                // Runs even when no marker effect is registered, once per qualifying player per
                // heartbeat tick.
                MoundEconomyManager.tryTriggerMoundDefense(level, mound, player);
            }
        }
    }

    private static void handleAuraPulse(ServerLevel level, LivingEntity mound, int age, MobEffect mycelium) {
        double radius;
        // Age 1 has a fixed 4-block radius; the other ages read their radius from Config.
        switch (age) {
            case 4 -> radius = Config.STAGE_4_AURA_RADIUS.get();
            case 3 -> radius = Config.STAGE_3_AURA_RADIUS.get();
            case 2 -> radius = Config.STAGE_2_AURA_RADIUS.get();
            case 1 -> radius = 4.0;
            default -> radius = Config.STAGE_2_AURA_RADIUS.get();
        }

        // Particles play at every age, though age 1 applies no effect below.
        emitSporePulseParticles(level, mound.m_20182_(), radius, age, mound);

        if (age >= 2 && mycelium != null) {
            // The inflated bounding box is only a coarse query; the sphere test below trims its
            // corners.
            AABB auraArea = mound.m_20191_().m_82400_(radius);
            List<LivingEntity> targets = level.m_6443_(
                LivingEntity.class,
                auraArea,
                (e) -> e.m_6084_() && VesselCombatEvents.isFleshHumanoid(e)
            );

            int myceliumDuration = Config.MYCELIUM_DURATION_TICKS.get();
            for (LivingEntity target : targets) {
                // Squared distances avoid a square root: with radius 6, targets within 36 squared
                // blocks of the mound's position qualify.
                if (target.m_20182_().m_82557_(mound.m_20182_()) <= (radius * radius)) {
                    target.m_7292_(new MobEffectInstance(mycelium, myceliumDuration, 1, false, true, true));
                }
            }
        }
    }

    /**
     * Stops at the first mound whose aura contains the entity, so the effect is applied at most
     * once per call.
     */
    public static void handleHumanoidSpawnCheck(ServerLevel level, LivingEntity entity, RandomSource random) {
        if (!VesselCombatEvents.isFleshHumanoid(entity)) return;

        EntityType<?> moundType = ForgeRegistries.ENTITY_TYPES.getValue(SPORE_MOUND_ID);
        if (moundType == null) return;

        MobEffect mycelium = ForgeRegistries.MOB_EFFECTS.getValue(MYCELIUM_ID);
        if (mycelium == null) return;

        Vec3 pos = entity.m_20182_();
        int myceliumDuration = Config.MYCELIUM_DURATION_TICKS.get();
        // Radii are read once before the loop rather than per mound.
        double r2 = Config.STAGE_2_AURA_RADIUS.get();
        double r3 = Config.STAGE_3_AURA_RADIUS.get();
        double r4 = Config.STAGE_4_AURA_RADIUS.get();

        for (LivingEntity mound : MoundTracker.getActiveMounds(level)) {
            if (!mound.m_6084_()) continue;

            int age = getMoundAge(mound);

            double distSq = mound.m_20182_().m_82557_(pos);

            // Age-1 mounds match none of the three tests and so never apply the effect here.
            if (age == 2 && distSq <= r2 * r2) {
                entity.m_7292_(new MobEffectInstance(mycelium, myceliumDuration, 1, false, true, true));
                return;
            }
            if (age == 3 && distSq <= r3 * r3) {
                entity.m_7292_(new MobEffectInstance(mycelium, myceliumDuration, 1, false, true, true));
                return;
            }
            if (age >= 4 && distSq <= r4 * r4) {
                entity.m_7292_(new MobEffectInstance(mycelium, myceliumDuration, 1, false, true, true));
                return;
            }
        }

        // Only reached when no mound's aura contains the entity; this walks the mound set a second
        // time.
        if (hasAnyStage4Mound(level, moundType)) {
            // A chance of 0.1 applies the effect to roughly one entity in ten while any age-4
            // mound is active.
            if (random.m_188501_() < Config.STAGE_4_GLOBAL_SPAWN_CHANCE.get().floatValue()) {
                entity.m_7292_(new MobEffectInstance(mycelium, myceliumDuration, 1, false, true, true));
            }
        }
    }

    private static boolean hasAnyStage4Mound(ServerLevel level, EntityType<?> moundType) {
        for (LivingEntity mound : MoundTracker.getActiveMounds(level)) {
            // Uses the same liveness test as the aura loops, so a mound failing m_6084_ does not
            // count.
            if (mound.m_6084_() && getMoundAge(mound) >= 4) return true;
        }
        return false;
    }

    private static void emitSporePulseParticles(ServerLevel level, Vec3 center, double radius, int age, LivingEntity mound) {
        // Returns before any particle work unless the level's m_45914_ check passes within 64
        // blocks of the centre.
        if (!level.m_45914_(center.f_82479_, center.f_82480_, center.f_82481_, 64)) return;

        // Truncated count scales with radius: radius 4 gives 10 points and radius 8 gives 20.
        int particleCount = (int) (radius * 2.5);
        for (int i = 0; i < particleCount; i++) {
            // A uniform distance along a uniform angle crowds points toward the centre rather than
            // spreading them evenly over the disc.
            double r = level.f_46441_.m_188500_() * radius;
            double angle = level.f_46441_.m_188500_() * Math.PI * 2;
            // The offset spans -0.5 to 2.0, so with the 0.8 lift points sit 0.3 to 2.8 blocks
            // above the centre.
            double yOffset = (level.f_46441_.m_188500_() - 0.2) * 2.5;
            
            double px = center.f_82479_ + Math.cos(angle) * r;
            double py = center.f_82480_ + 0.8 + yOffset;
            double pz = center.f_82481_ + Math.sin(angle) * r;

            level.m_8767_(ParticleTypes.f_175833_, px, py, pz, 1, 0.05, 0.05, 0.05, 0.02);
            // A second particle type goes on even indexes only, giving about half as many.
            if (i % 2 == 0) {
                level.m_8767_(ParticleTypes.f_123785_, px, py, pz, 1, 0.04, 0.04, 0.04, 0.01);
            }
        }

        // An extra burst plays at the stored surface height, at the mound's x and z, only when
        // that tag exists.
        if (mound.getPersistentData().m_128441_("surface_y")) {
            int surfaceY = mound.getPersistentData().m_128451_("surface_y");
            level.m_8767_(ParticleTypes.f_175833_, center.f_82479_, surfaceY + 0.4, center.f_82481_, 14, 0.8, 0.4, 0.8, 0.02);
            level.m_8767_(ParticleTypes.f_123785_, center.f_82479_, surfaceY + 0.3, center.f_82481_, 8, 0.6, 0.3, 0.6, 0.02);
        }
    }
}
