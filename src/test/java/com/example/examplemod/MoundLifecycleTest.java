/*
 * Covers how vessels turn into mounds and how mounds and vessels are tracked: a vessel's death
 * leaves remains and queues a pending mound, the mound later emerges in a chamber, removed remains
 * cancel it, a full zone sends an assault squad instead, squads wait out a regional cooldown and
 * grow with the day, the tracker follows mounds and protos, spawn infection follows time, chance
 * and a dynamic limit, and a dead mound's zone stays closed until its cooldown ends. Setup
 * shortens burrow delays to 1 to 2 seconds and emergence distance to 20 to 30 blocks.
 */
package com.example.examplemod;

import static com.example.examplemod.VesselCombatEventsTest.infect;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.effect.ModEffects;
import com.example.examplemod.util.MoundBurrowHandler;
import com.example.examplemod.util.MoundTracker;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MoundLifecycleTest {
    /**
     * Not final because laterDaysSendStrongerSquadsWithAStrongerLeader builds a new world for each
     * day and makes its player there too.
     */
    private TestWorld world = new TestWorld(48);
    private ServerPlayer player;

    @BeforeEach
    void shortDelaysAndDistances() {
        Config.MIN_BURROW_DELAY_SECONDS.set(1);
        Config.MAX_BURROW_DELAY_SECONDS.set(2);
        Config.MIN_EMERGENCE_DISTANCE.set(20.0);
        Config.MAX_EMERGENCE_DISTANCE.set(30.0);
        player = world.player(10.5, 0.5, GameType.SURVIVAL);
    }

    @AfterEach
    void resetConfig() {
        TestWorld.resetConfig();
    }

    /**
     * Infects a villager, then deals 100 damage from the player so it dies as a vessel; its last
     * block position is where the remains appear.
     */
    private BlockPos killVesselAt(double x, double z) {
        Villager vessel = world.spawn(EntityType.f_20492_, x, z);
        infect(vessel);
        vessel.m_6469_(player.m_269291_().m_269075_(player), 100F);
        return vessel.m_20183_();
    }

    /** Two mounds in the zone reach the cap of max(2, maxDynamicParasites). */
    private void noRoomForAnotherMound() {
        Config.MAX_DYNAMIC_PARASITES.set(2);
        world.spore("mound", -40, -40);
        world.spore("mound", 40, -40);
    }

    /**
     * Reads the burrow handler's queue for the test level's dimension.
     */
    private List<MoundBurrowHandler.PendingMound> pending() {
        return MoundBurrowHandler.getPendingMoundsForDimension(world.level.m_46472_());
    }

    /**
     * Scout squad members within 8 blocks of the remains.
     */
    private List<Mob> squad(BlockPos remains) {
        return world.level.m_6443_(Mob.class, new AABB(remains).m_82400_(8), m -> m.getPersistentData().m_128471_("is_scout_squad_member"));
    }

    @Test
    void aVesselsDeathLeavesRemainsAndQueuesAMoundNearby() {
        BlockPos remains = killVesselAt(5, 5);

        assertTrue(world.level.m_8055_(remains).m_60713_(SporeWithin.HUMAN_REMAINS.get()));
        MoundBurrowHandler.PendingMound entry = pending().get(0);
        assertFalse(entry.isAssaultSquad);
        assertEquals(remains, entry.remainsPos);
        double dx = entry.spawnPos.m_123341_() - remains.m_123341_(), dz = entry.spawnPos.m_123343_() - remains.m_123343_();
        // Allows a block either side of the 20 to 30 range because spawnPos is in whole blocks.
        assertTrue(Math.sqrt(dx * dx + dz * dz) >= 19 && Math.sqrt(dx * dx + dz * dz) <= 31);
        // A delay of 1 to 2 seconds is 20 to 40 ticks.
        assertTrue(entry.ticksRemaining >= 20 && entry.ticksRemaining <= 40);
    }

    @Test
    void theMoundEmergesInAChamberUnderTheSurfaceAfterTheDelay() {
        // Earning is off so the emerged mound still reads 0 points.
        Config.POINTS_PER_SECOND.set(0);
        BlockPos remains = killVesselAt(5, 5);
        BlockPos spot = pending().get(0).spawnPos;

        world.tick(40);

        assertTrue(pending().isEmpty());
        assertTrue(world.level.m_8055_(remains.m_7495_()).m_60713_(Blocks.f_50195_));
        LivingEntity mound = MoundTracker.getActiveMounds(world.level).iterator().next();
        // The mound stands at y 62, one below the recorded surface_y of 63, with air beside it and
        // block f_50440_ above it.
        assertEquals(new BlockPos(spot.m_123341_(), 62, spot.m_123343_()), mound.m_20183_());
        assertEquals(1, mound.getPersistentData().m_128451_("age"));
        assertEquals(0, mound.getPersistentData().m_128451_("bio_points"));
        assertEquals(63, mound.getPersistentData().m_128451_("surface_y"));
        assertTrue(world.level.m_8055_(mound.m_20183_().m_7918_(1, 0, 1)).m_60795_());
        assertTrue(world.level.m_8055_(mound.m_20183_().m_6630_(1)).m_60713_(Blocks.f_50440_));
    }

    @Test
    void remainsRemovedBeforeTheDelayDropTheEmergence() {
        BlockPos remains = killVesselAt(5, 5);
        // Replacing the remains with f_50016_ before the delay ends leaves neither a pending entry
        // nor a mound.
        world.level.m_7731_(remains, Blocks.f_50016_.m_49966_(), 3);

        world.tick(40);

        assertTrue(pending().isEmpty());
        assertTrue(MoundTracker.getActiveMounds(world.level).isEmpty());
    }

    @Test
    void whereNoMoundMayGrowAnAssaultSquadRisesFromTheRemains() {
        noRoomForAnotherMound();
        BlockPos remains = killVesselAt(5, 5);
        // With the zone full, the queued entry is an assault squad, not a mound.
        assertTrue(pending().get(0).isAssaultSquad);

        world.tick(40);

        assertTrue(world.level.m_8055_(remains).m_60795_());
        List<Mob> squad = squad(remains);
        // Squads here have 2 or 3 members, exactly one leader, and every member targets the
        // player.
        assertTrue(squad.size() == 2 || squad.size() == 3);
        assertEquals(1, squad.stream().filter(m -> m.getPersistentData().m_128471_("is_scout_squad_leader")).count());
        squad.forEach(m -> assertSame(player, m.m_5448_()));
    }

    @Test
    void aSecondSquadInTheSameRegionWaitsForTheScoutCooldown() {
        noRoomForAnotherMound();
        killVesselAt(5, 5);
        world.tick(40);

        // The second kill is about 11 blocks from the first, in the same region, so its remains go
        // but no second leader appears within 60 blocks.
        BlockPos second = killVesselAt(-5, 10);
        world.tick(40);

        assertTrue(world.level.m_8055_(second).m_60795_());
        assertEquals(1, world.level.m_6443_(Mob.class, new AABB(second).m_82400_(60),
                m -> m.getPersistentData().m_128471_("is_scout_squad_leader")).size());
    }

    @Test
    void laterDaysSendStrongerSquadsWithAStrongerLeader() {
        for (long day : new long[]{3, 7}) {
            world = new TestWorld(48);
            player = world.player(10.5, 0.5, GameType.SURVIVAL);
            world.level.m_8615_(day * 24000L);
            noRoomForAnotherMound();
            BlockPos remains = killVesselAt(5, 5);
            world.tick(40);

            List<Mob> squad = squad(remains);
            Mob leader = squad.stream().filter(m -> m.getPersistentData().m_128471_("is_scout_squad_leader")).findFirst().orElseThrow();
            // Day 3 gives 4 members led by a slasher, and day 7 gives 6 led by a wendigo.
            assertEquals(day == 3 ? 4 : 6, squad.size());
            assertEquals(day == 3 ? "slasher" : "wendigo", ForgeRegistries.ENTITY_TYPES.getKey(leader.m_6095_()).m_135815_());
        }
    }

    @Test
    void moundsAndProtosAreTrackedWhileTheyAreInTheLevel() {
        Mob mound = world.spore("mound", 20, 20);
        Mob proto = world.spore("proto", -20, 20);

        assertTrue(MoundTracker.getActiveMounds(world.level).contains(mound));
        assertEquals(1, mound.getPersistentData().m_128451_("age"));
        assertEquals(0, mound.getPersistentData().m_128451_("bio_points"));
        assertTrue(MoundTracker.isProtoActive(world.level));

        mound.m_146870_();
        proto.m_146870_();
        assertFalse(MoundTracker.getActiveMounds(world.level).contains(mound));
        assertFalse(MoundTracker.isProtoActive(world.level));
    }

    @Test
    void aMoundThatJoinsWithAStoredAgeKeepsIt() {
        // The tags are written before m_7967_ adds the entity, so the join handling sees a stored
        // age and keeps both values instead of starting at age 1 with 0 points.
        Mob mound = (Mob) ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("spore", "mound")).m_20615_(world.level);
        mound.getPersistentData().m_128405_("age", 3);
        mound.getPersistentData().m_128405_("bio_points", 3500);
        world.level.m_7967_(mound);

        assertEquals(3, mound.getPersistentData().m_128451_("age"));
        assertEquals(3500, mound.getPersistentData().m_128451_("bio_points"));
    }

    private void allowEveryVessel() {
        // The time equal to START_DAY_TIME is already enough for infection, and with base and cap
        // both 1.0 the chance min(1.0, 1.0 + day * increase) is 1.0.
        world.level.m_8615_(Config.START_DAY_TIME.get());
        Config.VESSEL_INFECTION_CHANCE.set(1.0);
        Config.VESSEL_MAX_INFECTION_CHANCE.set(1.0);
    }

    private boolean spawnsAsVessel(double x, double z) {
        return world.spawn(EntityType.f_20492_, x, z).m_21023_(ModEffects.RED_PLAGUE.get());
    }

    @Test
    void newMobsBecomeVesselsOnceTheStartTimeHasPassed() {
        allowEveryVessel();
        Villager villager = world.spawn(EntityType.f_20492_, 5, 5);
        assertEquals(12000, villager.m_21124_(ModEffects.RED_PLAGUE.get()).m_19557_());
        assertEquals(0, villager.m_21124_(ModEffects.RED_PLAGUE.get()).m_19564_());
        // Spore entities are skipped by the infection check whatever the chance.
        assertFalse(world.spore("inf_human", 6, 6).m_21023_(ModEffects.RED_PLAGUE.get()));

        // One tick before the start time no mob is infected.
        world.level.m_8615_(Config.START_DAY_TIME.get() - 1);
        assertFalse(spawnsAsVessel(7, 7));
    }

    @Test
    void theInfectionChanceGrowsByDayUpToItsCap() {
        Config.VESSEL_INFECTION_CHANCE.set(0.0);
        Config.VESSEL_DAILY_CHANCE_INCREASE.set(0.5);
        Config.VESSEL_MAX_INFECTION_CHANCE.set(1.0);
        Config.START_DAY_TIME.set(0L);
        // Day 0 gives min(1.0, 0 + 0 * 0.5) = 0, so no infection; day 2 gives min(1.0, 0 + 2 *
        // 0.5) = 1.0, so infection.
        assertFalse(spawnsAsVessel(5, 5));
        world.level.m_8615_(2 * 24000L);
        assertTrue(spawnsAsVessel(6, 6));

        // A cap of 0 forces the chance to 0 whatever the day.
        Config.VESSEL_MAX_INFECTION_CHANCE.set(0.0);
        assertFalse(spawnsAsVessel(7, 7));
    }

    @Test
    void theDynamicLimitCapsLivingVesselsInAnArea() {
        allowEveryVessel();
        Config.MIN_DYNAMIC_PARASITES.set(1);
        Config.MAX_DYNAMIC_PARASITES.set(1);
        // With both limits at 1 the first vessel fills the area and the next spawn stays healthy.
        assertTrue(spawnsAsVessel(5, 5));
        assertFalse(spawnsAsVessel(6, 6));
    }

    @Test
    void aDeadMoundsZoneGetsNoVesselNorMoundUntilItsCooldownEnds() {
        // Min, max and floor fix the cooldown at one minute, the 1200 ticks waited below.
        Config.MOUND_DEATH_COOLDOWN_MINUTES_MIN.set(1);
        Config.MOUND_DEATH_COOLDOWN_MINUTES_MAX.set(1);
        Config.MIN_MOUND_DEATH_COOLDOWN_FLOOR_MINUTES.set(0);
        Mob mound = world.spore("mound", 20, 20);
        mound.m_6469_(player.m_269291_().m_269075_(player), 100F);
        assertFalse(mound.m_6084_());

        // Killed before allowEveryVessel, this vessel was infected directly; inside the cooldown
        // its death queues a squad instead of a mound.
        killVesselAt(5, 5);
        assertTrue(pending().get(0).isAssaultSquad);
        allowEveryVessel();
        assertFalse(spawnsAsVessel(6, 6));

        world.tick(1200);
        assertTrue(spawnsAsVessel(7, 7));
    }
}
