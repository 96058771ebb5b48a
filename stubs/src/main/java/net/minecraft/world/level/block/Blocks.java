// Stand-in for Minecraft 1.20.1 (the host, not rebuilt): only the members the mod, its example and tests call.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    public static final Block f_50016_ = register("air", true, true, false);
    public static final Block f_50083_ = register("fire", false, true, false);
    public static final Block f_50440_ = register("grass_block", false, false, true);
    public static final Block f_50493_ = register("dirt", false, false, true);
    public static final Block f_50195_ = register("mycelium", false, false, true);
    public static final Block f_50069_ = register("stone", false, false, true);
    public static final Block f_50652_ = register("cobblestone", false, false, true);
    public static final Block f_49992_ = register("sand", false, false, true);
    public static final Block f_49993_ = register("red_sand", false, false, true);
    public static final Block f_49994_ = register("gravel", false, false, true);
    public static final Block f_152550_ = register("deepslate", false, false, true);
    public static final Block f_152551_ = register("cobbled_deepslate", false, false, true);
    public static final Block f_50129_ = register("clay", false, false, true);
    public static final Block f_50134_ = register("netherrack", false, false, true);
    public static final Block f_50135_ = register("soul_sand", false, false, true);
    public static final Block f_50136_ = register("soul_soil", false, false, true);
    public static final Block f_50259_ = register("end_stone", false, false, true);
    public static final Block f_50752_ = register("bedrock", false, false, true);
    public static final Block f_50375_ = register("barrier", false, false, true);
    public static final Block f_50546_ = register("coarse_dirt", false, false, true);
    public static final Block f_50599_ = register("podzol", false, false, true);
    public static final Block f_152549_ = register("rooted_dirt", false, false, true);
    public static final Block f_50072_ = register("brown_mushroom", false, false, false);
    public static final Block f_50073_ = register("red_mushroom", false, false, false);
    public static final Block f_50693_ = register("warped_roots", false, true, false);
    public static final Block f_50654_ = register("crimson_roots", false, true, false);
    public static final Block f_50694_ = register("nether_sprouts", false, true, false);

    /**
     * Each block here has only three flags and one default state; Minecraft blocks have many more
     * properties, and some have several states, such as grass_block's snowy state.
     */
    private static Block register(String id, boolean air, boolean replaceable, boolean solid) {
        BlockBehaviour.Properties properties = BlockBehaviour.Properties.m_284310_();
        properties.air = air;
        properties.replaceable = replaceable;
        properties.solid = solid;
        Block block = new Block(properties);
        ForgeRegistries.BLOCKS.register(new ResourceLocation(id), block);
        return block;
    }
}
