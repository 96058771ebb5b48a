// Stand-in for Minecraft 1.20.1 (the host, not rebuilt): only the members the mod, its example and tests call.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static MutableComponent m_237113_(String text) { return new MutableComponent(text); }
}
