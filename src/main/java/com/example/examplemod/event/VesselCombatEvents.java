/*
 * Forge event handlers that turn human remains blocks into another block when clicked with one of
 * six listed items, cancel any pending mound when those blocks are replaced or broken, and stop
 * Red Plague carriers and spore-namespace mobs from targeting or hurting each other, or players
 * for whom m_7500_ or m_5833_ is true. Hits from plague carriers on villagers, illagers, zombies
 * and piglins apply the spore:mycelium_ef effect. The public helpers isSporeEntity and
 * isFleshHumanoid sort entities by registry namespace and by class, and the handlers use them for
 * these checks.
 */
package com.example.examplemod.event;

import com.example.examplemod.Config;
import com.example.examplemod.SporeWithin;
import com.example.examplemod.effect.ModEffects;
import com.example.examplemod.util.MoundBurrowHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.piglin.AbstractPiglin;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class VesselCombatEvents {

    /**
     * Registry id looked up on every plague hit; if no effect is registered under it, the mycelium
     * step is skipped without error.
     */
    private static final ResourceLocation MYCELIUM_ID = new ResourceLocation("spore", "mycelium_ef");

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Client-side calls return early, so the block swap, item use and cancellation happen only
        // on the server.
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;

        BlockPos clickedPos = event.getPos();
        BlockState state = serverLevel.m_8055_(clickedPos);

        if (state.m_60713_(SporeWithin.HUMAN_REMAINS.get())) {
            ItemStack stack = event.getItemStack();
            // Of these six items, only the first two are used up below; the other four trigger the
            // swap without any cost.
            boolean isFireSource = stack.m_150930_(Items.f_42409_) || stack.m_150930_(Items.f_42613_) ||
                    stack.m_150930_(Items.f_42448_) || stack.m_150930_(Items.f_42000_) ||
                    stack.m_150930_(Items.f_42053_) || stack.m_150930_(Items.f_42781_);

            if (isFireSource) {
                // Any pending mound at this position is cancelled before the block is overwritten;
                // the break handler below does the same when the block is mined.
                MoundBurrowHandler.cancelPendingMoundAt(serverLevel, clickedPos);
                // Places the default state of Blocks.f_50083_ with flag value 3.
                serverLevel.m_7731_(clickedPos, Blocks.f_50083_.m_49966_(), 3);
                serverLevel.m_5594_(null, clickedPos, SoundEvents.f_11942_, SoundSource.BLOCKS, 1.0f, 1.0f);

                // The first listed item is charged through m_41622_, with a callback that passes
                // the used hand to m_21190_. The second item loses one from the stack unless the
                // player's m_7500_ is true. A null entity skips the first branch but still shrinks
                // the stack in the second.
                if (stack.m_150930_(Items.f_42409_) && event.getEntity() != null) {
                    stack.m_41622_(1, event.getEntity(), p -> p.m_21190_(event.getHand()));
                } else if (stack.m_150930_(Items.f_42613_) && (event.getEntity() == null || !event.getEntity().m_7500_())) {
                    stack.m_41774_(1);
                }
                // Cancelling with SUCCESS stops further handling of the click while reporting it
                // as handled.
                event.setCanceled(true);
                event.setCancellationResult(InteractionResult.SUCCESS);
            }
        }
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;

        // Breaking the remains clears its pending mound as well, matching the swap path above.
        if (event.getState().m_60713_(SporeWithin.HUMAN_REMAINS.get())) {
            MoundBurrowHandler.cancelPendingMoundAt(serverLevel, event.getPos());
        }
    }

    @SubscribeEvent
    public static void onLivingChangeTarget(LivingChangeTargetEvent event) {
        LivingEntity attacker = event.getEntity();
        LivingEntity target = event.getNewTarget();

        // A change to no target passes through untouched.
        if (attacker == null || target == null) return;

        // Plague carriers drop players whose m_7500_ or m_5833_ is true; any other target falls
        // through to the spore-mob check below.
        if (attacker.m_21023_(ModEffects.RED_PLAGUE.get())) {
            if (target instanceof Player player) {
                if (player.m_7500_() || player.m_5833_()) {
                    event.setCanceled(true);
                    event.setNewTarget(null);
                    return;
                }
            }
        }

        // Spore-namespace mobs refuse plague carriers, so infected vessels and spore mobs never
        // target each other this way, and they refuse the same excluded players.
        if (isSporeEntity(attacker)) {
            if (target.m_21023_(ModEffects.RED_PLAGUE.get())) {
                event.setCanceled(true);
                event.setNewTarget(null);
                return;
            }
            if (target instanceof Player tgtPlayer) {
                if (tgtPlayer.m_7500_() || tgtPlayer.m_5833_()) {
                    event.setCanceled(true);
                    event.setNewTarget(null);
                    return;
                }
            }
        }
    }

    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        LivingEntity victim = event.getEntity();
        if (victim == null) return;

        // Only attacks whose source m_7639_ is a living entity are filtered; damage with no living
        // source passes.
        if (event.getSource().m_7639_() instanceof LivingEntity attacker) {
            // Same pairing rule as targeting: a spore mob cannot damage a plague carrier, even
            // when the target was set some other way.
            if (isSporeEntity(attacker) && victim.m_21023_(ModEffects.RED_PLAGUE.get())) {
                event.setCanceled(true);
                return;
            }
            // An excluded player struck by either a plague carrier or a spore mob has the attack
            // cancelled.
            if ((attacker.m_21023_(ModEffects.RED_PLAGUE.get()) || isSporeEntity(attacker)) &&
                    victim instanceof Player player) {
                if (player.m_7500_() || player.m_5833_()) {
                    event.setCanceled(true);
                    return;
                }
            }
        }
    }

    @SubscribeEvent
    public static void onVesselAttack(LivingHurtEvent event) {
        // Hurt events on the client side are ignored.
        if (!(event.getEntity().m_9236_() instanceof ServerLevel)) return;

        if (event.getSource().m_7639_() instanceof LivingEntity attacker) {
            if (attacker.m_21023_(ModEffects.RED_PLAGUE.get())) {
                LivingEntity victim = event.getEntity();

                // Repeats the excluded-player check at the hurt stage for plague carriers.
                if (victim instanceof Player player && (player.m_7500_() || player.m_5833_())) {
                    event.setCanceled(true);
                    return;
                }

                // Each hit adds the effect again with the full configured duration from Config.
                if (isFleshHumanoid(victim)) {
                    MobEffect mycelium = ForgeRegistries.MOB_EFFECTS.getValue(MYCELIUM_ID);
                    if (mycelium != null) {
                        int duration = Config.MYCELIUM_DURATION_TICKS.get();
                        // Amplifier 1 is level II; the flags mean not ambient, with particles and
                        // icon shown.
                        victim.m_7292_(new MobEffectInstance(
                                mycelium,
                                duration,
                                1,
                                false, true, true
                        ));
                    }
                }
            }
        }
    }

    /**
     * True when the entity's registered type key has m_135827_ equal to "spore"; a type with no
     * key yields false.
     */
    public static boolean isSporeEntity(LivingEntity entity) {
        if (entity == null) return false;
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        return key != null && key.m_135827_().equals("spore");
    }

    public static boolean isFleshHumanoid(LivingEntity entity) {
        // Players and spore-namespace types are excluded first, so a spore mob extending one of
        // the four classes below never counts.
        if (entity == null || entity instanceof Player) return false;
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (key != null && key.m_135827_().equals("spore")) return false;

        // Subclasses count too, so any type extending Zombie qualifies.
        return entity instanceof AbstractVillager ||
                entity instanceof AbstractIllager ||
                entity instanceof Zombie ||
                entity instanceof AbstractPiglin;
    }
}
