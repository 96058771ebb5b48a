// Stand-in for Minecraft 1.20.1 (the host, not rebuilt): only the members the mod, its example and tests call.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
    private float health;
    private boolean dead;
    public boolean f_20911_;
    public InteractionHand f_20912_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.health = m_21233_();
    }

    @Override
    public boolean m_6084_() { return super.m_6084_() && health > 0; }

    /**
     * Fixed at 20 in this stub; Minecraft reads the entity's max-health attribute.
     */
    public float m_21233_() { return 20.0F; }

    public float m_21223_() { return health; }

    public void m_21153_(float value) { health = Math.max(0, Math.min(value, m_21233_())); }

    public boolean m_21224_() { return health <= 0; }

    public void m_5634_(float amount) {
        if (health > 0) m_21153_(health + amount);
    }

    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }

    public MobEffectInstance m_21124_(MobEffect effect) { return activeEffects.get(effect); }

    /** A weaker or shorter instance does not replace a running one. */
    public final boolean m_7292_(MobEffectInstance instance) {
        // Minecraft posts MobEffectEvent.Applicable and merges a new instance into a running one
        // through MobEffectInstance.update; this stub only keeps the old instance or replaces it.
        MobEffectInstance old = activeEffects.get(instance.m_19544_());
        if (old != null && (old.m_19564_() > instance.m_19564_()
                || old.m_19564_() == instance.m_19564_() && old.m_19557_() >= instance.m_19557_())) return false;
        activeEffects.put(instance.m_19544_(), instance);
        return true;
    }

    public ItemStack m_21120_(InteractionHand hand) { return hands.getOrDefault(hand, ItemStack.f_41583_); }

    public void m_21008_(InteractionHand hand, ItemStack stack) { hands.put(hand, stack); }

    public void m_21011_(InteractionHand hand, boolean updateSelf) {
        f_20911_ = true;
        f_20912_ = hand;
    }

    public void m_21190_(InteractionHand hand) {
    }

    /** Forge's order: LivingAttackEvent, then LivingHurtEvent (either cancelled: no damage), then death at 0. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Unlike Minecraft, no invulnerability ticks, armor, enchantments or absorption reduce the
        // amount here, and no knockback is applied.
        if (m_9236_().m_5776_() || !m_6084_()) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) return false;
        m_21153_(health - hurt.getAmount());
        if (m_21224_()) m_6667_(source);
        return true;
    }

    public void m_6667_(DamageSource source) {
        // Minecraft leaves a dead entity in the level for its death animation and removes it about
        // 20 ticks later; this stub discards it at once.
        if (dead || MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        dead = true;
        m_146870_();
    }

    /** LivingTickEvent first (cancelled: no tick), then the effects tick and expire. */
    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        for (MobEffectInstance instance : new ArrayList<>(activeEffects.values())) {
            if (!m_6084_()) return;
            if (!instance.m_19552_(this, () -> { })) activeEffects.remove(instance.m_19544_());
        }
    }
}
