// Stand-in for Minecraft's list of online players and operators.
package net.minecraft.server.players;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final Set<NameAndId> ops = new HashSet<>();
    private final Map<String, ServerPlayer> players = new HashMap<>();

    public boolean isOp(NameAndId player) {
        return ops.contains(player);
    }

    public void op(NameAndId player) {
        ops.add(player);
    }

    /**
     * Matches the name exactly, unlike Minecraft's, which ignores case.
     */
    public ServerPlayer getPlayerByName(String name) {
        return players.get(name);
    }

    public void placeNewPlayer(ServerPlayer player) {
        players.put(player.nameAndId().name(), player);
        player.level().addFreshEntity(player);
    }

    public void remove(ServerPlayer player) {
        players.remove(player.nameAndId().name());
        player.level().removeEntity(player);
    }
}
