// Stand-in for the dedicated server's main class, with NeoForge's loading of the mod folded in.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.spongepowered.asm.mixin.Mixins;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public class Main {

    public static void main(String[] args) throws Exception {
        MinecraftServer server = start(System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) server.handleConsoleInput(line);
        }
    }

    /**
     * Loads the mod that holds META-INF/neoforge.mods.toml as NeoForge does: constructs its @Mod
     * class, registers its @EventBusSubscriber classes on the game bus, then lets it register its
     * commands. Mixin classes are woven into the game, never loaded as classes of their own.
     */
    public static MinecraftServer start(PrintStream out) throws Exception {
        IEventBus modBus = BusBuilder.builder().build();
        IEventBus gameBus = BusBuilder.builder().build();
        MinecraftServer server = new MinecraftServer(gameBus, out);
        List<String> mixinPackages = Mixins.getConfigs().stream().map(config -> config.getConfig().getMixinPackage()).toList();
        for (String name : modClassNames(ClassLoader.getSystemResource("META-INF/neoforge.mods.toml"))) {
            if (mixinPackages.stream().anyMatch(name::startsWith)) continue;
            Class<?> type = Class.forName(name, false, ClassLoader.getSystemClassLoader());
            if (type.isAnnotationPresent(Mod.class)) {
                type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, new ModContainer());
            }
            if (type.isAnnotationPresent(EventBusSubscriber.class)) gameBus.register(type);
        }
        gameBus.post(new RegisterCommandsEvent(server.dispatcher));
        out.println("Server started");
        return server;
    }

    /** The classes in the jar or folder that holds the mod's neoforge.mods.toml. */
    private static List<String> modClassNames(URL toml) throws Exception {
        Path root = toml.getProtocol().equals("jar")
                ? FileSystems.newFileSystem(Path.of(((JarURLConnection) toml.openConnection()).getJarFileURL().toURI())).getPath("/")
                : Path.of(toml.toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            return files.map(file -> root.relativize(file).toString())
                    .filter(file -> file.endsWith(".class"))
                    .map(file -> file.substring(0, file.length() - ".class".length()).replace('/', '.'))
                    .toList();
        }
    }
}
