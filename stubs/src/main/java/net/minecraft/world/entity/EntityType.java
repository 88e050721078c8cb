// Stand-in for Minecraft's entity types: the size of each kind of entity.
package net.minecraft.world.entity;

import net.minecraft.world.entity.monster.Strider;
import net.minecraft.world.entity.player.Player;

public record EntityType<T extends Entity>(double width, double height) {
    public static final EntityType<Strider> STRIDER = new EntityType<>(0.9, 1.7);
    public static final EntityType<Player> PLAYER = new EntityType<>(0.6, 1.8);
}
