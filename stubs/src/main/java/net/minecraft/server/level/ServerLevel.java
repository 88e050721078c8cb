// Stand-in for Minecraft's server level: adds, removes and ticks its entities.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class ServerLevel extends Level {

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity entity : getEntities(null, box)) {
            if (type.isInstance(entity)) found.add(type.cast(entity));
        }
        return found;
    }

    public void addFreshEntity(Entity entity) {
        entities.add(entity);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public List<Entity> getAllEntities() {
        return List.copyOf(entities);
    }

    /** One server tick: every entity in the level ticks once. */
    public void tick() {
        for (Entity entity : getAllEntities()) entity.tick();
    }
}
