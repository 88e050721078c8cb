// Stand-in for Minecraft's living entity: it travels and turns its head and body.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class LivingEntity extends Entity {
    public float yHeadRot;
    public float yBodyRot;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    /** This stand-in has no young. */
    public boolean isBaby() {
        return false;
    }

    /** Moves by the vector, which becomes the motion. */
    public void travel(Vec3 movement) {
        setDeltaMovement(movement.x, movement.y, movement.z);
        setPos(getX() + movement.x, getY() + movement.y, getZ() + movement.z);
    }
}
