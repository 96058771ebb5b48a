// Stand-in for Minecraft 1.20.1 (the host, not rebuilt): only the members the mod, its example and tests call.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    /** What the client would show this player: messages and sounds meant for it alone. */
    public final List<Component> shown = new ArrayList<>();
    public final List<SoundEvent> heard = new ArrayList<>();

    protected Player(Level level) { super(EntityType.f_20532_, level); }

    public abstract boolean m_7500_();

    @Override
    public abstract boolean m_5833_();

    public void m_5661_(Component message, boolean actionBar) { shown.add(message); }

    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) { heard.add(sound); }
}
