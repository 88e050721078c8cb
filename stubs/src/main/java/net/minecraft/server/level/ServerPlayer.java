// Stand-in for Minecraft's player on the server.
package net.minecraft.server.level;

import net.minecraft.server.players.NameAndId;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /**
     * Built from the name alone; Minecraft's identity also carries the player's UUID.
     */
    private final NameAndId nameAndId;

    public ServerPlayer(ServerLevel level, String name) {
        super(level);
        this.nameAndId = new NameAndId(name);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public NameAndId nameAndId() {
        return nameAndId;
    }
}
