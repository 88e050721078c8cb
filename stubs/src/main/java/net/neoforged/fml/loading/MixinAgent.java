// Stand-in for NeoForge's loader weaving the mods' mixins into the game's classes, as a Java agent.
package net.neoforged.fml.loading;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class MixinAgent {

    private static final Pattern CONFIG = Pattern.compile("config\\s*=\\s*\"([^\"]+)\"");

    private MixinAgent() {}

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        MixinBootstrap.init();
        // Each [[mixins]] table of each mod's neoforge.mods.toml names one mixin config.
        for (URL toml : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8))) {
                String table = "";
                // Reads lines rather than TOML, unlike NeoForge's loader, which parses the file as
                // TOML: only a one-line config = "..." with double quotes inside a [[mixins]]
                // table is picked up.
                for (String line; (line = in.readLine()) != null; ) {
                    line = line.trim();
                    Matcher config = CONFIG.matcher(line);
                    if (line.startsWith("[")) table = line;
                    else if (table.equals("[[mixins]]") && config.matches()) Mixins.addConfiguration(config.group(1));
                }
            }
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        IMixinTransformer transformer = ((FMLMixinService) MixinService.getService()).createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (name == null || !name.startsWith("net/minecraft/")) return null;
                try {
                    return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                } catch (Throwable t) {
                    // The JVM drops a transformer's exception silently and loads the class unwoven.
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }
}
