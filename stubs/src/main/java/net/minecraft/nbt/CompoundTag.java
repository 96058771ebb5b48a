// Stand-in for Minecraft 1.20.1 (the host, not rebuilt): only the members the mod, its example and tests call.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Number> tags = new HashMap<>();

    public boolean m_128441_(String key) { return tags.containsKey(key); }

    public void m_128405_(String key, int value) { tags.put(key, value); }

    public int m_128451_(String key) { return tags.getOrDefault(key, 0).intValue(); }

    public void m_128356_(String key, long value) { tags.put(key, value); }

    public long m_128454_(String key) { return tags.getOrDefault(key, 0).longValue(); }

    public void m_128379_(String key, boolean value) { tags.put(key, (byte) (value ? 1 : 0)); }

    public boolean m_128471_(String key) { return tags.getOrDefault(key, 0).byteValue() != 0; }
}
