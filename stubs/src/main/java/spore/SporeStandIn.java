// Stand-in for the other mod that owns the "spore" namespace (not rebuilt): it registers, as that mod
// would, only the ids the jobs need. Its mobs are plain mobs with no behaviour of their own.
package spore;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

@Mod("spore")
public class SporeStandIn {
    private static final String[] MOBS = {"mound", "proto", "inf_human", "slasher", "wendigo"};
    private static final String[] BLOCKS = {"infested_dirt", "infested_stone", "infested_cobblestone", "infested_sand",
            "infested_red_sand", "infested_gravel", "infested_deepslate", "infested_cobbled_deepslate", "infested_clay",
            "infested_netherrack", "infested_soul_sand", "infested_end_stone", "biomass_block"};

    public SporeStandIn() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        DeferredRegister<EntityType<?>> entities = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "spore");
        for (String id : MOBS) entities.register(id, () -> new EntityType<Mob>(Mob::new, 1.0F, 1.9F));
        entities.register(modBus);

        DeferredRegister<MobEffect> effects = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "spore");
        for (String id : new String[]{"mycelium_ef", "marker"}) {
            effects.register(id, () -> new MobEffect(MobEffectCategory.HARMFUL, 0x5A3D5C) { });
        }
        effects.register(modBus);

        DeferredRegister<Block> blocks = DeferredRegister.create(ForgeRegistries.BLOCKS, "spore");
        for (String id : BLOCKS) blocks.register(id, () -> new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.0F)));
        blocks.register(modBus);
    }
}
