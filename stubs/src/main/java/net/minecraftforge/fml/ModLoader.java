// Stand-in for Forge 47 (the host, not rebuilt): only the members the mod, its example and tests call.
package net.minecraftforge.fml;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/**
 * The host's part in starting mods, as Forge does it: construct each @Mod class, subscribe the
 * @Mod.EventBusSubscriber classes of its package, fire registration, then load the configs.
 */
public final class ModLoader {
    private ModLoader() {
    }

    public static void loadMods(Class<?>... modClasses) {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        try {
            for (Class<?> modClass : modClasses) {
                modClass.getDeclaredConstructor().newInstance();
                subscribeAnnotatedClasses(modClass, modBus);
            }
        } catch (ReflectiveOperationException | IOException | URISyntaxException e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
        // Only these five registries get a RegisterEvent, whereas Forge fires one for every
        // registry.
        for (var registry : List.of(ForgeRegistries.BLOCKS, ForgeRegistries.ITEMS, ForgeRegistries.ENTITY_TYPES,
                ForgeRegistries.MOB_EFFECTS, ForgeRegistries.SOUND_EVENTS)) {
            modBus.post(new RegisterEvent(registry));
        }
        // No config file is read, so each value keeps its default; Forge loads or creates the file
        // before firing this.
        for (ModConfig config : ModLoadingContext.get().getConfigs()) modBus.post(new ModConfigEvent.Loading(config));
    }

    private static void subscribeAnnotatedClasses(Class<?> modClass, IEventBus modBus)
            throws IOException, URISyntaxException, ClassNotFoundException {
        String modid = modClass.getAnnotation(Mod.class).value();
        Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        Path packageDir = root.resolve(modClass.getPackageName().replace('.', '/'));
        // Subscribers are found only by walking the package directory on disk, so classes in a jar
        // are never subscribed; Forge reads them from its annotation scan.
        if (!Files.isDirectory(packageDir)) return;
        List<Path> classFiles;
        try (Stream<Path> files = Files.walk(packageDir)) {
            classFiles = files.filter(file -> file.toString().endsWith(".class")).toList();
        }
        for (Path file : classFiles) {
            String name = root.relativize(file).toString().replace(java.io.File.separatorChar, '.').replaceAll("\\.class$", "");
            Class<?> type = Class.forName(name, false, modClass.getClassLoader());
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modid)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }
    }
}
