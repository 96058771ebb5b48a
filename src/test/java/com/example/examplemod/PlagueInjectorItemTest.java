/*
 * Drives the Plague Injector's use paths on a small TestWorld: used in the air on the server it
 * infects the user, on a client level it only swings, used on a mob it infects the mob and not the
 * user, and its tooltip has four lines.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.effect.ModEffects;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

class PlagueInjectorItemTest {
    private final TestWorld world = new TestWorld(4);
    /**
     * Declared after world, so the world is built before PLAGUE_INJECTOR.get() runs.
     */
    private final ItemStack injector = new ItemStack(SporeWithin.PLAGUE_INJECTOR.get());

    @Test
    void usedInTheAirOnTheServerInfectsTheUser() {
        ServerPlayer player = world.player(0.5, 0.5, GameType.SURVIVAL);
        // The stack goes in the main hand so the result's held stack can be compared with it.
        player.m_21008_(InteractionHand.MAIN_HAND, injector);

        var result = injector.m_41720_().m_7203_(world.level, player, InteractionHand.MAIN_HAND);

        MobEffectInstance plague = player.m_21124_(ModEffects.RED_PLAGUE.get());
        // The same dose as spawn infection, 12000 ticks at level index 0, with one message shown
        // to the user.
        assertEquals(12000, plague.m_19557_());
        assertEquals(0, plague.m_19564_());
        assertEquals(1, player.shown.size());
        assertTrue(player.f_20911_);
        // CONSUME on the server, where the client case below expects SUCCESS.
        assertEquals(InteractionResult.CONSUME, result.m_19089_());
        assertEquals(injector, result.m_19095_());
    }

    @Test
    void usedInTheAirOnTheClientOnlySwings() {
        // The test treats this level, built with true, as the client side; no TestWorld is
        // involved.
        Level client = new Level(Level.f_46428_, true, 1L);
        Player player = new Player(client) {
            @Override
            public boolean m_7500_() { return false; }

            @Override
            public boolean m_5833_() { return false; }
        };

        var result = injector.m_41720_().m_7203_(client, player, InteractionHand.MAIN_HAND);

        // No effect and no message, only the f_20911_ flag that both sides set.
        assertFalse(player.m_21023_(ModEffects.RED_PLAGUE.get()));
        assertTrue(player.shown.isEmpty());
        assertTrue(player.f_20911_);
        assertEquals(InteractionResult.SUCCESS, result.m_19089_());
    }

    @Test
    void usedOnAMobInfectsItAndKeepsItFromDespawning() {
        ServerPlayer player = world.player(0.5, 0.5, GameType.SURVIVAL);
        Villager villager = world.spawn(EntityType.f_20492_, 2, 2);

        InteractionResult result = injector.m_41720_().m_6880_(injector, player, villager, InteractionHand.MAIN_HAND);

        assertEquals(12000, villager.m_21124_(ModEffects.RED_PLAGUE.get()).m_19557_());
        // m_21532_ is expected true on the villager, and the user stays uninfected.
        assertTrue(villager.m_21532_());
        assertFalse(player.m_21023_(ModEffects.RED_PLAGUE.get()));
        assertEquals(1, player.shown.size());
        assertEquals(InteractionResult.CONSUME, result);
    }

    @Test
    void tooltipListsItsFourLinesFirst() {
        List<Component> tooltip = new ArrayList<>();
        injector.m_41720_().m_7373_(injector, world.level, tooltip, TooltipFlag.f_256752_);
        assertEquals(4, tooltip.size());
        // Only the line count and a fixed prefix on the first line are checked, not the text.
        assertTrue(tooltip.get(0).getString().startsWith("§4§l"));
    }
}
