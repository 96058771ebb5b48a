/*
 * Checks the mod's registrations and config layout: the first test builds a TestWorld, then finds
 * the block, item and effect under the sporewithin namespace and Config.SPEC registered as COMMON;
 * the second checks the spec's top-level sections and one value's full path.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.effect.ModEffects;
import com.example.examplemod.item.PlagueInjectorItem;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class ModLoadingTest {

    @Test
    void constructingTheModRegistersItsContentAndCommonConfig() {
        new TestWorld(1);
        assertEquals(SporeWithin.HUMAN_REMAINS.get(), TestWorld.block("sporewithin", "human_remains"));
        assertInstanceOf(PlagueInjectorItem.class, ForgeRegistries.ITEMS.getValue(new ResourceLocation("sporewithin", "plague_injector")));
        assertEquals(ModEffects.RED_PLAGUE.get(), TestWorld.effect("sporewithin", "red_plague"));
        // Matches Config.SPEC by identity, so an equal copy of the spec, or the same spec under
        // another config type, would not count.
        assertTrue(ModLoadingContext.get().getConfigs().stream()
                .anyMatch(c -> c.getType() == ModConfig.Type.COMMON && c.getSpec() == Config.SPEC));
    }

    @Test
    void configSpecHasFiveSectionsHoldingEveryValue() {
        List<ForgeConfigSpec.ConfigValue<?>> values = Config.SPEC.getValues();
        Set<String> sections = values.stream().map(v -> v.getPath().get(0)).collect(Collectors.toSet());
        // Set equality fails both on a value placed outside these five sections and on a section
        // left with no values.
        assertEquals(Set.of("Infection and Vessels", "Vessel Limits and Mound Emergence", "Mound Defense and Auras",
                "Mound Bio-Points Economy, Evolution and Raids", "Umarmer Incubator and Squads"), sections);
        // Pins the section-then-key path of one value, so renaming either part breaks the test.
        assertEquals(List.of("Mound Defense and Auras", "myceliumDurationTicks"), Config.MYCELIUM_DURATION_TICKS.getPath());
    }
}
