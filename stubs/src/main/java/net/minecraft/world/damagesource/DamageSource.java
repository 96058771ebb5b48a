// Stand-in for Minecraft 1.20.1 (the host, not rebuilt): only the members the mod, its example and tests call.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Entity entity;

    public DamageSource(String msgId, Entity entity) {
        this.entity = entity;
    }

    public Entity m_7639_() { return entity; }
}
