/*
 * Checks the mod end to end by starting the server with its output captured, feeding it console
 * lines and asserting on the printed text. Each test begins with the config file deleted and a
 * fresh server with Admin opped and online. Calling start() again restarts the server on a file
 * written by writeConfig, replacing the server in the field. run clears the captured output first,
 * so each call returns only what its own lines printed. Strider lines show position, collidability
 * and the entity's saved data, which is how the pause tag is observed.
 */
package org.tordania.standable_striders;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;

import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Drives the mod as the host does: the stand-in server loads it, then console lines post its
 * events, tick its striders and type its commands. Surefire runs this in target/run.
 */
class StandableStridersTest {

    /**
     * The path is relative, so it resolves against the working directory, where the tests expect
     * the mod's config file to be.
     */
    private static final Path CONFIG = Path.of("config", "Standable_Striders.json");
    private static final String DEFAULTS = "{\"=====| Standable Striders |=====\": {\"Enabled\": true, \"Apply only to saddled Striders\": false}}";
    private static final String DISABLED = DEFAULTS.replace("\"Enabled\": true", "\"Enabled\": false");
    /**
     * String.replace changes every match, and in DEFAULTS the only "false" is the saddled setting,
     * so this gives Enabled true with saddled-only true.
     */
    private static final String ONLY_SADDLED = DEFAULTS.replace("false", "true");

    /**
     * One buffer serves every restart. Each start wraps it in a new auto-flushing stream, so
     * prints land in it at once.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private MinecraftServer server;

    @BeforeEach
    void firstStart() throws Exception {
        // Deleting the file first lets the next start create it, and the first test then reads it
        // for the default values.
        Files.deleteIfExists(CONFIG);
        start();
    }

    /** Starts the server with the operator Admin online, far from the striders. */
    private void start() throws Exception {
        server = Main.start(new PrintStream(output, true, StandardCharsets.UTF_8));
        run("op Admin", "join Admin 50 0 50");
    }

    private void writeConfig(String json) throws Exception {
        Files.writeString(CONFIG, json);
    }

    /** What the console prints for these lines. */
    private String run(String... lines) {
        // Reset drops earlier text such as the startup line, so the returned string holds only the
        // output of these lines.
        output.reset();
        for (String line : lines) server.handleConsoleInput(line);
        return output.toString(StandardCharsets.UTF_8);
    }

    @Test
    void firstStartWritesDefaultsAndLaterStartsApplyTheFile() throws Exception {
        String written = Files.readString(CONFIG);
        assertTrue(written.contains("\"Enabled\": true"), written);
        assertTrue(written.contains("\"Apply only to saddled Striders\": false"), written);

        writeConfig(DISABLED);
        start();
        assertTrue(run("Admin /standablestriders status").contains("Current status: disabled"));
    }

    @Test
    void emptyFileMeansDefaultsAndMalformedReloadKeepsOldValues() throws Exception {
        writeConfig(DISABLED);
        start();
        // An empty file followed by reload must give the default Enabled true, even though the
        // running value was false.
        writeConfig("");
        assertTrue(run("Admin /standablestriders reload", "Admin /standablestriders status")
                .contains("Current status: enabled"));

        run("Admin /standablestriders disable");
        // Truncated JSON must make reload fail with result 0 and keep the disabled value set by
        // the command above.
        writeConfig("{\"=====| Standable Striders |=====\": {\"Enabled\": fal");
        String out = run("Admin /standablestriders reload", "Admin /standablestriders status");
        assertTrue(out.contains("failure: [Standable Stiders] Error: "), out);
        assertTrue(out.contains("result 0"), out);
        assertTrue(out.contains("Current status: disabled"), out);
    }

    @Test
    void someoneOnTopMakesTheStriderCollidable() {
        // Traced: the first tick moves the strider to 0.10 while nobody is on it. Alex then joins
        // 1.7 above that spot, and after the next tick the strider stays at 0.10 and becomes
        // collidable.
        String out = run("strider 0 0 0 saddled", "tick", "join Alex 0.1 1.7 0", "tick");
        assertTrue(out.contains("strider 1 at 0.10 0.00 0.00 collidable=false"), out);
        assertTrue(out.contains("strider 1 at 0.10 0.00 0.00 collidable=true"), out);
    }

    @Test
    void someoneOnTopHoldsTheStriderUntilTenTicksAfterLeaving() {
        // This strider is not saddled. While Alex stands on it for three ticks, it holds at 0.00
        // with the tag set. Once Alex is teleported off, it moves again and loses collision at
        // once, yet the tag lasts through the ninth tick and is gone after the tenth, at 1.00.
        String out = run("strider 0 0 0", "join Alex 0 1.7 0", "tick 3", "tp Alex 9 0 9", "tick 9");
        assertTrue(out.contains("strider 1 at 0.00 0.00 0.00 collidable=true data={StandableStriderFrozen=true}"), out);
        assertTrue(out.contains("strider 1 at 0.90 0.00 0.00 collidable=false data={StandableStriderFrozen=true}"), out);
        assertTrue(run("tick").contains("strider 1 at 1.00 0.00 0.00 collidable=false data={}"));
    }

    @Test
    void aRiderOrSomeoneBesideDoesNotHoldTheStrider() {
        // Alex stands one block to the side and Bob rides. After two ticks the strider has moved
        // to 0.20 and its tag reads false, so neither of them counts as standing on it.
        String out = run("strider 0 0 0", "join Alex 0 0 1", "join Bob 0 0 -5", "ride Bob", "tick 2");
        assertTrue(out.contains("strider 1 at 0.20 0.00 0.00 collidable=false data={StandableStriderFrozen=false}"), out);
    }

    @Test
    void gettingOffStartsATenTickPause() {
        // The strider is ridden for one tick, then runs nine ticks after the dismount. The tag is
        // still set at 1.00, and the tenth tick clears it.
        String out = run("strider 0 0 0", "join Bob 0 0 -5", "ride Bob", "tick", "dismount Bob", "tick 9");
        assertTrue(out.contains("strider 1 at 1.00 0.00 0.00 collidable=false data={StandableStriderFrozen=true}"), out);
        assertTrue(run("tick").contains("strider 1 at 1.10 0.00 0.00 collidable=false data={}"));
    }

    @Test
    void loggingInBesideSaddledStridersPausesThem() {
        // Alex logs in 1.5 from striders 1 and 2 and 7.5 from strider 3. Only strider 1, saddled
        // and close, gets the tag. The unsaddled one at the same distance and the saddled one
        // farther away are left alone.
        String out = run("strider 0 0 0 saddled", "strider 0 0 3", "strider 0 0 9 saddled", "join Alex 0 0 1.5", "tick", "leave Alex");
        assertTrue(out.contains("strider 1 at 0.10 0.00 0.00 collidable=false data={StandableStriderFrozen=true}"), out);
        assertTrue(out.contains("strider 2 at 0.10 0.00 3.00 collidable=false data={}"), out);
        assertTrue(out.contains("strider 3 at 0.10 0.00 9.00 collidable=false data={}"), out);
        assertTrue(out.contains("Alex left"), out);
    }

    @Test
    void aSaddledStriderLoadedWhileHeldPausesTenTicks() {
        // Both striders start tagged, as if loaded that way. The saddled one drops its tag after
        // ten ticks, while the unsaddled one keeps it.
        String out = run("strider 0 0 0 saddled frozen", "strider 0 0 5 frozen", "tick 9");
        assertTrue(out.contains("strider 1 at 0.90 0.00 0.00 collidable=false data={StandableStriderFrozen=true}"), out);
        out = run("tick");
        assertTrue(out.contains("strider 1 at 1.00 0.00 0.00 collidable=false data={}"), out);
        assertTrue(out.contains("strider 2 at 1.00 0.00 5.00 collidable=false data={StandableStriderFrozen=true}"), out);
    }

    @Test
    void versionAndLinks() {
        String out = run("Admin /standablestriders");
        assertTrue(out.contains("Standable Stiders " + Config.VERSION), out);
        assertTrue(out.contains("https://modrinth.example/mod/sample-project"), out);
        assertTrue(out.contains("https://curseforge.example/minecraft/mc-mods/sample-project"), out);
    }

    @Test
    void reloadReadsTheFile() throws Exception {
        writeConfig(DISABLED);
        String out = run("Admin /standablestriders reload", "Admin /standablestriders status");
        // The "[to Admin]" prefix shows that the reply goes to the player who typed the command.
        assertTrue(out.contains("[to Admin] [Standable Stiders] Config reloaded"), out);
        assertTrue(out.contains("Current status: disabled"), out);
    }

    @Test
    void disableAndEnableWriteTheWholeFile() throws Exception {
        writeConfig(ONLY_SADDLED);
        start();
        assertTrue(run("Admin /standablestriders disable").contains("Status: disabled"));
        String written = Files.readString(CONFIG);
        assertTrue(written.contains("\"Enabled\": false") && written.contains("\"Apply only to saddled Striders\": true"), written);
        assertTrue(run("Admin /standablestriders enable").contains("Status: enabled"));
        assertTrue(Files.readString(CONFIG).contains("\"Enabled\": true"));
    }

    @Test
    void statusIsReadFromMemory() throws Exception {
        writeConfig(DISABLED);
        // The file is changed without a reload, so status still shows the enabled value loaded at
        // start.
        assertTrue(run("Admin /standablestriders status").contains("Current status: enabled"));
    }

    @Test
    void configAsksTheOpenerAndFailsWithoutOne() throws Exception {
        // Surefire's PATH for this JVM is bin/ alone, so only this opener can be found.
        Path opener = Path.of("bin", "xdg-open");
        Files.createDirectories(opener.getParent());
        // The opener is a shell script with no commands, so it exits at once. Setting its
        // owner-only rwx mode needs a POSIX file system.
        Files.writeString(opener, "#!/bin/sh\n");
        Files.setPosixFilePermissions(opener, PosixFilePermissions.fromString("rwx------"));
        String out = run("Admin /standablestriders config");
        assertTrue(out.contains("Opening config file...") && out.contains("result 1"), out);

        // With the opener gone, nothing on the path can open the file, so the command must take
        // its failure branch.
        Files.delete(opener);
        out = run("Admin /standablestriders config");
        assertTrue(out.contains("Unknown error or the config file does not exist") && out.contains("result 0"), out);
    }

    @Test
    void onlyOperatorPlayersMayCommand() {
        // Bob is online but not an operator, and the lines without a name come from the console.
        // None of them gets a reply, and the console lines fail with the same text as a command
        // that does not exist.
        String out = run("join Bob 9 0 9", "Bob /standablestriders status", "/standablestriders status", "/standablestriders disable");
        assertFalse(out.contains("[to "), out);
        assertTrue(out.contains("Error: Unknown or incomplete command: standablestriders status"), out);
        assertTrue(out.contains("Error: Unknown or incomplete command: standablestriders disable"), out);
    }

    @Test
    void settingsTurnTheStridersOffOrLimitThemToSaddledOnes() throws Exception {
        writeConfig(DISABLED);
        start();
        // With Enabled false, Alex standing on a tagged saddled strider does not stop it. After
        // eleven ticks it sits at 1.10, not collidable, and its tag is never cleared.
        String out = run("strider 0 0 0 saddled frozen", "join Alex 0 1.7 0", "tick 11");
        assertTrue(out.contains("strider 1 at 1.10 0.00 0.00 collidable=false data={StandableStriderFrozen=true}"), out);

        writeConfig(ONLY_SADDLED);
        start();
        // With saddled-only on, Alex holds saddled strider 1 at 0.00. Unsaddled strider 2, with
        // Bob on top, moves to 0.10 with no tag.
        out = run("strider 0 0 0 saddled", "strider 0 0 5", "join Alex 0 1.7 0", "join Bob 0 1.7 5", "tick");
        assertTrue(out.contains("strider 1 at 0.00 0.00 0.00 collidable=true data={StandableStriderFrozen=true}"), out);
        assertTrue(out.contains("strider 2 at 0.10 0.00 5.00 collidable=false data={}"), out);
    }
}
