/*
 * Boots the mod when the host constructs it: the constructor attaches the static block and item
 * registers and ModEffects' effect register to the mod-loading bus, registers Config.SPEC as the
 * COMMON config, then puts five handler classes on MinecraftForge.EVENT_BUS. The registers and
 * their RegistryObjects exist from class load, but their suppliers run only when the mod bus fires
 * registration, so get() on them resolves only after that.
 */
package com.example.examplemod;

import com.example.examplemod.effect.ModEffects;
import com.example.examplemod.event.VesselCombatEvents;
import com.example.examplemod.event.VesselLifecycleEvents;
import com.example.examplemod.item.PlagueInjectorItem;
import com.example.examplemod.util.MoundBurrowHandler;
import com.example.examplemod.util.MoundDefenseManager;
import com.example.examplemod.util.MoundEconomyManager;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The class the host constructs. It registers the mod's block, item and effect, the COMMON config,
 * and subscribes the handler classes, whose listeners are all static, on the Forge bus.
 */
@Mod(SporeWithin.MODID)
public class SporeWithin {
    public static final String MODID = "sporewithin";

    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, MODID);
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MODID);

    public static final RegistryObject<Block> HUMAN_REMAINS = BLOCKS.register("human_remains",
            () -> new Block(BlockBehaviour.Properties.m_284310_().m_60978_(0.5F).m_60955_()));
    public static final RegistryObject<Item> PLAGUE_INJECTOR = ITEMS.register("plague_injector", PlagueInjectorItem::new);

    public SporeWithin() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Each register must be attached to the mod bus rather than MinecraftForge.EVENT_BUS, or
        // its entries are never added to the registries.
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        ModEffects.MOB_EFFECTS.register(modEventBus);

        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);

        MinecraftForge.EVENT_BUS.register(VesselCombatEvents.class);
        MinecraftForge.EVENT_BUS.register(VesselLifecycleEvents.class);
        MinecraftForge.EVENT_BUS.register(MoundBurrowHandler.class);
        // Before MoundDefenseManager: a wave its heartbeat queues is not counted down in that same tick.
        MinecraftForge.EVENT_BUS.register(MoundEconomyManager.class);
        MinecraftForge.EVENT_BUS.register(MoundDefenseManager.class);
    }
}
