// Stand-in for Minecraft's level: the entities in one world.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    protected final List<Entity> entities = new ArrayList<>();

    /** This stand-in runs the server side only. */
    public boolean isClientSide() {
        return false;
    }

    /** The entities other than except whose boxes intersect the box. */
    public List<Entity> getEntities(Entity except, AABB box) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity != except && entity.getBoundingBox().intersects(box)) found.add(entity);
        }
        return found;
    }
}
