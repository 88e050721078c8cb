// Stand-in for the Minecraft server: one level, its players and commands, driven from a console.
package net.minecraft.server;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.NameAndId;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Strider;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class MinecraftServer {
    /** Where the console's answers and the commands' replies are printed. */
    public final PrintStream out;
    /**
     * Held directly on the server here; Minecraft's server keeps its dispatcher inside its
     * Commands object instead.
     */
    final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    /**
     * A single level, unlike Minecraft's server, which keeps one level for each dimension.
     */
    private final ServerLevel level = new ServerLevel();
    private final PlayerList playerList = new PlayerList();
    private final IEventBus gameBus;

    MinecraftServer(IEventBus gameBus, PrintStream out) {
        this.gameBus = gameBus;
        this.out = out;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    /** Runs one console line; the README lists what each does. */
    public void handleConsoleInput(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "op" -> {
                    playerList.op(new NameAndId(words[1]));
                    out.println(words[1] + " is now an operator");
                }
                case "join" -> {
                    ServerPlayer player = new ServerPlayer(level, words[1]);
                    moveTo(player, words);
                    playerList.placeNewPlayer(player);
                    out.println(words[1] + " joined at " + at(player));
                    gameBus.post(new PlayerEvent.PlayerLoggedInEvent(player));
                }
                case "leave" -> {
                    ServerPlayer player = player(words[1]);
                    gameBus.post(new PlayerEvent.PlayerLoggedOutEvent(player));
                    playerList.remove(player);
                    out.println(words[1] + " left");
                }
                case "tp" -> {
                    ServerPlayer player = player(words[1]);
                    moveTo(player, words);
                    out.println(words[1] + " is at " + at(player));
                }
                case "strider" -> {
                    List<String> flags = Arrays.asList(words).subList(4, words.length);
                    Strider strider = new Strider(level, flags.contains("saddled"));
                    strider.setPos(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
                    // As saved while held still and loaded again.
                    if (flags.contains("frozen")) strider.getPersistentData().putBoolean("StandableStriderFrozen", true);
                    level.addFreshEntity(strider);
                    // Posted by the server after the add, unlike NeoForge, where the level fires
                    // this event itself while adding any entity, players included; joining players
                    // here get only the login event.
                    gameBus.post(new EntityJoinLevelEvent(strider, level));
                    out.println("strider " + striders().size() + " joined at " + at(strider));
                }
                case "ride" -> {
                    ServerPlayer player = player(words[1]);
                    Strider strider = striders().stream().min(Comparator.comparingDouble(player::distanceToSqr))
                            .orElseThrow(() -> new IllegalArgumentException("no strider to ride"));
                    player.startRiding(strider);
                    out.println(words[1] + " rides strider " + (striders().indexOf(strider) + 1));
                }
                case "dismount" -> {
                    ServerPlayer player = player(words[1]);
                    player.stopRiding();
                    out.println(words[1] + " got off at " + at(player));
                }
                case "tick" -> {
                    int ticks = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                    for (int i = 0; i < ticks; i++) level.tick();
                    List<Strider> striders = striders();
                    for (int i = 0; i < striders.size(); i++) {
                        Strider strider = striders.get(i);
                        out.println("strider " + (i + 1) + " at " + at(strider) + " collidable=" + strider.canBeCollidedWith()
                                + " data=" + strider.getPersistentData());
                    }
                }
                default -> {
                    // "NAME /COMMAND ARGS" is typed by a player, "/COMMAND ARGS" by the console.
                    int slash = line.indexOf('/');
                    if (slash < 0) throw new IllegalArgumentException("Unknown console line: " + line);
                    String name = line.substring(0, slash).trim();
                    CommandSourceStack source = new CommandSourceStack(this, name.isEmpty() ? null : player(name));
                    out.println("result " + dispatcher.execute(line.substring(slash + 1), source));
                }
            }
        } catch (RuntimeException e) {
            out.println("Error: " + e.getMessage());
        }
    }

    private ServerPlayer player(String name) {
        ServerPlayer player = playerList.getPlayerByName(name);
        if (player == null) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    private List<Strider> striders() {
        return level.getAllEntities().stream().filter(Strider.class::isInstance).map(Strider.class::cast).toList();
    }

    private static void moveTo(Entity entity, String[] words) {
        entity.setPos(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
    }

    private static String at(Entity entity) {
        return String.format(Locale.ROOT, "%.2f %.2f %.2f", entity.getX(), entity.getY(), entity.getZ());
    }
}
