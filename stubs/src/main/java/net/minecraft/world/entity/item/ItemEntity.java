// Stand-in for Minecraft's ItemEntity: never spawned here, only tested for by type.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class ItemEntity extends Entity {

    protected ItemEntity(EntityType<?> type, Level level) {
        super(type, level);
    }
}
