// Stand-in for Minecraft 1.20.1 (the host, not rebuilt): only the members the mod, its example and tests call.
package net.minecraft.world.item;

import java.util.function.Consumer;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(Items.f_41852_, 0);

    private final Item item;
    private int count;
    private int damageValue;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item m_41720_() { return count <= 0 ? Items.f_41852_ : item; }

    public boolean m_150930_(Item other) { return m_41720_() == other; }

    public int m_41613_() { return count; }

    public int m_41773_() { return damageValue; }

    public void m_41774_(int amount) { count -= amount; }

    /** hurtAndBreak: creative players take no wear; a worn-out stack breaks and calls onBroken. */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        if (item.m_41462_() <= 0 || entity.m_9236_().m_5776_() || entity instanceof Player p && p.m_7500_()) return;
        damageValue += amount;
        if (damageValue >= item.m_41462_()) {
            onBroken.accept(entity);
            m_41774_(1);
            damageValue = 0;
        }
    }
}
