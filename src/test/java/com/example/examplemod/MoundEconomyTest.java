/*
 * Checks the mound economy over ticked time: earning each second and climbing stages without
 * falling back, block spread from a configured stage, restoring the surface below that stage, a
 * nighttime raid paid from points, and a mound turning into a proto that stops other mounds
 * earning until it leaves. Mounds come from MoundDefenseTest.mound, and Config changes are reset
 * after each test.
 */
package com.example.examplemod;

import static com.example.examplemod.MoundDefenseTest.mound;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.util.MoundTracker;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MoundEconomyTest {
    private final TestWorld world = new TestWorld(48);
    private final ServerPlayer player = world.player(30.5, 30.5, GameType.SURVIVAL);

    @AfterEach
    void resetConfig() {
        TestWorld.resetConfig();
    }

    private static int tag(Mob mound, String key) {
        return mound.getPersistentData().m_128451_(key);
    }

    @Test
    void moundsEarnPointsEachSecondAndRiseThroughStagesWithoutFalling() {
        Config.POINTS_PER_SECOND.set(3);
        // 1197 plus one second's 3 points gives 1200, where age 2 and the stage 2 surface patch
        // are expected.
        Mob mound = mound(world, 0, 0, 1, 1197);

        world.tick(20);
        assertEquals(1200, tag(mound, "bio_points"));
        assertEquals(2, tag(mound, "age"));
        assertTrue(mound.getPersistentData().m_128471_("stage2_surface_patch_generated"));
        assertTrue(world.level.m_8055_(new BlockPos(0, 63, 0)).m_60713_(Blocks.f_50195_));

        // Zeroing the points afterwards leaves age at 2; the next second only adds 3.
        mound.getPersistentData().m_128405_("bio_points", 0);
        world.tick(20);
        assertEquals(2, tag(mound, "age"));
        assertEquals(3, tag(mound, "bio_points"));
    }

    @Test
    void blocksSpreadFromTheConfiguredStage() {
        Config.MIN_STAGE_FOR_BLOCK_SPREAD.set(1);
        mound(world, 0, 0, 1, 0);

        world.tick(400);

        int infected = 0;
        // Counts, in a 25 by 25 area from y 61 to 63 around the mound, each block in the spore
        // namespace or with path mycelium, so any spread at all passes.
        for (int x = -12; x <= 12; x++) {
            for (int z = -12; z <= 12; z++) {
                for (int y = 61; y <= 63; y++) {
                    ResourceLocation id = ForgeRegistries.BLOCKS.getKey(world.level.m_8055_(new BlockPos(x, y, z)).m_60734_());
                    if (id.m_135827_().equals("spore") || id.m_135815_().equals("mycelium")) infected++;
                }
            }
        }
        assertTrue(infected > 0);
    }

    @Test
    void belowTheSpreadStageTheSurfaceAroundAStage1MoundIsRestored() {
        Mob mound = mound(world, 0, 0, 1, 0);
        // surface_y is set by hand because this mound was spawned directly rather than emerged;
        // the two placed blocks are what one tick must undo.
        mound.getPersistentData().m_128405_("surface_y", 63);
        world.level.m_7731_(new BlockPos(1, 63, 0), Blocks.f_50195_.m_49966_(), 3);
        world.level.m_7731_(new BlockPos(1, 64, 0), Blocks.f_50693_.m_49966_(), 3);

        world.tick(1);

        assertTrue(world.level.m_8055_(new BlockPos(1, 63, 0)).m_60713_(Blocks.f_50440_));
        assertTrue(world.level.m_8055_(new BlockPos(1, 64, 0)).m_60795_());
    }

    @Test
    void atNightAStage2MoundPaysForARaidOnTheNearestPlayer() {
        Config.POINTS_PER_SECOND.set(0);
        Mob mound = mound(world, 0, 0, 2, 150);
        // With earning off, 200 ticks at the starting time leave the 150 points untouched.
        world.tick(200);
        assertEquals(150, tag(mound, "bio_points"));

        // At time 14000 the raid costs 100 points and sends 2 mobs targeting the only player.
        world.level.m_8615_(14000L);
        world.tick(200);

        assertEquals(50, tag(mound, "bio_points"));
        List<Mob> raiders = world.level.m_6443_(Mob.class, new AABB(-10, 0, -10, 10, 128, 10), m -> m.m_5448_() == player);
        assertEquals(2, raiders.size());
    }

    @Test
    void atTheThresholdAMoundBecomesAProtoThatHaltsOtherMounds() {
        // One point short of the threshold, so the first second's earning crosses it.
        Mob mound = mound(world, 0, 0, 4, Config.PROTO_BRAIN_POINTS_THRESHOLD.get() - 1);
        Mob other = mound(world, -30, -30, 1, 0);

        world.tick(20);

        assertTrue(mound.m_213877_());
        Mob proto = world.level.m_6443_(Mob.class, new AABB(-2, 60, -2, 2, 70, 2), m -> m != mound).get(0);
        assertEquals("proto", ForgeRegistries.ENTITY_TYPES.getKey(proto.m_6095_()).m_135815_());
        assertTrue(player.heard.contains(SoundEvents.f_12563_));
        assertEquals(1, player.shown.size());
        // While the proto lives, the other mound's points do not move over 40 ticks.
        int earned = tag(other, "bio_points");
        world.tick(40);
        assertEquals(earned, tag(other, "bio_points"));

        // Once the proto is removed, the next second adds exactly 1 to the other mound, which is
        // then the first tracked mound left.
        proto.m_146870_();
        world.tick(20);
        assertFalse(MoundTracker.isProtoActive(world.level));
        assertEquals(earned + 1, tag(other, "bio_points"));
        assertSame(other, MoundTracker.getActiveMounds(world.level).iterator().next());
    }
}
