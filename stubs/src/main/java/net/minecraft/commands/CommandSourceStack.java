// Stand-in for Minecraft's command source: who typed a command, and where its replies go.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;

    /** A null player is the server console. */
    public CommandSourceStack(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        server.out.println("[to " + name() + "] " + message.get().getString());
    }

    public void sendFailure(Component message) {
        server.out.println("[to " + name() + "] failure: " + message.getString());
    }

    private String name() {
        return player == null ? "Server" : player.nameAndId().name();
    }
}
