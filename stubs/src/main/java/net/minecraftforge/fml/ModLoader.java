// Stand-in for Forge (the mod loader and host API), which cannot be had here.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Loads the mods on the class path as Forge does: each modId in a META-INF/mods.toml, its @Mod
 * class and @Mod.EventBusSubscriber classes in the class path entry that holds that file, then its
 * SERVER configs from the world folder, then the server's commands.
 */
public final class ModLoader {
    private ModLoader() {
    }

    public static void load(final MinecraftServer server, final Path world) throws Exception {
        ClassLoader loader = ModLoader.class.getClassLoader();
        for (URL url : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            Path root = Path.of(url.toURI()).getParent().getParent();
            List<Class<?>> classes;
            try (Stream<Path> files = Files.walk(root)) {
                // Every class under the root is loaded to read its annotations, and a class that
                // cannot be found aborts the load, while Forge reads annotations from scanned
                // bytecode without loading the classes.
                classes = files.map(root::relativize).map(Path::toString).filter(n -> n.endsWith(".class"))
                        .map(n -> n.substring(0, n.length() - 6).replace(root.getFileSystem().getSeparator(), "."))
                        .<Class<?>>map(n -> classFor(n, loader)).toList();
            }
            for (Config mod : new TomlParser().parse(url).<List<Config>>get("mods")) {
                loadMod(mod.get("modId"), classes, world);
            }
        }
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands()));
    }

    private static void loadMod(final String modId, final List<Class<?>> classes, final Path world) throws Exception {
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(modId);
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                // A constructor that fails here propagates and stops all loading, while Forge
                // collects such failures as mod loading errors.
                c.getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
            }
        }
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber subscriber = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? context.getModEventBus() : MinecraftForge.EVENT_BUS)
                        .register(c);
            }
        }
        for (ModConfig config : context.getConfigs()) {
            config.getSpec().load(world.resolve("serverconfig").resolve(config.getFileName()));
            context.getModEventBus().post(new ModConfigEvent.Loading(config));
        }
    }

    private static Class<?> classFor(final String name, final ClassLoader loader) {
        try {
            return Class.forName(name, false, loader);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
