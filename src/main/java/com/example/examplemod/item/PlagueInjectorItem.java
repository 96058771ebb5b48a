/*
 * Item that applies Red Plague for 12000 ticks at amplifier 0, either to the user when used in the
 * air or to a clicked living entity, with particle bursts, a sound and a message to the user. The
 * effect, feedback and mob change run only where m_5776_ is false, while the hand swing and the
 * side-dependent result run on both sides. The tooltip adds four fixed lines before the default
 * ones.
 */
package com.example.examplemod.item;

import com.example.examplemod.effect.ModEffects;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class PlagueInjectorItem extends Item {

    public PlagueInjectorItem() {
        // Passes 16 to m_41487_ and marks the item EPIC.
        super(new Properties().m_41487_(16).m_41497_(Rarity.EPIC));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // Server-only branch; on the client the method only swings the hand and returns.
        if (!level.m_5776_()) {
            // 1. Красная Чума: 12000 тиков (10 МИНУТ), уровень I (0)
            player.m_7292_(new MobEffectInstance(
                    ModEffects.RED_PLAGUE.get(),
                    12000,
                    0,
                    false, true, true
            ));

            // 2. Эффекты на сервере
            if (level instanceof ServerLevel serverLevel) {
                // Two bursts around the player: 35 particles of the first type one block up and 15
                // of the second half a block up, each with its own spread and speed.
                serverLevel.m_8767_(ParticleTypes.f_123784_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 35, 0.4, 0.4, 0.4, 0.05);
                serverLevel.m_8767_(ParticleTypes.f_123765_, player.m_20185_(), player.m_20186_() + 0.5, player.m_20189_(), 15, 0.3, 0.3, 0.3, 0.02);
            }

            // A null player argument means the user hears the sound as well; pitch 0.8 lowers it.
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12609_, SoundSource.PLAYERS, 1.2f, 0.8f);

            player.m_5661_(Component.m_237113_("§4[SporeWithin] §cВы ввели себе Красную Чуму!"), true);
        }

        player.m_21011_(hand, true);
        // The stack is returned unchanged, so self-injection never uses up the item; the m_5776_
        // flag picks which result is reported on each side.
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        Level level = player.m_9236_();

        if (!level.m_5776_()) {
            // Красная Чума на цель: 12000 тиков (10 минут)
            target.m_7292_(new MobEffectInstance(
                    ModEffects.RED_PLAGUE.get(),
                    12000,
                    0,
                    false, true, true
            ));

            // Only Mob targets get m_21530_ called; players and other living entities just receive
            // the effect.
            if (target instanceof Mob mob) {
                mob.m_21530_();
            }

            if (level instanceof ServerLevel serverLevel) {
                // Same bursts as self-use, centred on the target instead.
                serverLevel.m_8767_(ParticleTypes.f_123784_, target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(), 35, 0.4, 0.4, 0.4, 0.05);
                serverLevel.m_8767_(ParticleTypes.f_123765_, target.m_20185_(), target.m_20186_() + 0.5, target.m_20189_(), 15, 0.3, 0.3, 0.3, 0.02);
            }

            level.m_5594_(null, target.m_20183_(), SoundEvents.f_12609_, SoundSource.PLAYERS, 1.2f, 0.8f);

            player.m_5661_(Component.m_237113_("§4[SporeWithin] §cЦель заражена Красной Чумой!"), true);
        }

        player.m_21011_(hand, true);
        // No item is consumed on this path either; the result depends only on the side.
        return InteractionResult.m_19078_(level.m_5776_());
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Цвета и форматирование в коде
        tooltip.add(Component.m_237113_("§4§lШприц с Красной Чумой").m_130940_(ChatFormatting.BOLD));
        // Each line carries its colours as § codes inside the text.
        tooltip.add(Component.m_237113_("§7ПКМ в воздухе: §cзаразить себя"));
        tooltip.add(Component.m_237113_("§7ПКМ по мобу: §cзаразить моба (Сосуд)"));
        tooltip.add(Component.m_237113_("§8Инструмент для трейлеров и тестов"));
        // Default tooltip lines from Item are appended after the four custom lines.
        super.m_7373_(stack, level, tooltip, flag);
    }
}
