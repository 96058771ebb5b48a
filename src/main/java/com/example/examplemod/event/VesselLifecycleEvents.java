package com.example.examplemod.event;

import com.example.examplemod.Config;
import com.example.examplemod.effect.ModEffects;
import com.example.examplemod.util.MoundBurrowHandler;
import com.example.examplemod.util.MoundDefenseManager;
import com.example.examplemod.util.MoundTracker;
import com.example.examplemod.util.VesselManager;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Joins the host's entity lifecycle to the mod: tracking of mounds and protos, vessel infection on
 * spawn, the humanoid spawn check, burrowing on a vessel's death and the cooldown after a mound's
 * death. Every handler is static, so the class itself is registered on the event bus.
 */
public class VesselLifecycleEvents {

    private static final ResourceLocation SPORE_MOUND_ID = new ResourceLocation("spore", "mound");

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        Entity entity = event.getEntity();
        MoundTracker.onEntityJoin(level, entity);

        // Entities loaded from disk were already judged when they first spawned.
        if (event.loadedFromDisk() || !(entity instanceof Mob mob)) return;

        if (!VesselCombatEvents.isSporeEntity(mob) && level.m_46468_() >= Config.START_DAY_TIME.get()) {
            long day = level.m_46468_() / 24000L;
            double chance = Math.min(Config.VESSEL_MAX_INFECTION_CHANCE.get(),
                    Config.VESSEL_INFECTION_CHANCE.get() + day * Config.VESSEL_DAILY_CHANCE_INCREASE.get());
            if (level.f_46441_.m_188500_() < chance && VesselManager.canInfectNewVessel(level, mob.m_20183_())) {
                // The same dose the Plague Injector gives: 12000 ticks at level I.
                mob.m_7292_(new MobEffectInstance(ModEffects.RED_PLAGUE.get(), 12000, 0, false, true, true));
            }
        }
        MoundDefenseManager.handleHumanoidSpawnCheck(level, mob, level.f_46441_);
    }

    @SubscribeEvent
    public static void onEntityLeave(EntityLeaveLevelEvent event) {
        if (event.getLevel() instanceof ServerLevel level) {
            MoundTracker.onEntityLeaveOrDeath(level, event.getEntity());
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        if (!(entity.m_9236_() instanceof ServerLevel level)) return;

        if (entity.m_21023_(ModEffects.RED_PLAGUE.get())) {
            MoundBurrowHandler.handleDeathAndBurrow(level, entity);
        }
        if (SPORE_MOUND_ID.equals(ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_()))) {
            VesselManager.recordMoundDeath(level, entity.m_20183_());
            MoundTracker.onEntityLeaveOrDeath(level, entity);
        }
    }
}
