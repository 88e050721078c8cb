// Stand-in for Minecraft's player identity, as the operator list keeps it.
package net.minecraft.server.players;

public record NameAndId(String name) {
}
