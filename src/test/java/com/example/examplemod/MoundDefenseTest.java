/*
 * Exercises mound defense in a live TestWorld: humanoids gaining mycelium on spawn, the
 * heartbeat's sound, marker and defender wave, the aura pulse, hits that cost bio points, squads
 * sized by stage and points, a stage 4 second wave and the cost of a dead defender. Each test gets
 * its own world and a survival player at (30.5, 30.5), and every Config change is undone
 * afterwards.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MoundDefenseTest {
    private static final MobEffect MYCELIUM = TestWorld.effect("spore", "mycelium_ef");
    private static final MobEffect MARKER = TestWorld.effect("spore", "marker");

    /**
     * JUnit makes a new instance per test method, so world and player are fresh each time.
     */
    private final TestWorld world = new TestWorld(48);
    private final ServerPlayer player = world.player(30.5, 30.5, GameType.SURVIVAL);

    @AfterEach
    void resetConfig() {
        // Tests set static Config values; without this reset they would leak into later tests.
        TestWorld.resetConfig();
    }

    /**
     * Static so MoundEconomyTest can reuse it; the tags are written after the spawn, replacing
     * whatever the join handling set.
     */
    static Mob mound(TestWorld world, double x, double z, int age, int points) {
        Mob mound = world.spore("mound", x, z);
        mound.getPersistentData().m_128405_("age", age);
        mound.getPersistentData().m_128405_("bio_points", points);
        return mound;
    }

    private int points(Mob mound) {
        return mound.getPersistentData().m_128451_("bio_points");
    }

    private List<Mob> defenders() {
        return world.level.m_6443_(Mob.class, new AABB(-60, 0, -60, 60, 128, 60), m -> m.getPersistentData().m_128471_("is_mound_defender"));
    }

    private void hit(Mob mound) {
        mound.m_6469_(player.m_269291_().m_269075_(player), 5F);
    }

    /** The defense cooldown counts from game time 0, so a new world waits it out first. */
    private void pastFirstCooldown() {
        // Zeroing the earning rate keeps mounds spawned afterwards from gaining points while the
        // test ticks, so point totals stay exact.
        Config.POINTS_PER_SECOND.set(0);
        world.tick(900);
    }

    @Test
    void humanoidsSpawningInAStageAuraOrNearAStage4MoundGetMycelium() {
        mound(world, 0, 0, 2, 0);
        Villager near = world.spawn(EntityType.f_20492_, 5, 5);
        Villager far = world.spawn(EntityType.f_20492_, 20, 20);
        assertEquals(1, near.m_21124_(MYCELIUM).m_19564_());
        assertEquals(6000, near.m_21124_(MYCELIUM).m_19557_());
        assertFalse(far.m_21023_(MYCELIUM));

        // Chance 1.0 makes the global roll certain: the villager at (40, 40) is about 113 blocks
        // from the stage 4 mound and about 57 from the stage 2 one, beyond the aura that reached
        // (5, 5).
        Config.STAGE_4_GLOBAL_SPAWN_CHANCE.set(1.0);
        mound(world, -40, -40, 4, 0);
        assertTrue(world.spawn(EntityType.f_20492_, 40, 40).m_21023_(MYCELIUM));
    }

    @Test
    void playersByAMoundHearItsHeartbeatAndNonCreativeOnesAreMarked() {
        pastFirstCooldown();
        Mob mound = mound(world, 0, 0, 1, 150);
        player.m_6034_(1.5, 64, 0.5);
        ServerPlayer creative = world.player(0.5, 1.5, GameType.CREATIVE);

        world.tick(25);

        assertTrue(player.heard.contains(SoundEvents.f_215762_));
        assertTrue(creative.heard.contains(SoundEvents.f_215762_));
        // Allows 25 ticks of slack because the heartbeat may fall on any of the 25 ticks run.
        assertEquals(400, player.m_21124_(MARKER).m_19557_(), 25);
        assertFalse(creative.m_21023_(MARKER));
        // The wave of 3 defenders takes the mound from 150 down to 50 points.
        assertEquals(3, defenders().size());
        assertEquals(50, points(mound));
    }

    @Test
    void theAuraPulseGivesMyceliumWithinTheStageRadiusFromStage2() {
        Villager near = world.spawn(EntityType.f_20492_, 5, 5);
        Villager far = world.spawn(EntityType.f_20492_, 20, 20);
        Villager byYoungMound = world.spawn(EntityType.f_20492_, -30, -30);
        // The age is raised only after the spawn, while the age-1 mound at (-32, -32), about 2.8
        // blocks from its villager, gives nothing.
        mound(world, 0, 0, 1, 0).getPersistentData().m_128405_("age", 2);
        mound(world, -32, -32, 1, 0);

        world.tick(30);

        assertEquals(1, near.m_21124_(MYCELIUM).m_19564_());
        assertFalse(far.m_21023_(MYCELIUM));
        assertFalse(byYoungMound.m_21023_(MYCELIUM));
    }

    @Test
    void aHitMoundLosesPointsMarksItsAttackerAndHealsUpToTheStage1Cap() {
        Mob mound = mound(world, 0, 0, 1, 100);

        hit(mound);
        assertEquals(90, points(mound));
        assertEquals(15F, mound.m_21223_());
        assertEquals(600, player.m_21124_(MARKER).m_19557_());

        hit(mound);
        hit(mound);
        assertEquals(30, points(mound));
        assertEquals(13F, mound.m_21223_());

        hit(mound);
        assertEquals(20, points(mound));
        assertEquals(8F, mound.m_21223_());
    }

    @Test
    void defenseSendsTheStageSquadOrOneDefenderAndWaitsAtLeast900Ticks() {
        Config.DEFENSE_COOLDOWN_TICKS.set(20);
        pastFirstCooldown();
        // Same stage, different points: 400 pays for the 5-member squad and ends at 10, while 100
        // ends at 55 with a single defender.
        Mob rich = mound(world, 0, 0, 3, 400);
        Mob poor = mound(world, -30, -30, 3, 100);

        hit(rich);
        assertEquals(5, defenders().size());
        assertEquals(10, points(rich));
        hit(poor);
        assertEquals(6, defenders().size());
        assertEquals(55, points(poor));

        // Refilling the points leaves only the cooldown to explain why the hit after 880 more
        // ticks sends nobody, even though DEFENSE_COOLDOWN_TICKS is 20.
        rich.getPersistentData().m_128405_("bio_points", 400);
        world.tick(880);
        hit(rich);
        assertEquals(6, defenders().size());
    }

    @Test
    void aStage4MoundsHeartbeatSendsASecondWave30TicksLater() {
        pastFirstCooldown();
        Mob mound = mound(world, 0, 0, 4, 700);
        player.m_6034_(3.5, 64, 0.5);

        // Steps one tick at a time until the first wave appears, at most 25, so the later counts
        // run from that tick.
        for (int i = 0; i < 25 && defenders().isEmpty(); i++) world.tick(1);
        assertEquals(4, defenders().size());
        world.tick(29);
        assertEquals(4, defenders().size());
        // The 30th tick after the first wave brings the second 4; together the waves cost 650 of
        // the 700 points.
        world.tick(1);
        assertEquals(8, defenders().size());
        assertEquals(50, points(mound));
    }

    @Test
    void aDefendersDeathCostsTheNearestLiveMoundPoints() {
        pastFirstCooldown();
        Mob mound = mound(world, 0, 0, 1, 200);
        hit(mound);
        Mob defender = defenders().get(0);
        assertSame(player, defender.m_5448_());

        defender.m_6469_(player.m_269291_().m_269075_(player), 100F);

        // After the hit and its defender 90 points remain, and the defender's death takes 25 more.
        assertEquals(90 - 25, points(mound));
    }
}
