package com.example.examplemod;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import spore.SporeStandIn;

/**
 * A host for the tests: the mod and the spore stand-in are loaded once, as Forge would; each world
 * is a new flat level under its own dimension, so the mod's per-dimension state never leaks
 * between tests. Ground is grass at y 63; entities stand at y 64.
 */
public final class TestWorld {
    private static int worlds;

    static {
        ModLoader.loadMods(SporeWithin.class, SporeStandIn.class);
    }

    public final MinecraftServer server = new MinecraftServer(7L);
    public final ServerLevel level;

    public TestWorld(int radius) {
        ResourceKey<Level> dimension =
                new ResourceKey<>(new ResourceLocation("dimension"), new ResourceLocation("test", "world" + worlds++));
        level = server.createFlatLevel(dimension, radius);
    }

    public ServerPlayer player(double x, double z, GameType mode) {
        ServerPlayer player = new ServerPlayer(level);
        player.m_143403_(mode);
        player.m_7678_(x, 64, z, 0F, 0F);
        level.m_8834_(player);
        return player;
    }

    public <T extends Entity> T spawn(EntityType<T> type, double x, double z) {
        return type.m_262496_(level, BlockPos.m_274561_(x, 64, z), MobSpawnType.NATURAL);
    }

    public Mob spore(String path, double x, double z) {
        return (Mob) spawn(ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("spore", path)), x, z);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.m_5705_(() -> true);
    }

    public static MobEffect effect(String namespace, String path) {
        return ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(namespace, path));
    }

    public static Block block(String namespace, String path) {
        return ForgeRegistries.BLOCKS.getValue(new ResourceLocation(namespace, path));
    }

    /** Puts every config value back to its default. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void resetConfig() {
        for (ForgeConfigSpec.ConfigValue value : Config.SPEC.getValues()) value.set(value.getDefault());
    }
}
