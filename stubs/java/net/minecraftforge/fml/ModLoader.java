// Stand-in for Forge 47 (FML): loads the mod as Forge does: finds the @Mod class and the event subscribers
// among the classes beside META-INF/mods.toml, constructs the mod, fires the registry events (blocks, items,
// creative tabs), common setup, and on the client starts Minecraft, whose start fires the client events.
package net.minecraftforge.fml;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public class ModLoader {
    private static boolean loaded;

    /** Loads the mods once per process, for the given side. */
    public static synchronized void loadMods(Dist dist) throws ReflectiveOperationException, IOException {
        if (loaded) return;
        loaded = true;
        Blocks.bootstrap();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModList.get().ids.addAll(List.of("minecraft", "forge"));
        try {
            Class.forName("xfacthd.framedblocks.api.FramedBlocksAPI", false, ModLoader.class.getClassLoader());
            ModList.get().ids.add("framedblocks");
        } catch (ClassNotFoundException absent) {
            // FramedBlocks is not installed.
        }

        List<Class<?>> mods = new ArrayList<>();
        for (Class<?> type : modClasses()) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(dist)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null) {
                ModList.get().ids.add(mod.value());
                mods.add(type);
            }
        }
        for (Class<?> mod : mods) mod.getDeclaredConstructor().newInstance();

        modBus.post(new RegisterEvent(ForgeRegistries.BLOCKS));
        modBus.post(new RegisterEvent(ForgeRegistries.ITEMS));
        modBus.post(new RegisterEvent(BuiltInRegistries.CREATIVE_MODE_TAB));
        modBus.post(new FMLCommonSetupEvent());
        if (dist == Dist.CLIENT) new Minecraft(modBus);
    }

    /** The classes in every classpath folder that holds a META-INF/mods.toml, loaded but not initialised. */
    private static List<Class<?>> modClasses() throws IOException, ClassNotFoundException {
        ClassLoader loader = ModLoader.class.getClassLoader();
        List<Class<?>> classes = new ArrayList<>();
        for (URL modsToml : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            Path root;
            try {
                root = Path.of(modsToml.toURI()).getParent().getParent();
            } catch (URISyntaxException | IllegalArgumentException e) {
                throw new IOException("Mods are loaded from folders only: " + modsToml, e);
            }
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                    String name = root.relativize(file).toString().replace('\\', '/').replace('/', '.');
                    classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
                }
            }
        }
        return classes;
    }
}
