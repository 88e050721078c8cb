// Stand-in for Minecraft's AbstractBoat: never spawned here, only tested for by type.
package net.minecraft.world.entity.vehicle.boat;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class AbstractBoat extends Entity {

    protected AbstractBoat(EntityType<?> type, Level level) {
        super(type, level);
    }
}
