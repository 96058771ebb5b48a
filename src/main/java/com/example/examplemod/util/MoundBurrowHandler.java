/*
 * Turns the death of an entity into a delayed infection event: a remains block is placed at the
 * corpse and a countdown entry is queued in a shared list. handleDeathAndBurrow prefers a surface
 * spot hidden from players and spaced from other mounds, then decides between a future mound
 * emergence there or an assault squad rising from the remains. onServerTick counts each entry down
 * once per tick and drops it if the remains block disappears. On expiry it either infects the
 * ground and digs a buried chamber for a mound, or spawns a day-tiered squad aimed at the nearest
 * player. Every access to the pending list holds that list's own monitor, and the random type
 * pickers and getInfectedVariant are public helpers that these paths also use.
 */
package com.example.examplemod.util;

import com.example.examplemod.Config;
import com.example.examplemod.SporeWithin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class MoundBurrowHandler {

    /**
     * Resolved with a plain registry getValue in emergeMound, not through getSporeEntityType.
     */
    private static final ResourceLocation SPORE_MOUND_ID = new ResourceLocation("spore", "mound");
    private static final ResourceLocation[] UMARMER_ORGANOID_IDS = {
            new ResourceLocation("spore", "mound"),
            new ResourceLocation("spore", "brauerei"),
            new ResourceLocation("spore", "womb"),
            new ResourceLocation("spore", "remnant"),
            new ResourceLocation("spore", "umarmer"),
            new ResourceLocation("spore", "inf_umarmer")
    };

    /**
     * Candidate pool for getRandomBasicInfectedType; IDs that are not registered are dropped at
     * lookup time, so only registered types are ever picked.
     */
    private static final ResourceLocation[] BASIC_INFECTED_IDS = {
        new ResourceLocation("spore", "inf_human"),
        new ResourceLocation("spore", "inf_villager"),
        new ResourceLocation("spore", "inf_drowned"),
        new ResourceLocation("spore", "inf_hazmat"),
        new ResourceLocation("spore", "inf_pillager"),
        new ResourceLocation("spore", "inf_wanderer"),
        new ResourceLocation("spore", "inf_witch"),
        new ResourceLocation("spore", "infected_human"),
        new ResourceLocation("spore", "infected_villager"),
        new ResourceLocation("spore", "infected_drowned"),
        new ResourceLocation("spore", "infected_hazmat"),
        new ResourceLocation("spore", "infected_pillager"),
        new ResourceLocation("spore", "infected_wandering_trader"),
        new ResourceLocation("spore", "infected_witch")
    };
    
    /**
     * Pool for getRandomEvolvedInfectedType; when none of these resolve, selection falls through
     * to the basic pool.
     */
    private static final ResourceLocation[] EVOLVED_INFECTED_IDS = {
        new ResourceLocation("spore", "slasher"),
        new ResourceLocation("spore", "spitter"),
        new ResourceLocation("spore", "bloater"),
        new ResourceLocation("spore", "thorn"),
        new ResourceLocation("spore", "brute"),
        new ResourceLocation("spore", "busser"),
        new ResourceLocation("spore", "chemist"),
        new ResourceLocation("spore", "braionmil"),
        new ResourceLocation("spore", "volatile")
    };

    /**
     * Pool for getRandomHyperInfectedType; if none resolve, selection falls back to the evolved
     * pool and then to the basic pool.
     */
    private static final ResourceLocation[] HYPER_INFECTED_IDS = {
        new ResourceLocation("spore", "wendigo"),
        new ResourceLocation("spore", "brot"),
        new ResourceLocation("spore", "grober"),
        new ResourceLocation("spore", "usurper"),
        new ResourceLocation("spore", "hevoker"),
        new ResourceLocation("spore", "hollenhund"),
        new ResourceLocation("spore", "jagdhund"),
        new ResourceLocation("spore", "volk")
    };

    // A type is safe if it is registered in the "spore" namespace and, when given, matches the expected ID
    public static boolean isSafeSporeType(EntityType<?> type, ResourceLocation expectedId) {
        // Null is rejected first so the registry lookup never receives it; a null expectedId
        // accepts any type in the namespace, which is how emergeAssaultSquadFromRemains uses it.
        if (type == null) {
            return false;
        }
        
        ResourceLocation actualId = ForgeRegistries.ENTITY_TYPES.getKey(type);
        // Example: spore:slasher with expectedId spore:slasher passes; a type outside the spore
        // namespace fails even when expectedId is null.
        if (actualId != null && actualId.m_135827_().equals("spore")) {
            return expectedId == null || actualId.equals(expectedId);
        }
        return false;
    }

    /**
     * Returns the registered type for id, or null when it is absent or its registry key is not
     * exactly id inside the spore namespace; every random picker below resolves IDs through this.
     */
    public static EntityType<?> getSporeEntityType(ResourceLocation id) {
        // Checking containsKey first means an unregistered ID yields null here instead of whatever
        // getValue returns for a missing key.
        if (!ForgeRegistries.ENTITY_TYPES.containsKey(id)) {
            return null;
        }
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(id);
        if (isSafeSporeType(type, id)) {
            return type;
        }
        return null;
    }

    /**
     * Picks a basic infected type in three stages: the fixed ID list, then a scan of the whole
     * registry by path prefix, then a direct inf_human lookup, which can itself be null.
     */
    public static EntityType<?> getRandomBasicInfectedType(ServerLevel level) {
        // Small chance of a bairn instead of a basic infected
        boolean tryBairn = level.f_46441_.m_188501_() < 0.03f;
        // If the bairn type is not registered the roll is simply spent and the normal pool is
        // used, so the 0.03 chance only applies when bairn resolves.
        if (tryBairn) {
            EntityType<?> bairn = getSporeEntityType(new ResourceLocation("spore", "bairn"));
            if (bairn != null) return bairn;
        }
        
        List<EntityType<?>> validTypes = new ArrayList<>();
        for (ResourceLocation id : BASIC_INFECTED_IDS) {
            EntityType<?> type = getSporeEntityType(id);
            // Skipping repeats keeps each distinct type at equal odds; with 5 resolved types the
            // pick below is uniform over indices 0 to 4.
            if (type != null && !validTypes.contains(type)) {
                validTypes.add(type);
            }
        }
        if (!validTypes.isEmpty()) {
            // m_188503_ receives the list size, which is at least 1 here because the empty case is
            // guarded.
            return validTypes.get(level.f_46441_.m_188503_(validTypes.size()));
        }
        // Fallback: scan all registered spore entity types for infected variants
        for (var entry : ForgeRegistries.ENTITY_TYPES.getEntries()) {
            // The registry scan only runs when none of the fixed IDs resolved, and it reuses the
            // still empty validTypes list.
            ResourceLocation key = entry.getKey().m_135782_();
            if (key.m_135827_().equals("spore")) {
                String path = key.m_135815_();
                // A path must start with inf_ or infected_ and avoid the substrings proto, mound,
                // umarmer and bairn, so inf_umarmer is excluded even though it has the prefix.
                if ((path.startsWith("inf_") || path.startsWith("infected_")) &&
                    !path.contains("proto") && !path.contains("mound") && !path.contains("umarmer") &&
                    !path.contains("bairn") && 
                    isSafeSporeType(entry.getValue(), key)) {
                    if (!validTypes.contains(entry.getValue())) validTypes.add(entry.getValue());
                }
            }
        }
        if (!validTypes.isEmpty()) {
            return validTypes.get(level.f_46441_.m_188503_(validTypes.size()));
        }
        // Last resort; returns null when inf_human is also unregistered, and
        // emergeAssaultSquadFromRemains skips null entries.
        return getSporeEntityType(new ResourceLocation("spore", "inf_human"));
    }

    /**
     * Same dedupe-and-pick pattern as the basic picker, over EVOLVED_INFECTED_IDS.
     */
    public static EntityType<?> getRandomEvolvedInfectedType(ServerLevel level) {
        List<EntityType<?>> validTypes = new ArrayList<>();
        for (ResourceLocation id : EVOLVED_INFECTED_IDS) {
            EntityType<?> type = getSporeEntityType(id);
            if (type != null && !validTypes.contains(type)) {
                validTypes.add(type);
            }
        }
        if (!validTypes.isEmpty()) {
            return validTypes.get(level.f_46441_.m_188503_(validTypes.size()));
        }
        // Falling back rather than returning null keeps squad sizes unchanged when no evolved type
        // is registered.
        return getRandomBasicInfectedType(level);
    }

    /**
     * Chains downward: hyper, then evolved, then basic, so a leader slot is only empty when even
     * the basic picker returns null.
     */
    public static EntityType<?> getRandomHyperInfectedType(ServerLevel level) {
        List<EntityType<?>> validTypes = new ArrayList<>();
        for (ResourceLocation id : HYPER_INFECTED_IDS) {
            EntityType<?> type = getSporeEntityType(id);
            if (type != null && !validTypes.contains(type)) {
                validTypes.add(type);
            }
        }
        if (!validTypes.isEmpty()) {
            return validTypes.get(level.f_46441_.m_188503_(validTypes.size()));
        }
        return getRandomEvolvedInfectedType(level);
    }

    /**
     * One scheduled emergence tied to a remains block; created by handleDeathAndBurrow, then
     * counted down and consumed by onServerTick.
     */
    public static class PendingMound {
        public final ResourceKey<Level> dimension;
        public final BlockPos spawnPos; // Position where the mound emerges
        public final BlockPos remainsPos; // Position of the remains block
        public final boolean isAssaultSquad; // True if an assault squad emerges from the remains instead of a mound
        /**
         * Only mutable field; decremented once per server tick in onServerTick, and the entry
         * fires when it reaches zero or below.
         */
        public int ticksRemaining;

        public PendingMound(ResourceKey<Level> dimension, BlockPos spawnPos, BlockPos remainsPos, int ticksRemaining, boolean isAssaultSquad) {
            this.dimension = dimension;
            this.spawnPos = spawnPos;
            this.remainsPos = remainsPos;
            this.ticksRemaining = ticksRemaining;
            this.isAssaultSquad = isAssaultSquad;
        }
    }

    /**
     * Shared across all dimensions; every read and write in this class holds the list's own
     * monitor, since the death handler, the tick handler and the cancel path all touch it.
     */
    private static final List<PendingMound> PENDING_MOUNDS = new ArrayList<>();

    /**
     * Builds a new list under the lock, but the elements are the same PendingMound objects, so a
     * caller sees ticksRemaining keep changing after this returns.
     */
    public static List<PendingMound> getPendingMoundsForDimension(ResourceKey<Level> dim) {
        List<PendingMound> list = new ArrayList<>();
        synchronized (PENDING_MOUNDS) {
            for (PendingMound p : PENDING_MOUNDS) {
                if (p.dimension.equals(dim)) list.add(p);
            }
        }
        return list;
    }

    /**
     * Cancels by remains position in the level's dimension; only the first matching entry is
     * removed, and the remains block itself is left in place.
     */
    public static boolean cancelPendingMoundAt(ServerLevel level, BlockPos pos) {
        synchronized (PENDING_MOUNDS) {
            Iterator<PendingMound> it = PENDING_MOUNDS.iterator();
            while (it.hasNext()) {
                PendingMound p = it.next();
                // Matching on the dimension key as well means entries from other dimensions at the
                // same coordinates are never cancelled.
                if (p.dimension.equals(level.m_46472_()) && p.remainsPos.equals(pos)) {
                    it.remove();
                    // Particle burst and sounds at the cancelled remains
                    level.m_8767_(ParticleTypes.f_123744_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 40, 0.4, 0.4, 0.4, 0.1);
                    // All cancel effects are centred on the block, at +0.5 on each axis.
                    level.m_8767_(ParticleTypes.f_123755_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 25, 0.3, 0.3, 0.3, 0.05);
                    level.m_8767_(ParticleTypes.f_123756_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 12, 0.2, 0.2, 0.2, 0.05);
                    level.m_5594_(null, pos, SoundEvents.f_11937_, SoundSource.BLOCKS, 1.8f, 0.7f);
                    level.m_5594_(null, pos, SoundEvents.f_12644_, SoundSource.BLOCKS, 1.4f, 0.5f);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Called for a dying entity: places a remains block, plays effects, then schedules either a
     * mound emergence elsewhere or an assault squad at the remains; nothing is scheduled when the
     * remains cannot be placed.
     */
    public static void handleDeathAndBurrow(ServerLevel level, LivingEntity livingEntity) {
        BlockPos deathPos = livingEntity.m_20183_();
        BlockPos groundPos = deathPos.m_7495_();
        BlockState groundState = level.m_8055_(groundPos);
        // dirtState only drives the break effect and particles; when the block below passes
        // m_60795_, the default state of Blocks.f_50493_ is used instead so the burst still has a
        // block to show.
        BlockState dirtState = groundState.m_60795_() ? Blocks.f_50493_.m_49966_() : groundState;

        // 1. Place mutated human remains at the death position (if space allows)
        BlockPos remainsPos = deathPos;
        // If the death position fails m_247087_ the remains go one block higher; only these two
        // positions are tried.
        if (!level.m_8055_(remainsPos).m_247087_()) {
            remainsPos = deathPos.m_7494_(); // Top block space
        }
        // If the chosen spot fails m_247087_, or HUMAN_REMAINS is null, the method ends without
        // effects or any pending entry.
        if (level.m_8055_(remainsPos).m_247087_() && SporeWithin.HUMAN_REMAINS != null) {
            boolean placed = level.m_7731_(remainsPos, SporeWithin.HUMAN_REMAINS.get().m_49966_(), 3);
            // A failed write also stops here, so a pending entry is never created without its
            // remains block, which onServerTick requires.
            if (!placed) return;
            
            // Block breaking effect and particles of the ground block below the death position
            level.m_46796_(2001, deathPos, Block.m_49956_(dirtState));
            level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, dirtState), livingEntity.m_20185_(), livingEntity.m_20186_() + 0.1, livingEntity.m_20189_(), 60, 0.4, 0.3, 0.4, 0.2);
            level.m_8767_(ParticleTypes.f_123777_, livingEntity.m_20185_(), livingEntity.m_20186_() + 0.2, livingEntity.m_20189_(), 20, 0.3, 0.2, 0.3, 0.04);
            level.m_8767_(ParticleTypes.f_123759_, livingEntity.m_20185_(), livingEntity.m_20186_() + 0.2, livingEntity.m_20189_(), 15, 0.3, 0.2, 0.3, 0.05);
            level.m_5594_(null, deathPos, SoundEvents.f_144206_, SoundSource.BLOCKS, 1.8f, 0.8f);
            level.m_5594_(null, deathPos, SoundEvents.f_215780_, SoundSource.BLOCKS, 1.4f, 1.0f);

            // 2. Calculate randomized hidden timer
            int minDelay = Config.MIN_BURROW_DELAY_SECONDS.get() * 20;
            // Config values are seconds, multiplied by 20 to give ticks; example: 30 and 60
            // seconds give minDelay 600 and maxDelay 1200.
            int maxDelay = Config.MAX_BURROW_DELAY_SECONDS.get() * 20;
            // range counts the whole tick values from min to max inclusive; with 600 and 1200 it
            // is 601, so delayTicks falls in 600 to 1200. If max is below min the clamp to 1 makes
            // the delay exactly minDelay.
            int range = Math.max(1, maxDelay - minDelay + 1);
            int delayTicks = minDelay + level.f_46441_.m_188503_(range);

            // 3. Calculate a random surface coordinate to emerge at
            int minDist = Config.MIN_EMERGENCE_DISTANCE.get().intValue();
            int maxDist = Config.MAX_EMERGENCE_DISTANCE.get().intValue();

            // First try a spot that also passes the player visibility check and the full mound
            // spacing, then a relaxed search without the player check.
            BlockPos spawnPos = findSafeSurfaceSpot(level, deathPos, minDist, maxDist);
            if (spawnPos == null) {
                spawnPos = findAnySurfaceSpot(level, deathPos, minDist, maxDist);
            }
            if (spawnPos == null) {
                // When both searches fail, emergence goes to a fixed offset of 35 blocks on each
                // axis with random signs, about 49.5 blocks diagonally, with no chunk, ground or
                // spacing checks.
                int emergeX = deathPos.m_123341_() + (level.f_46441_.m_188499_() ? 35 : -35);
                int emergeZ = deathPos.m_123343_() + (level.f_46441_.m_188499_() ? 35 : -35);
                // Y is the top of the MOTION_BLOCKING_NO_LEAVES heightmap at that column, the same
                // surface rule the searches use.
                int emergeY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, emergeX, emergeZ);
                spawnPos = new BlockPos(emergeX, emergeY, emergeZ);
            }

            // 4. Determine emergence mode: new mound vs. assault squad from the remains
            boolean canEstablishMound = VesselManager.canSpawnMoundAt(level, spawnPos);

            if (canEstablishMound && spawnPos != null) {
                // A mound may be built here: proceed with normal territorial emergence (establishing a new mound).
                synchronized (PENDING_MOUNDS) {
                    // Mound entries keep the two positions separate: the remains block gates the
                    // timer while the mound appears at spawnPos.
                    PENDING_MOUNDS.add(new PendingMound(level.m_46472_(), spawnPos, remainsPos, delayTicks, false));
                }
            } else {
                // No mound allowed: an assault squad emerges from the remains after the delay instead.
                synchronized (PENDING_MOUNDS) {
                    // When VesselManager.canSpawnMoundAt rejects the chosen spot, the searched
                    // position is discarded and the squad entry uses remainsPos for both
                    // positions.
                    PENDING_MOUNDS.add(new PendingMound(level.m_46472_(), remainsPos, remainsPos, delayTicks, true));
                }
            }
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Work runs only in the END phase, so each entry loses exactly one tick per server tick.
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = event.getServer();
        if (server == null) return;

        synchronized (PENDING_MOUNDS) {
            Iterator<PendingMound> it = PENDING_MOUNDS.iterator();
            while (it.hasNext()) {
                PendingMound pending = it.next();
                ServerLevel level = server.m_129880_(pending.dimension);
                // Entries whose dimension the server no longer returns are dropped rather than
                // kept waiting.
                if (level == null || pending.remainsPos == null) {
                    it.remove();
                    continue;
                }

                // Check status of remains block
                if (SporeWithin.HUMAN_REMAINS != null && !level.m_8055_(pending.remainsPos).m_60713_(SporeWithin.HUMAN_REMAINS.get())) {
                    // Remains block is gone
                    it.remove();
                    // Breaking or replacing the remains before the timer ends cancels the
                    // emergence with no effects, unlike cancelPendingMoundAt; when HUMAN_REMAINS
                    // is null this check is skipped.
                    continue;
                }

                // The decrement comes before the modulo and zero checks, so an entry created with
                // 600 ticks fires on the 600th tick after it was added.
                pending.ticksRemaining--;

                // Subtle ambient drip effects when a player is within 8 blocks
                if (pending.ticksRemaining % 6 == 0) {
                    // Runs when the decremented counter is a multiple of 6, for example at 594,
                    // 588 and so on.
                    BlockPos p = pending.remainsPos;
                    // Effects are only sent when m_45914_ reports a player within 8.0 of the block
                    // center, so unwatched remains cost nothing beyond the countdown.
                    if (level.m_45914_(p.m_123341_() + 0.5, p.m_123342_() + 0.5, p.m_123343_() + 0.5, 8.0)) {
                        // The droplet lands inside the block: x and z between +0.25 and +0.75, y
                        // between +0.15 and +0.5.
                        double dropX = p.m_123341_() + 0.25 + (level.f_46441_.m_188500_() * 0.5);
                        double dropY = p.m_123342_() + 0.15 + (level.f_46441_.m_188500_() * 0.35);
                        double dropZ = p.m_123343_() + 0.25 + (level.f_46441_.m_188500_() * 0.5);
                        level.m_8767_(ParticleTypes.f_123771_, dropX, dropY, dropZ, 1, 0.02, 0.02, 0.02, 0.01);
                        
                        // Occasional extra particle near the remains
                        if (level.f_46441_.m_188501_() < 0.35f) {
                            // The second particle follows a 0.35 roll and sits 0.05 above the
                            // first.
                            level.m_8767_(ParticleTypes.f_123799_, dropX, dropY + 0.05, dropZ, 1, 0.02, 0.03, 0.02, 0.005);
                        }
                    }
                }

                // A delay of zero, possible when the minimum is zero, reaches -1 on the first tick
                // and still fires here.
                if (pending.ticksRemaining <= 0) {
                    // Removal goes through the iterator before spawning, which keeps the iteration
                    // valid while emergence code runs inside the lock.
                    it.remove(); // Always remove from pending list
                    
                    if (level != null) {
                        if (pending.isAssaultSquad) {
                            // Assault squad emerges at the remains
                            emergeAssaultSquadFromRemains(level, pending.remainsPos);
                        } else {
                            // Standard territorial emergence of a new mound organoid
                            infectGroundUnderRemains(level, pending.remainsPos);
                            // The ground under the remains is infected before the mound appears;
                            // the remains block stays in place in this branch, while the squad
                            // branch clears it.
                            emergeMound(level, pending.spawnPos);
                        }
                    }
                }
            }
        }
    }

    /**
     * Converts the 3x3 ground layer under the remains through getInfectedVariant; returns at once
     * when remainsPos is null or fails m_46805_.
     */
    private static void infectGroundUnderRemains(ServerLevel level, BlockPos remainsPos) {
        if (remainsPos == null || !level.m_46805_(remainsPos)) return;
        
        BlockPos groundPos = remainsPos.m_7495_();
        // Infect a 3x3 area (directly under remains plus spreading outward to 8 adjacent ground blocks)
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                // Example: remains at y 64 give ground positions at y 63, from x-1,z-1 to x+1,z+1,
                // nine in all.
                BlockPos targetGroundPos = groundPos.m_7918_(dx, 0, dz);
                // Direct ground underneath has 100% chance, spreading outward has 65% chance
                if (dx == 0 && dz == 0 || level.f_46441_.m_188501_() < 0.65f) {
                    BlockState currentGround = level.m_8055_(targetGroundPos);
                    BlockState infectedState = getInfectedVariant(currentGround);
                    // getInfectedVariant returns the original state object when there is no
                    // variant, so the identity comparison skips writes for blocks that stay the
                    // same.
                    if (infectedState != currentGround) {
                        level.m_7731_(targetGroundPos, infectedState, 3);
                    }
                }
            }
        }
        
        // Particle puff and sound
        level.m_8767_(ParticleTypes.f_123765_, remainsPos.m_123341_() + 0.5, remainsPos.m_123342_() + 0.2, remainsPos.m_123343_() + 0.5, 25, 0.3, 0.2, 0.3, 0.05);
        level.m_8767_(ParticleTypes.f_123771_, remainsPos.m_123341_() + 0.5, remainsPos.m_123342_() + 0.3, remainsPos.m_123343_() + 0.5, 30, 0.4, 0.3, 0.4, 0.08);
        level.m_5594_(null, remainsPos, SoundEvents.f_12404_, SoundSource.BLOCKS, 1.4f, 0.6f);
    }

    /**
     * Clears the remains, checks and records the squad limit, then spawns a tiered group aimed at
     * the nearest eligible player; the remains are gone even when the limit cancels the spawn.
     */
    private static void emergeAssaultSquadFromRemains(ServerLevel level, BlockPos remainsPos) {
        // Clear the remains block first
        if (SporeWithin.HUMAN_REMAINS != null && level.m_8055_(remainsPos).m_60713_(SporeWithin.HUMAN_REMAINS.get())) {
            level.m_7731_(remainsPos, Blocks.f_50016_.m_49966_(), 3);
        }

        // Check scout squad limits at this spot
        if (!VesselManager.canSpawnScoutSquad(level, remainsPos)) {
            // Emergence wave silently cancelled if limits are reached
            level.m_8767_(ParticleTypes.f_123765_, remainsPos.m_123341_() + 0.5, remainsPos.m_123342_() + 0.3, remainsPos.m_123343_() + 0.5, 20, 0.4, 0.2, 0.4, 0.05);
            level.m_5594_(null, remainsPos, SoundEvents.f_12404_, SoundSource.BLOCKS, 1.0f, 0.8f);
            // The failed-limit path leaves no remains and no pending entry, so this death produces
            // nothing further.
            return;
        }

        // Record the scout squad spawn
        VesselManager.recordScoutSquadSpawn(level, remainsPos);

        // Emergence particle effects
        level.m_8767_(ParticleTypes.f_123784_, remainsPos.m_123341_() + 0.5, remainsPos.m_123342_() + 0.5, remainsPos.m_123343_() + 0.5, 60, 0.6, 0.4, 0.6, 0.1);
        level.m_8767_(ParticleTypes.f_123777_, remainsPos.m_123341_() + 0.5, remainsPos.m_123342_() + 0.5, remainsPos.m_123343_() + 0.5, 25, 0.4, 0.4, 0.4, 0.05);
        
        // Loud emergence sounds
        level.m_5594_(null, remainsPos, SoundEvents.f_215780_, SoundSource.HOSTILE, 1.8f, 0.8f);
        level.m_5594_(null, remainsPos, SoundEvents.f_144206_, SoundSource.HOSTILE, 1.6f, 0.7f);
        level.m_5594_(null, remainsPos, SoundEvents.f_12644_, SoundSource.HOSTILE, 1.4f, 0.5f);

        // Find closest non-creative, non-spectator player within 64 blocks to serve as their target
        ServerPlayer targetPlayer = null;
        // Distances are compared squared: 64 blocks becomes 4096, and a player must be strictly
        // closer to replace the current best.
        double minDistanceSqr = 64.0 * 64.0;
        for (ServerPlayer sp : level.m_6907_()) {
            if (!sp.m_7500_() && !sp.m_5833_()) {
                double distSq = sp.m_20238_(Vec3.m_82512_(remainsPos));
                if (distSq < minDistanceSqr) {
                    minDistanceSqr = distSq;
                    targetPlayer = sp;
                }
            }
        }

        // Determine what tier of infected to summon based on the world day
        long day = level.m_46468_() / 24000L;
        
        // Example: a game time of 50000 divided by 24000 is day 2, so the squad is 2 or 3 basic
        // types; 80000 is day 3 and gives one evolved leader plus 3 basics.
        List<EntityType<?>> emergenceList = new ArrayList<>();
        if (day <= 2) {
            // Days 0 to 2: 2 to 3 basic infected
            int numBasic = 2 + level.f_46441_.m_188503_(2); // 2-3 basics
            for (int j = 0; j < numBasic; j++) {
                emergenceList.add(getRandomBasicInfectedType(level));
            }
        } else if (day <= 4) {
            // Day 3 and 4: Leader is a random Evolved + 3 random basic
            emergenceList.add(getRandomEvolvedInfectedType(level));
            // The first element added is the intended leader; basic members are drawn
            // independently and may repeat.
            emergenceList.add(getRandomBasicInfectedType(level));
            emergenceList.add(getRandomBasicInfectedType(level));
            emergenceList.add(getRandomBasicInfectedType(level));
        } else if (day <= 6) {
            // Day 5 and 6: Leader + 2nd in command are Evolved + 3 random basic
            emergenceList.add(getRandomEvolvedInfectedType(level));
            emergenceList.add(getRandomEvolvedInfectedType(level));
            emergenceList.add(getRandomBasicInfectedType(level));
            emergenceList.add(getRandomBasicInfectedType(level));
            emergenceList.add(getRandomBasicInfectedType(level));
        } else {
            // Day 7+: Leader is a Hyper-Evolved + 3 Evolved + 2 random basic
            emergenceList.add(getRandomHyperInfectedType(level));
            // Day 7 and later always produces 6 entries, the largest squad.
            emergenceList.add(getRandomEvolvedInfectedType(level));
            emergenceList.add(getRandomEvolvedInfectedType(level));
            emergenceList.add(getRandomEvolvedInfectedType(level));
            emergenceList.add(getRandomBasicInfectedType(level));
            emergenceList.add(getRandomBasicInfectedType(level));
        }

        // Leadership goes to the first entry that actually spawns as a Mob; if the first type is
        // null, fails isSafeSporeType or does not yield a Mob, the next one becomes leader.
        boolean isFirst = true;
        for (EntityType<?> type : emergenceList) {
            if (type != null && isSafeSporeType(type, null)) {
                // Each member gets its own spot within 3 blocks of the remains, so members may
                // stand at different heights or share a spot when the random picks repeat.
                BlockPos spawnSlot = findSafeSurfaceSpawnPos(level, remainsPos, 3);
                
                // The created entity may be missing or not a Mob; the instanceof test skips both.
                Entity e = type.m_20615_(level);
                if (e instanceof Mob m) {
                    m.m_21530_();
                    
                    // Mark as part of the scout squad
                    m.getPersistentData().m_128379_("is_scout_squad", true);
                    m.getPersistentData().m_128379_("is_scout_squad_member", true);
                    
                    // Designate one as Wave leader
                    if (isFirst) {
                        m.getPersistentData().m_128379_("is_scout_squad_leader", true);
                        isFirst = false;
                    }
                    
                    // Members carry the same legit_burrow_spawn flag that emergeMound sets on
                    // mounds.
                    m.getPersistentData().m_128379_("legit_burrow_spawn", true); // Treat as organic burrowing
                    // Placed at the block center in x and z at the slot's y, with a random yaw
                    // from 0 to 360 and zero pitch.
                    m.m_7678_(spawnSlot.m_123341_() + 0.5, spawnSlot.m_123342_(), spawnSlot.m_123343_() + 0.5, level.f_46441_.m_188501_() * 360f, 0f);
                    
                    // Assign target if applicable
                    if (targetPlayer != null) {
                        // With no eligible player within 64 blocks, members spawn without a
                        // target.
                        m.m_6710_(targetPlayer);
                    }
                    
                    // The entity is fully set up, including persistent flags and target, before
                    // m_7967_ adds it to the level.
                    level.m_7967_(m);
                    
                    // Small particle effect when entity rises from remains
                    level.m_46796_(2001, spawnSlot.m_7495_(), Block.m_49956_(Blocks.f_50493_.m_49966_()));
                }
            }
        }
    }

    /**
     * Returns a standing spot near origin: up to 15 random columns within radius, each scanned
     * from the heightmap top down through five blocks; a null origin yields BlockPos.f_121853_.
     */
    public static BlockPos findSafeSurfaceSpawnPos(ServerLevel level, BlockPos origin, int radius) {
        if (origin == null) return BlockPos.f_121853_;
        for (int tries = 0; tries < 15; tries++) {
            // m_188503_(radius * 2 + 1) - radius gives an offset from -radius to +radius; with
            // radius 3 that is m_188503_(7) - 3, so -3 to 3. A radius of 0 or less keeps the
            // origin column.
            int ox = origin.m_123341_() + (radius > 0 ? level.f_46441_.m_188503_(radius * 2 + 1) - radius : 0);
            int oz = origin.m_123343_() + (radius > 0 ? level.f_46441_.m_188503_(radius * 2 + 1) - radius : 0);
            int surfaceY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, ox, oz);
            // Columns whose surface is not more than 5 above m_141937_() are skipped outright.
            if (surfaceY > level.m_141937_() + 5) {
                // Perform a downward clearance scan (allow empty space, replaceable blocks, or remains, require solid ground, and free head clearance)
                for (int dy = 0; dy <= 4; dy++) {
                    // dy from 0 to 4 tests the heightmap y and the four blocks below it, so a spot
                    // under a thin overhang can still be found.
                    BlockPos check = new BlockPos(ox, surfaceY - dy, oz);
                    BlockState atFeet = level.m_8055_(check);
                    BlockState atHead = level.m_8055_(check.m_7494_());
                    BlockState below = level.m_8055_(check.m_7495_());
                    
                    // Below must pass m_280555_ or m_60804_; feet may pass m_60795_ or m_247087_
                    // or hold the remains block; head must pass m_60795_ or m_247087_.
                    boolean groundSolid = below.m_280555_() || below.m_60804_(level, check.m_7495_());
                    boolean downClear = atFeet.m_60795_() || atFeet.m_247087_() || (SporeWithin.HUMAN_REMAINS != null && atFeet.m_60713_(SporeWithin.HUMAN_REMAINS.get()));
                    boolean headClear = atHead.m_60795_() || atHead.m_247087_();
                    
                    if (groundSolid && downClear && headClear) {
                        return check;
                    }
                }
            }
        }
        
        // Ultimate emergency surface fallback
        int fallbackY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, origin.m_123341_(), origin.m_123343_());
        // If all 15 tries fail, the origin column's heightmap y is used, raised to at least
        // m_141937_() plus 10, with no clearance check.
        return new BlockPos(origin.m_123341_(), Math.max(level.m_141937_() + 10, fallbackY), origin.m_123343_());
    }

    /**
     * Emerge the Mound in a small 3x3 chamber two blocks below the surface, under a dirt ceiling.
     */
    private static void emergeMound(ServerLevel level, BlockPos spawnPos) {
        // The surface is read again at emergence time rather than taken from spawnPos.y, since the
        // column may have changed during the delay. Example: heightmap 70 gives a ceiling at 69,
        // chamber at 68 and floor at 67.
        int currentSurfaceY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, spawnPos.m_123341_(), spawnPos.m_123343_());
        BlockPos surfaceGroundPos = new BlockPos(spawnPos.m_123341_(), currentSurfaceY - 1, spawnPos.m_123343_());
        BlockPos finalPos = new BlockPos(spawnPos.m_123341_(), currentSurfaceY - 2, spawnPos.m_123343_());
        
        // Fill the ceiling block with dirt if it is air or fluid
        BlockState ceilingState = level.m_8055_(surfaceGroundPos);
        // Only the center ceiling block is filled; the eight ceiling blocks around it are left as
        // they are.
        if (ceilingState.m_60795_() || !ceilingState.m_60819_().m_76178_()) {
            level.m_7731_(surfaceGroundPos, Blocks.f_50493_.m_49966_(), 3);
        }
        
        // Create the small 3x3 underground chamber with a dirt floor
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                BlockPos chamberPos = new BlockPos(spawnPos.m_123341_() + dx, currentSurfaceY - 2, spawnPos.m_123343_() + dz);
                BlockPos floorPos = new BlockPos(spawnPos.m_123341_() + dx, currentSurfaceY - 3, spawnPos.m_123343_() + dz);
                
                // Every chamber block failing m_60795_ is set to Blocks.f_50016_, whatever it was,
                // across the whole 3x3 layer.
                if (!level.m_8055_(chamberPos).m_60795_()) {
                    level.m_7731_(chamberPos, Blocks.f_50016_.m_49966_(), 3);
                }
                BlockState floorState = level.m_8055_(floorPos);
                // Floor blocks are replaced with Blocks.f_50493_ when they fail m_280296_ or hold
                // a fluid, giving the mound a supporting layer.
                if (!floorState.m_280296_() || !floorState.m_60819_().m_76178_()) {
                    level.m_7731_(floorPos, Blocks.f_50493_.m_49966_(), 3);
                }
            }
        }
        
        // A null type means no mound is spawned, although the chamber has already been dug.
        EntityType<?> moundType = ForgeRegistries.ENTITY_TYPES.getValue(SPORE_MOUND_ID);
        if (moundType != null) {
            Entity mound = moundType.m_20615_(level);
            if (mound != null) {
                // Mark as organic burrow spawn / freshly emerged
                mound.getPersistentData().m_128379_("legit_burrow_spawn", true);
                // Persistent data starts the mound at age 1 with 0 bio_points and records
                // surface_y as the ceiling y, currentSurfaceY - 1; the MoundEconomyManager calls
                // only run for living entities.
                mound.getPersistentData().m_128405_("age", 1); // Start at age 1
                mound.getPersistentData().m_128405_("bio_points", 0);
                mound.getPersistentData().m_128405_("surface_y", currentSurfaceY - 1); // Tie to the surface ceiling layer
                mound.getPersistentData().m_128379_("buried_under_surface", true);
                if (mound instanceof LivingEntity living) {
                    MoundEconomyManager.setMoundAge(living, 1);
                    MoundEconomyManager.suppressEarlyBlockSpread(living, 1);
                }
                // The mound is centred in the middle chamber block at currentSurfaceY - 2, with a
                // random yaw.
                mound.m_7678_(finalPos.m_123341_() + 0.5, finalPos.m_123342_(), finalPos.m_123343_() + 0.5, level.f_46441_.m_188501_() * 360f, 0f);
                level.m_7967_(mound);
                
                // Particle puff and sounds at the mound spawn
                level.m_8767_(ParticleTypes.f_123757_, finalPos.m_123341_() + 0.5, finalPos.m_123342_() + 0.5, finalPos.m_123343_() + 0.5, 40, 0.6, 0.5, 0.6, 0.05);
                level.m_8767_(ParticleTypes.f_123777_, finalPos.m_123341_() + 0.5, finalPos.m_123342_() + 0.5, finalPos.m_123343_() + 0.5, 15, 0.4, 0.4, 0.4, 0.02);
                level.m_5594_(null, finalPos, SoundEvents.f_144206_, SoundSource.BLOCKS, 1.4f, 0.7f);
                level.m_5594_(null, finalPos, SoundEvents.f_215780_, SoundSource.BLOCKS, 1.2f, 0.8f);
            }
        }
    }

    /**
     * Samples up to 40 points on a ring between minR and maxR and returns the first whose chunk
     * passes m_7232_, whose surface passes isValidBurrowCeilingSpot, that is far from other mounds
     * and that no nearby player can see; otherwise null.
     */
    private static BlockPos findSafeSurfaceSpot(ServerLevel level, BlockPos origin, int minR, int maxR) {
        // The player list is read once and reused for all 40 tries.
        List<ServerPlayer> players = level.m_6907_();
        for (int tries = 0; tries < 40; tries++) {
            double angle = level.f_46441_.m_188500_() * 2.0 * Math.PI;
            // dist is uniform from minR up to maxR; example: minR 20 and maxR 60 give 20 to just
            // under 60 blocks. If maxR is below minR the distance lies between the two, counting
            // down from minR.
            double dist = minR + (level.f_46441_.m_188500_() * (maxR - minR));
            int x = Mth.m_14107_(origin.m_123341_() + Math.cos(angle) * dist);
            int z = Mth.m_14107_(origin.m_123343_() + Math.sin(angle) * dist);

            // x >> 4 converts block to chunk coordinates, rounding toward negative infinity: x =
            // -35 gives chunk -3.
            if (level.m_7232_(x >> 4, z >> 4)) {
                int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                // pos is the first block above the heightmap surface, and under is the block that
                // becomes the burrow ceiling.
                BlockPos pos = new BlockPos(x, y, z);
                BlockPos under = pos.m_7495_();
                if (isValidBurrowCeilingSpot(level, pos, under)) {
                    // Keep the configured minimum distance from other mounds
                    if (!VesselManager.isFarFromOtherMounds(level, pos, Config.MIN_MOUND_DISTANCE.get())) {
                        // A spacing failure only ends this try; the loop continues with a new
                        // random point.
                        continue;
                    }
                    // Check player stealth - shouldn't burst in view/visible distances
                    if (isSafeFromPlayers(level, pos, players)) {
                        return pos;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Relaxed second pass with 30 tries: no player visibility check and a smaller spacing.
     */
    private static BlockPos findAnySurfaceSpot(ServerLevel level, BlockPos origin, int minR, int maxR) {
        for (int tries = 0; tries < 30; tries++) {
            double angle = level.f_46441_.m_188500_() * 2.0 * Math.PI;
            double dist = minR + (level.f_46441_.m_188500_() * (maxR - minR));
            int x = Mth.m_14107_(origin.m_123341_() + Math.cos(angle) * dist);
            int z = Mth.m_14107_(origin.m_123343_() + Math.sin(angle) * dist);

            if (level.m_7232_(x >> 4, z >> 4)) {
                int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                BlockPos pos = new BlockPos(x, y, z);
                BlockPos under = pos.m_7495_();
                if (isValidBurrowCeilingSpot(level, pos, under)) {
                    // Spacing is 65 percent of MIN_MOUND_DISTANCE but never below 15; a configured
                    // 40 gives 26, while 20 gives 13, which is raised to 15.
                    if (VesselManager.isFarFromOtherMounds(level, pos, Math.max(15.0, Config.MIN_MOUND_DISTANCE.get() * 0.65))) {
                        return pos;
                    }
                }
            }
        }
        return null;
    }

    private static boolean isValidBurrowCeilingSpot(ServerLevel level, BlockPos surfaceAir, BlockPos surfaceGround) {
        // Surface block must support roof cover under the surfaced Mound.
        if (!level.m_46739_(surfaceAir) || !level.m_46739_(surfaceGround)) {
            return false;
        }
        BlockState ground = level.m_8055_(surfaceGround);
        // The ceiling block must pass m_280296_ and hold no fluid, matching the floor rule in
        // emergeMound, so fluid surfaces are rejected.
        if (!ground.m_280296_() || !ground.m_60819_().m_76178_()) {
            return false;
        }

        BlockState surfaceAirState = level.m_8055_(surfaceAir);
        // The block above must pass m_247087_ and also hold no fluid.
        return surfaceAirState.m_247087_() && surfaceAirState.m_60819_().m_76178_();
    }

    private static boolean isSafeFromPlayers(ServerLevel level, BlockPos spot, List<ServerPlayer> players) {
        // Distances are measured to the block center and compared squared: 24 blocks is 576 and 90
        // blocks is 8100.
        Vec3 burrowVec = new Vec3(spot.m_123341_() + 0.5, spot.m_123342_() + 0.5, spot.m_123343_() + 0.5);
        for (ServerPlayer sp : players) {
            double dSq = sp.m_20238_(burrowVec);
            // Any player within 24 blocks rejects the spot whether or not it can be seen.
            if (dSq < 24.0 * 24.0) { // too close
                return false;
            }
            if (dSq < 90.0 * 90.0) { // look visibility
                Vec3 eyes = sp.m_146892_();
                // Casts a ray from the player's eye point to the spot center using visual block
                // shapes and ignoring fluids; a MISS means nothing blocked the line, so the spot
                // counts as seen and is rejected.
                BlockHitResult hit = level.m_45547_(new ClipContext(eyes, burrowVec, ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, sp));
                if (hit.m_6662_() == HitResult.Type.MISS) {
                    return false;
                }
            }
        }
        // Players beyond 90 blocks are never ray-checked, and an empty player list always passes.
        return true;
    }

    /**
     * Registry IDs for the infested variants chosen in getInfectedVariant; each is looked up on
     * every call, and a missing one leaves the original block.
     */
    private static final ResourceLocation INFESTED_DIRT_ID = new ResourceLocation("spore", "infested_dirt");
    private static final ResourceLocation INFESTED_STONE_ID = new ResourceLocation("spore", "infested_stone");
    private static final ResourceLocation INFESTED_COBBLE_ID = new ResourceLocation("spore", "infested_cobblestone");
    private static final ResourceLocation INFESTED_SAND_ID = new ResourceLocation("spore", "infested_sand");
    private static final ResourceLocation INFESTED_RED_SAND_ID = new ResourceLocation("spore", "infested_red_sand");
    private static final ResourceLocation INFESTED_GRAVEL_ID = new ResourceLocation("spore", "infested_gravel");
    private static final ResourceLocation INFESTED_DEEPSLATE_ID = new ResourceLocation("spore", "infested_deepslate");
    private static final ResourceLocation INFESTED_COBBLED_DEEPSLATE_ID = new ResourceLocation("spore", "infested_cobbled_deepslate");
    private static final ResourceLocation INFESTED_CLAY_ID = new ResourceLocation("spore", "infested_clay");
    private static final ResourceLocation INFESTED_NETHERRACK_ID = new ResourceLocation("spore", "infested_netherrack");
    private static final ResourceLocation INFESTED_SOUL_SAND_ID = new ResourceLocation("spore", "infested_soul_sand");
    private static final ResourceLocation INFESTED_END_STONE_ID = new ResourceLocation("spore", "infested_end_stone");
    private static final ResourceLocation BIOMASS_BLOCK_ID = new ResourceLocation("spore", "biomass_block");

    /**
     * Tried in getRandomSporeVegetation; unregistered entries are filtered out at call time.
     */
    private static final ResourceLocation[] SPORE_FOLIAGE_IDS = {
            new ResourceLocation("spore", "foliage"),
            new ResourceLocation("spore", "fungal_roots"),
            new ResourceLocation("spore", "roots"),
            new ResourceLocation("spore", "fungus"),
            new ResourceLocation("spore", "fungal_growth")
    };

    /**
     * Returns a vegetation state: 60 percent of the time a uniform pick from the registered
     * foliage blocks, otherwise one of two fixed blocks at even odds; with no foliage registered
     * the fixed pair is always used.
     */
    public static BlockState getRandomSporeVegetation(ServerLevel level) {
        List<Block> validBlocks = new ArrayList<>();
        for (ResourceLocation id : SPORE_FOLIAGE_IDS) {
            Block b = ForgeRegistries.BLOCKS.getValue(id);
            // Null and Blocks.f_50016_ results are both treated as missing.
            if (b != null && b != Blocks.f_50016_) {
                validBlocks.add(b);
            }
        }
        // The 0.6 roll happens only when the pool is non-empty, because the isEmpty test
        // short-circuits first.
        if (!validBlocks.isEmpty() && level.f_46441_.m_188501_() < 0.6f) {
            Block chosen = validBlocks.get(level.f_46441_.m_188503_(validBlocks.size()));
            return chosen.m_49966_();
        }
        Block[] fallbacks = {Blocks.f_50072_, Blocks.f_50073_};
        return fallbacks[level.f_46441_.m_188503_(fallbacks.length)].m_49966_();
    }

    /**
     * Maps a block state to its infected form; returning the same original object whenever nothing
     * changes lets callers detect no-ops by identity.
     */
    public static BlockState getInfectedVariant(BlockState original) {
        // States passing m_60795_, states holding fluid, and the two listed blocks are left
        // untouched.
        if (original.m_60795_() || !original.m_60819_().m_76178_() || original.m_60713_(Blocks.f_50752_) || original.m_60713_(Blocks.f_50375_)) return original;
        
        // Leave remains and blocks that are already infected unchanged
        if (SporeWithin.HUMAN_REMAINS != null && original.m_60713_(SporeWithin.HUMAN_REMAINS.get())) return original;
        // Blocks.f_50195_ is also the target for f_50440_ and the fallback for the dirt group, so
        // an already converted block is not converted again.
        if (original.m_60713_(Blocks.f_50195_)) return original;
        ResourceLocation blkId = ForgeRegistries.BLOCKS.getKey(original.m_60734_());
        // Any block registered under the spore namespace is left alone, which stops repeated
        // passes from replacing one infected block with another.
        if (blkId != null && blkId.m_135827_().equals("spore")) return original;
        
        if (original.m_60713_(Blocks.f_50440_)) {
            return Blocks.f_50195_.m_49966_();
        }
        // Four blocks share one infested target; if it is not registered they become
        // Blocks.f_50195_ instead of staying as they are, unlike the single-block cases below.
        if (original.m_60713_(Blocks.f_50493_) || original.m_60713_(Blocks.f_50546_) || original.m_60713_(Blocks.f_50599_) || original.m_60713_(Blocks.f_152549_)) {
            Block b = ForgeRegistries.BLOCKS.getValue(INFESTED_DIRT_ID);
            return b != null && b != Blocks.f_50016_ ? b.m_49966_() : Blocks.f_50195_.m_49966_();
        }
        if (original.m_60713_(Blocks.f_50069_)) {
            Block b = ForgeRegistries.BLOCKS.getValue(INFESTED_STONE_ID);
            // For these single mappings a missing variant returns the original, so
            // infectGroundUnderRemains writes nothing for that block.
            return b != null && b != Blocks.f_50016_ ? b.m_49966_() : original;
        }
        if (original.m_60713_(Blocks.f_50652_)) {
            Block b = ForgeRegistries.BLOCKS.getValue(INFESTED_COBBLE_ID);
            return b != null && b != Blocks.f_50016_ ? b.m_49966_() : original;
        }
        if (original.m_60713_(Blocks.f_49992_)) {
            Block b = ForgeRegistries.BLOCKS.getValue(INFESTED_SAND_ID);
            return b != null && b != Blocks.f_50016_ ? b.m_49966_() : original;
        }
        if (original.m_60713_(Blocks.f_49993_)) {
            Block b = ForgeRegistries.BLOCKS.getValue(INFESTED_RED_SAND_ID);
            return b != null && b != Blocks.f_50016_ ? b.m_49966_() : original;
        }
        if (original.m_60713_(Blocks.f_49994_)) {
            Block b = ForgeRegistries.BLOCKS.getValue(INFESTED_GRAVEL_ID);
            return b != null && b != Blocks.f_50016_ ? b.m_49966_() : original;
        }
        if (original.m_60713_(Blocks.f_152550_)) {
            Block b = ForgeRegistries.BLOCKS.getValue(INFESTED_DEEPSLATE_ID);
            return b != null && b != Blocks.f_50016_ ? b.m_49966_() : original;
        }
        if (original.m_60713_(Blocks.f_152551_)) {
            Block b = ForgeRegistries.BLOCKS.getValue(INFESTED_COBBLED_DEEPSLATE_ID);
            return b != null && b != Blocks.f_50016_ ? b.m_49966_() : original;
        }
        if (original.m_60713_(Blocks.f_50129_)) {
            Block b = ForgeRegistries.BLOCKS.getValue(INFESTED_CLAY_ID);
            return b != null && b != Blocks.f_50016_ ? b.m_49966_() : original;
        }
        if (original.m_60713_(Blocks.f_50134_)) {
            Block b = ForgeRegistries.BLOCKS.getValue(INFESTED_NETHERRACK_ID);
            return b != null && b != Blocks.f_50016_ ? b.m_49966_() : original;
        }
        if (original.m_60713_(Blocks.f_50135_) || original.m_60713_(Blocks.f_50136_)) {
            Block b = ForgeRegistries.BLOCKS.getValue(INFESTED_SOUL_SAND_ID);
            return b != null && b != Blocks.f_50016_ ? b.m_49966_() : original;
        }
        if (original.m_60713_(Blocks.f_50259_)) {
            Block b = ForgeRegistries.BLOCKS.getValue(INFESTED_END_STONE_ID);
            return b != null && b != Blocks.f_50016_ ? b.m_49966_() : original;
        }
        // Any other block reaching this point becomes the biomass block, or Blocks.f_50195_ when
        // biomass is not registered.
        Block biomass = ForgeRegistries.BLOCKS.getValue(BIOMASS_BLOCK_ID);
        return biomass != null && biomass != Blocks.f_50016_ ? biomass.m_49966_() : Blocks.f_50195_.m_49966_();
    }
}
