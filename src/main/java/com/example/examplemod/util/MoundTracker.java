/*
 * Per-dimension registries of mound entities and of proto-like entities, filled by join calls and
 * emptied by leave or death calls. Readers prune members failing m_6084_ or passing m_213877_
 * before use. The sets are concurrent and created lazily per dimension key. A mound joining
 * without a stored age gets age 1 and zero bio points, both in its persistent data and through
 * MoundEconomyManager. isProtoActive falls back to scanning the level when nothing is tracked.
 */
package com.example.examplemod.util;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class MoundTracker {

    private static final ResourceLocation SPORE_MOUND_ID = new ResourceLocation("spore", "mound");
    private static final ResourceLocation PROTO_ID = new ResourceLocation("spore", "proto");

    /**
     * Keyed by dimension so levels never see each other's mounds; each set is created on first
     * use.
     */
    private static final Map<ResourceKey<Level>, Set<LivingEntity>> ACTIVE_MOUNDS = new ConcurrentHashMap<>();
    private static final Map<ResourceKey<Level>, Set<Entity>> ACTIVE_PROTOS = new ConcurrentHashMap<>();

    public static void onEntityJoin(ServerLevel level, Entity entity) {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (id == null) return;

        // The namespace is matched exactly; the path must equal "mound", or merely contain proto,
        // brain or mind, so a path like "mind_x" counts as a proto.
        if (id.m_135827_().equals("spore")) {
            if (id.m_135815_().equals("mound") && entity instanceof LivingEntity living) {
                ACTIVE_MOUNDS.computeIfAbsent(level.m_46472_(), k -> Collections.newSetFromMap(new ConcurrentHashMap<>())).add(living);

                // Initialisation runs only when no age is stored, so an age already saved on the
                // entity survives rejoining.
                if (!living.getPersistentData().m_128441_("age")) {
                    living.getPersistentData().m_128405_("age", 1);
                    living.getPersistentData().m_128405_("bio_points", 0);
                    MoundEconomyManager.setMoundAge(living, 1);
                    MoundEconomyManager.suppressEarlyBlockSpread(living, 1);
                }
            } else if (id.m_135815_().contains("proto") || id.m_135815_().contains("brain") || id.m_135815_().contains("mind")) {
                ACTIVE_PROTOS.computeIfAbsent(level.m_46472_(), k -> Collections.newSetFromMap(new ConcurrentHashMap<>())).add(entity);
            }
        }
    }

    public static void onEntityLeaveOrDeath(ServerLevel level, Entity entity) {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (id == null) return;

        if (id.m_135827_().equals("spore")) {
            // A mound-typed entity that is not a LivingEntity was never added and is ignored here
            // too.
            if (id.m_135815_().equals("mound") && entity instanceof LivingEntity living) {
                Set<LivingEntity> mounds = ACTIVE_MOUNDS.get(level.m_46472_());
                if (mounds != null) mounds.remove(living);
            } else if (id.m_135815_().contains("proto") || id.m_135815_().contains("brain") || id.m_135815_().contains("mind")) {
                Set<Entity> protos = ACTIVE_PROTOS.get(level.m_46472_());
                if (protos != null) protos.remove(entity);
            }
        }
    }

    /**
     * Returns the live shared set after pruning it in place, not a copy, so callers iterate the
     * tracker's own set.
     */
    public static Set<LivingEntity> getActiveMounds(ServerLevel level) {
        Set<LivingEntity> mounds = ACTIVE_MOUNDS.get(level.m_46472_());
        // An unknown dimension or an empty set yields the immutable empty set.
        if (mounds == null || mounds.isEmpty()) return Collections.emptySet();

        mounds.removeIf(m -> !m.m_6084_() || m.m_213877_());
        return mounds;
    }

    public static boolean isProtoActive(ServerLevel level) {
        Set<Entity> protos = ACTIVE_PROTOS.get(level.m_46472_());
        if (protos != null) {
            protos.removeIf(p -> !p.m_6084_() || p.m_213877_());
            if (!protos.isEmpty()) return true;
        }

        // The fallback scan stops at the first match and caches it, so later calls take the set
        // path instead.
        for (Entity e : level.m_8583_()) {
            if (e.m_6084_() && !e.m_213877_()) {
                ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_());
                if (id != null && id.m_135827_().equals("spore") && 
                   (id.m_135815_().contains("proto") || id.m_135815_().contains("brain") || id.m_135815_().contains("mind"))) {
                    ACTIVE_PROTOS.computeIfAbsent(level.m_46472_(), k -> Collections.newSetFromMap(new ConcurrentHashMap<>())).add(e);
                    return true;
                }
            }
        }
        return false;
    }
}
