/*
 * Holds the mod's effect register, which SporeWithin attaches to the mod bus, and its single entry
 * red_plague, built from the RedPlagueEffect supplier at registration time.
 */
package com.example.examplemod.effect;

import com.example.examplemod.Config;
import com.example.examplemod.SporeWithin;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEffects {
    public static final DeferredRegister<MobEffect> MOB_EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, SporeWithin.MODID);

    public static final RegistryObject<MobEffect> RED_PLAGUE = MOB_EFFECTS.register("red_plague", RedPlagueEffect::new);

    /**
     * Harmful effect that makes its carrier a vessel. It deals Config redPlagueDamagePerSec once a
     * second until the carrier dies or the effect runs out.
     */
    public static class RedPlagueEffect extends MobEffect {
        public RedPlagueEffect() {
            super(MobEffectCategory.HARMFUL, 0x8B0000);
        }

        @Override
        public void m_6742_(LivingEntity entity, int amplifier) {
            // Reads the config on every call, so an edited redPlagueDamagePerSec applies to
            // effects already running; the amplifier is not used, so every level deals the same
            // amount.
            entity.m_6469_(entity.m_269291_().m_269425_(), Config.RED_PLAGUE_DAMAGE_PER_SEC.get().floatValue());
        }

        @Override
        public boolean m_6584_(int duration, int amplifier) {
            // True only for multiples of 20, e.g. 12000, 11980 and 11960 for the 12000-tick dose.
            return duration % 20 == 0;
        }
    }
}
