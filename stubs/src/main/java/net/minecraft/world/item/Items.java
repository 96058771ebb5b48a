// Stand-in for Minecraft 1.20.1 (the host, not rebuilt): only the members the mod, its example and tests call.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    public static final Item f_41852_ = register("air", new Item.Properties());
    public static final Item f_42409_ = register("flint_and_steel", new Item.Properties().m_41503_(64));
    public static final Item f_42613_ = register("fire_charge", new Item.Properties());
    public static final Item f_42000_ = register("torch", new Item.Properties());
    public static final Item f_42053_ = register("soul_torch", new Item.Properties());
    /**
     * A plain Item here; in Minecraft the torch and campfire items are block items that place
     * their blocks.
     */
    public static final Item f_42781_ = register("campfire", new Item.Properties());
    public static final Item f_42448_ = register("lava_bucket", new Item.Properties().m_41487_(1));

    private static Item register(String id, Item.Properties properties) {
        Item item = new Item(properties);
        ForgeRegistries.ITEMS.register(new ResourceLocation(id), item);
        return item;
    }
}
