// Stand-in for Forge 47 (the host, not rebuilt): only the members the mod, its example and tests call.
package net.minecraftforge.registries;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceLocation name;
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();
    private final Map<ResourceKey<V>, V> byKey = new LinkedHashMap<>();

    /** Set for a defaulted registry: getValue answers an unknown id with this entry, not null. */
    private final ResourceLocation defaultKey;

    ForgeRegistry(String name) { this(name, null); }

    ForgeRegistry(String name, String defaultKey) {
        this.name = new ResourceLocation(name);
        this.defaultKey = defaultKey == null ? null : new ResourceLocation(defaultKey);
    }

    @Override
    public void register(ResourceLocation key, V value) {
        if (byId.containsKey(key)) throw new IllegalStateException("Duplicate registration " + key + " in " + name);
        byId.put(key, value);
        byValue.put(value, key);
        byKey.put(new ResourceKey<>(name, key), value);
    }

    @Override
    public boolean containsKey(ResourceLocation key) { return byId.containsKey(key); }

    @Override
    public V getValue(ResourceLocation key) { return byId.getOrDefault(key, defaultKey == null ? null : byId.get(defaultKey)); }

    /**
     * Unlike Forge, where a defaulted registry answers an unknown value with its default key, this
     * stub returns null for any unregistered value.
     */
    @Override
    public ResourceLocation getKey(V value) { return byValue.get(value); }

    @Override
    public Set<Map.Entry<ResourceKey<V>, V>> getEntries() { return byKey.entrySet(); }
}
