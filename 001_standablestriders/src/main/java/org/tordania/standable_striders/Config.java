/*
 * Keeps two volatile flags that decide whether a strider is affected, and mirrors them to a
 * pretty-printed JSON file under the config directory. load writes defaults when the file is
 * missing, and otherwise parses the file and copies its values into the flags. save goes the other
 * way by building the JSON structure from the current flags. reload simply calls load. open asks
 * the operating system to show the file, and affectsStrider combines both flags for a given
 * strider.
 */
package org.tordania.standable_striders;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;

import net.minecraft.world.entity.monster.Strider;

public class Config {

    /**
     * The path is relative, so it resolves against the process working directory.
     */
    private static final Path CONFIG_PATH = Paths.get("config", "Standable_Striders.json");
    /**
     * Gson's HTML-safe escaping would write '=' as a unicode escape, so disabling it keeps the
     * section key readable in the file.
     */
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create();
    public static final String VERSION = "v1.1";

    // Fields
    public static volatile boolean STANDABLE_STRIDERS = true;
    /**
     * volatile makes values written by load or reload visible to threads that later call
     * affectsStrider.
     */
    public static volatile boolean ONLY_SADDLED = false;

    // Config data structure
    private static class ConfigData {
        /**
         * The key string groups the options under one JSON object, so the file holds a single
         * nested section.
         */
        @SerializedName("=====| Standable Striders |=====")
        Main main = new Main();
    }

    private static class Main {
        @SerializedName("Enabled")
        boolean enabled = true;

        @SerializedName("Apply only to saddled Striders")
        boolean onlySaddledStriders = false;
    }

    // Affect strider
    public static boolean affectsStrider(Strider strider) {
        // For example, with enabled true and only-saddled true, an unsaddled strider gives false,
        // and a saddled one gives true.
        return STANDABLE_STRIDERS && strider != null && (!ONLY_SADDLED || strider.isSaddled());
    }

    // Load config
    public static void load() {
        try {
            if (Files.notExists(CONFIG_PATH)) {
                // getParent is the "config" directory here. The null check only matters for a
                // single-element path.
                if (CONFIG_PATH.getParent() != null) Files.createDirectories(CONFIG_PATH.getParent());
                final ConfigData defaults = new ConfigData();
                // The defaults are written first and then applied, so the file and the flags start
                // out equal.
                try (Writer w = Files.newBufferedWriter(CONFIG_PATH)) { GSON.toJson(defaults, w); }
                applyFrom(defaults);
                return;
            }
            ConfigData data;
            try (Reader r = Files.newBufferedReader(CONFIG_PATH)) {
                data = GSON.fromJson(r, ConfigData.class);
                // Gson returns null for an empty file. Keys missing from a non-empty file keep the
                // field-initialiser defaults, because the objects are built through their no-arg
                // constructors.
                if (data == null) data = new ConfigData();
                applyFrom(data);
            }
        } catch (IOException e) {
            // The flags keep their previous values when reading fails.
            System.err.println("[Standable Striders] Failed to load config: " + CONFIG_PATH + ": " + e.getMessage());
        }
    }

    // Save config
    public static void save() {
        final ConfigData data = toConfigData();
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer w = Files.newBufferedWriter(CONFIG_PATH)) { GSON.toJson(data, w); }
        } catch (IOException e) {
            System.err.println("[Standable Striders] Failed to save config: " + e.getMessage());
            // Unlike load, a write failure is rethrown unchecked to the caller after it is logged.
            throw new UncheckedIOException(e);
        }
    }

    // Reload config
    public static void reload() {
        load();
    }

    // Open the config file
    public static boolean open() {
        String os = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
        try {
            if (os.contains("win")) {
                // start treats its first quoted argument as a window title, so the empty title
                // keeps the path from being taken as one.
                new ProcessBuilder("cmd", "/c", "start", "\"\"", CONFIG_PATH.toAbsolutePath().toString()).start();
                System.out.println("Requested Windows to open the file.");
                return true;
            } else if (os.contains("mac")) {
                new ProcessBuilder("open", CONFIG_PATH.toAbsolutePath().toString()).start();
                System.out.println("Requested macOS to open the file.");
                return true;
            } else {
                new ProcessBuilder("xdg-open", CONFIG_PATH.toAbsolutePath().toString()).start();
                System.out.println("Requested xdg-open to open the file.");
                return true;
            }
        } catch (Throwable ex) {
            System.out.println("Platform opener failed: " + ex.getClass().getName() + " - " + ex.getMessage());
            return false;
        }
    }

    // Config parser: from file -> memory
    private static void applyFrom(ConfigData d) {
        // Only these two values are read, so any other content in the file has no effect on the
        // flags.
        STANDABLE_STRIDERS = d.main.enabled;
        ONLY_SADDLED = d.main.onlySaddledStriders;
    }

    // Config parser: from memory -> file
    private static ConfigData toConfigData() {
        ConfigData d = new ConfigData();
        d.main.enabled = STANDABLE_STRIDERS;
        d.main.onlySaddledStriders = ONLY_SADDLED;
        return d;
    }
}
