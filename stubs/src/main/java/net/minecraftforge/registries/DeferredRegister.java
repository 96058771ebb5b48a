// Stand-in for Forge 47 (the host, not rebuilt): only the members the mod, its example and tests call.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Entries are created only when the host fires the RegisterEvent of their registry. */
public class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modid;
    private final Map<RegistryObject<? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(IForgeRegistry<T> registry, String modid) {
        this.registry = registry;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry, modid);
    }

    /**
     * Forge throws once the RegisterEvent has fired, but this accepts entries at any time, and a
     * late one is not added unless the event fires again.
     */
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        RegistryObject<I> object = new RegistryObject<>(new ResourceLocation(modid, name));
        entries.put(object, supplier);
        return object;
    }

    public void register(IEventBus modBus) {
        modBus.register(new Object() {
            @SubscribeEvent
            public void onRegister(RegisterEvent event) {
                if (event.getForgeRegistry() == registry) entries.forEach(DeferredRegister.this::add);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <I extends T> void add(RegistryObject<I> object, Supplier<? extends T> supplier) {
        I value = (I) supplier.get();
        registry.register(object.getId(), value);
        object.bind(value);
    }
}
