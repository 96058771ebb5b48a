/*
 * Checks how the mod's handlers treat carriers of the RED_PLAGUE effect, spore mobs, remains
 * blocks and players, using the small world built by TestWorld. JUnit makes a new instance for
 * each test, so each test gets a fresh TestWorld and with it a new dimension, where
 * MoundBurrowHandler's per-dimension pending list starts empty. A test sets up entities, then acts
 * on them directly, by ticking the server or by posting Forge events on MinecraftForge.EVENT_BUS.
 * It then asserts on blocks, pending mounds, targets, effects or values read back. Config changes
 * are undone after every test.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.effect.ModEffects;
import com.example.examplemod.util.MoundBurrowHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class VesselCombatEventsTest {
    /**
     * Radius 48 gives 97 by 97 grass blocks from -48 to 48 around 0,0, which holds every position
     * used here, the farthest being 30.5, 30.5.
     */
    private final TestWorld world = new TestWorld(48);

    @AfterEach
    void resetConfig() {
        // Config values are shared across tests, so a value set by one test, such as 777 ticks or
        // 5.0 per second, would otherwise still hold in the next.
        TestWorld.resetConfig();
    }

    static void infect(LivingEntity entity) {
        // The duration of 12000 ticks outlasts every test here, so the entity stays a carrier
        // throughout; amplifier 0, not ambient, visible, with icon.
        entity.m_7292_(new MobEffectInstance(ModEffects.RED_PLAGUE.get(), 12000, 0, false, true, true));
    }

    /** A carrier killed by the player leaves remains at its feet with an emergence pending there. */
    private BlockPos remainsOfAKilledVessel(ServerPlayer player) {
        Villager vessel = world.spawn(EntityType.f_20492_, 5, 5);
        infect(vessel);
        // A hit of 100 from a source built from the player is expected to end the villager, and
        // the assertion below requires exactly one pending emergence afterwards.
        vessel.m_6469_(player.m_269291_().m_269075_(player), 100F);
        BlockPos remains = vessel.m_20183_();
        assertEquals(1, MoundBurrowHandler.getPendingMoundsForDimension(world.level.m_46472_()).size());
        return remains;
    }

    private PlayerInteractEvent.RightClickBlock rightClick(ServerPlayer player, BlockPos pos, Item item) {
        // A fresh one-item stack goes into the main hand before the post, because the handlers
        // read the item from the event's hand; Forge posts synchronously, so the returned event
        // already shows what they did.
        ItemStack stack = new ItemStack(item);
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos);
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }

    @Test
    void flintAndSteelBurnsRemainsAndCancelsTheirEmergence() {
        ServerPlayer player = world.player(0.5, 0.5, GameType.SURVIVAL);
        BlockPos remains = remainsOfAKilledVessel(player);

        PlayerInteractEvent.RightClickBlock event = rightClick(player, remains, Items.f_42409_);

        // The remains block must become Blocks.f_50083_, the pending emergence must be gone,
        // m_41773_ on the stack must read 1, and the event must be cancelled with SUCCESS.
        assertTrue(world.level.m_8055_(remains).m_60713_(Blocks.f_50083_));
        assertTrue(MoundBurrowHandler.getPendingMoundsForDimension(world.level.m_46472_()).isEmpty());
        assertEquals(1, event.getItemStack().m_41773_());
        assertTrue(event.isCanceled());
        assertEquals(InteractionResult.SUCCESS, event.getCancellationResult());
    }

    @Test
    void fireChargeIsUsedUpOutsideCreativeAndOtherItemsLeaveRemains() {
        ServerPlayer survivor = world.player(0.5, 0.5, GameType.SURVIVAL);
        BlockPos remains = remainsOfAKilledVessel(survivor);

        // An item the handler does not act on must leave the event uncancelled and the remains in
        // place, so the same position serves for the clicks below.
        PlayerInteractEvent.RightClickBlock other = rightClick(survivor, remains, SporeWithin.PLAGUE_INJECTOR.get());
        assertFalse(other.isCanceled());
        assertTrue(world.level.m_8055_(remains).m_60713_(SporeWithin.HUMAN_REMAINS.get()));

        // For the survival player, m_41613_ on the one-item stack must fall to 0.
        assertEquals(0, rightClick(survivor, remains, Items.f_42613_).getItemStack().m_41613_());

        // The remains are set again at the same spot so the creative click has remains to act on,
        // whatever the previous click left there.
        world.level.m_7731_(remains, SporeWithin.HUMAN_REMAINS.get().m_49966_(), 3);
        ServerPlayer creative = world.player(1.5, 0.5, GameType.CREATIVE);
        // For the creative player, m_41613_ must stay at 1 while the remains still change to
        // Blocks.f_50083_.
        assertEquals(1, rightClick(creative, remains, Items.f_42613_).getItemStack().m_41613_());
        assertTrue(world.level.m_8055_(remains).m_60713_(Blocks.f_50083_));
    }

    @Test
    void breakingRemainsCancelsTheirEmergence() {
        ServerPlayer player = world.player(0.5, 0.5, GameType.SURVIVAL);
        BlockPos remains = remainsOfAKilledVessel(player);

        MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(world.level, remains, world.level.m_8055_(remains), player));

        assertTrue(MoundBurrowHandler.getPendingMoundsForDimension(world.level.m_46472_()).isEmpty());
    }

    @Test
    void carriersAndSporeMobsNeverSwitchToProtectedTargets() {
        ServerPlayer survivor = world.player(0.5, 0.5, GameType.SURVIVAL);
        ServerPlayer creative = world.player(1.5, 0.5, GameType.CREATIVE);
        ServerPlayer spectator = world.player(2.5, 0.5, GameType.SPECTATOR);
        Zombie carrier = world.spawn(EntityType.f_20501_, 4, 4);
        infect(carrier);
        Mob sporeMob = world.spore("inf_human", 6, 6);

        // Refused calls come before any accepted call on the same mob, so a null there cannot be a
        // target left from an earlier call.
        carrier.m_6710_(creative);
        assertNull(carrier.m_5448_());
        carrier.m_6710_(survivor);
        assertSame(survivor, carrier.m_5448_());

        sporeMob.m_6710_(spectator);
        assertNull(sporeMob.m_5448_());
        // Another carrier is also refused as a target by the spore mob, just as the spectator was.
        sporeMob.m_6710_(carrier);
        assertNull(sporeMob.m_5448_());
        sporeMob.m_6710_(survivor);
        assertSame(survivor, sporeMob.m_5448_());
    }

    @Test
    void sporeMobsCannotHurtCarriersNorCarriersHurtCreativePlayers() {
        ServerPlayer survivor = world.player(0.5, 0.5, GameType.SURVIVAL);
        ServerPlayer creative = world.player(1.5, 0.5, GameType.CREATIVE);
        Zombie carrier = world.spawn(EntityType.f_20501_, 4, 4);
        infect(carrier);
        Mob sporeMob = world.spore("slasher", 6, 6);

        // Each blocked hit returns false; the carrier's 20F shows nothing got through, and the
        // survivor's 16F is 20 minus the 4 dealt by the carrier.
        assertFalse(carrier.m_6469_(sporeMob.m_269291_().m_269333_(sporeMob), 4F));
        assertEquals(20F, carrier.m_21223_());
        assertFalse(creative.m_6469_(carrier.m_269291_().m_269333_(carrier), 4F));
        assertFalse(creative.m_6469_(sporeMob.m_269291_().m_269333_(sporeMob), 4F));
        assertTrue(survivor.m_6469_(carrier.m_269291_().m_269333_(carrier), 4F));
        assertEquals(16F, survivor.m_21223_());
    }

    @Test
    void aCarrierHittingAFleshHumanoidGivesItMyceliumForTheConfiguredTime() {
        // 777 differs from any fixed duration, so seeing it back proves the duration is read from
        // Config.
        Config.MYCELIUM_DURATION_TICKS.set(777);
        Zombie carrier = world.spawn(EntityType.f_20501_, 4, 4);
        infect(carrier);
        Villager villager = world.spawn(EntityType.f_20492_, 5, 5);
        Mob sporeMob = world.spore("inf_human", 6, 6);

        villager.m_6469_(carrier.m_269291_().m_269333_(carrier), 1F);
        // The spore mob is hit the same way as the villager but must end without the mycelium_ef
        // effect.
        sporeMob.m_6469_(carrier.m_269291_().m_269333_(carrier), 1F);

        MobEffectInstance mycelium = villager.m_21124_(TestWorld.effect("spore", "mycelium_ef"));
        assertEquals(777, mycelium.m_19557_());
        // The effect must come with m_19564_ equal to 1, not 0.
        assertEquals(1, mycelium.m_19564_());
        assertFalse(sporeMob.m_21023_(TestWorld.effect("spore", "mycelium_ef")));
    }

    @Test
    void redPlagueDealsItsDamageEachSecondUntilTheCarrierDies() {
        Config.RED_PLAGUE_DAMAGE_PER_SEC.set(5.0);
        world.player(30.5, 30.5, GameType.SURVIVAL);
        Villager vessel = world.spawn(EntityType.f_20492_, 5, 5);
        infect(vessel);

        // At 5.0 per second, the first 20 ticks take 20 down to 15; the next 60 ticks deal 15 more
        // and reach 0, so m_6084_ must be false and m_213877_ true, the flag the level checks to
        // skip an entity's tick.
        world.tick(20);
        assertEquals(15F, vessel.m_21223_());
        world.tick(60);
        assertFalse(vessel.m_6084_());
        assertTrue(vessel.m_213877_());
    }

    @Test
    void redPlagueStopsHurtingWhenItRunsOut() {
        Villager carrier = world.spawn(EntityType.f_20492_, 5, 5);
        // Only 30 ticks of the effect, then 100 ticks run.
        carrier.m_7292_(new MobEffectInstance(ModEffects.RED_PLAGUE.get(), 30, 0, false, true, true));

        world.tick(100);

        assertFalse(carrier.m_21023_(ModEffects.RED_PLAGUE.get()));
        // 19.5 shows the loss stopped once the effect ran out; its size comes from the default
        // RED_PLAGUE_DAMAGE_PER_SEC, since config is reset after each test.
        assertEquals(19.5F, carrier.m_21223_());
    }
}
