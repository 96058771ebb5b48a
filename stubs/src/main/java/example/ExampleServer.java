// Stand-in for the host's start (Minecraft 1.20.1 + Forge 47, not rebuilt): it does the host's part and no
// more. It loads the mod and the "spore" stand-in as Forge would, builds a small flat world with a player and
// a few mobs, has the player use the Plague Injector on one villager, and runs the server's tick loop.
// Everything it prints was computed by the mod's own classes.
package example;

import com.example.examplemod.SporeWithin;
import com.example.examplemod.effect.ModEffects;
import com.example.examplemod.util.MoundBurrowHandler;
import com.example.examplemod.util.MoundTracker;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModLoader;
import spore.SporeStandIn;

public class ExampleServer {
    public static void main(String[] args) {
        int seconds = args.length > 0 ? Integer.parseInt(args[0]) : 1500;
        ModLoader.loadMods(SporeWithin.class, SporeStandIn.class);

        MinecraftServer server = new MinecraftServer(20260801L);
        ServerLevel level = server.createFlatLevel(Level.f_46428_, 128);
        ServerPlayer player = new ServerPlayer(level);
        player.m_7678_(0.5, 64, 0.5, 0F, 0F);
        level.m_8834_(player);
        List<Mob> mobs = new ArrayList<>();
        for (BlockPos pos : List.of(new BlockPos(6, 64, 4), new BlockPos(-8, 64, 5), new BlockPos(3, 64, -9))) {
            mobs.add(EntityType.f_20492_.m_262496_(level, pos, MobSpawnType.NATURAL));
        }
        mobs.add(EntityType.f_20501_.m_262496_(level, new BlockPos(-5, 64, -6), MobSpawnType.NATURAL));

        ItemStack injector = new ItemStack(SporeWithin.PLAGUE_INJECTOR.get());
        player.m_21008_(InteractionHand.MAIN_HAND, injector);
        injector.m_41720_().m_6880_(injector, player, mobs.get(0), InteractionHand.MAIN_HAND);
        System.out.println("t=0s " + player.shown.get(0).getString() + " (villager at " + mobs.get(0).m_20183_() + ")");

        String last = "";
        for (int second = 1; second <= seconds; second++) {
            // Twenty ticks run back to back with hasTimeLeft always true, so a simulated second
            // costs no waiting, unlike the real server, which spaces ticks about 50 ms apart.
            for (int tick = 0; tick < 20; tick++) server.m_5705_(() -> true);
            String now = describe(level);
            if (!now.equals(last)) System.out.println("t=" + second + "s " + now);
            last = now;
        }
    }

    private static String describe(ServerLevel level) {
        List<String> parts = new ArrayList<>();
        int vessels = 0;
        for (Entity entity : level.m_8583_()) {
            if (entity instanceof LivingEntity living && living.m_21023_(ModEffects.RED_PLAGUE.get())) vessels++;
        }
        parts.add("vessels=" + vessels);
        for (MoundBurrowHandler.PendingMound pending : MoundBurrowHandler.getPendingMoundsForDimension(level.m_46472_())) {
            boolean remains = level.m_8055_(pending.remainsPos).m_60713_(SporeWithin.HUMAN_REMAINS.get());
            parts.add((remains ? "remains at " : "") + pending.remainsPos + " -> " + (pending.isAssaultSquad ? "assault squad" : "mound at " + pending.spawnPos) + " pending");
        }
        for (LivingEntity mound : MoundTracker.getActiveMounds(level)) {
            parts.add("mound at " + mound.m_20183_() + " age=" + mound.getPersistentData().m_128451_("age")
                    + " bio_points=" + (mound.getPersistentData().m_128451_("bio_points") / 100 * 100) + "+");
        }
        return String.join(", ", parts);
    }
}
