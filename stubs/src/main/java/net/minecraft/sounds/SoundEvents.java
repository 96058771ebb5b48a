// Stand-in for Minecraft 1.20.1 (the host, not rebuilt): only the members the mod, its example and tests call.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class SoundEvents {
    public static final SoundEvent f_11912_ = register("entity.generic.eat");
    public static final SoundEvent f_11937_ = register("block.fire.extinguish");
    public static final SoundEvent f_11942_ = register("item.flintandsteel.use");
    public static final SoundEvent f_12404_ = register("particle.soul_escape");
    public static final SoundEvent f_12563_ = register("entity.wither.spawn");
    public static final SoundEvent f_12609_ = register("entity.zombie.infect");
    public static final SoundEvent f_12644_ = register("entity.zombie_villager.cure");
    public static final SoundEvent f_144206_ = register("block.rooted_dirt.break");
    public static final SoundEvent f_215762_ = register("entity.warden.heartbeat");
    public static final SoundEvent f_215769_ = register("entity.warden.roar");
    public static final SoundEvent f_215780_ = register("entity.warden.dig");

    private static SoundEvent register(String id) {
        // This SoundEvent keeps no id, unlike Minecraft's, which holds its location; the id lives
        // only in the registry entry made below.
        SoundEvent sound = SoundEvent.m_262824_(new ResourceLocation(id));
        ForgeRegistries.SOUND_EVENTS.register(new ResourceLocation(id), sound);
        return sound;
    }
}
