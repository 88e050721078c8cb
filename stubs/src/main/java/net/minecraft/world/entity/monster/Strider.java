// Stand-in for Minecraft's strider: it walks by itself and may wear a saddle.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Strider extends Animal {
    private final boolean saddled;

    public Strider(Level level, boolean saddled) {
        super(EntityType.STRIDER, level);
        this.saddled = saddled;
    }

    public boolean isSaddled() {
        return saddled;
    }

    @Override
    public void tick() {
        super.tick();
        // Stands in for the strider's AI: 0.1 block along +X each tick.
        travel(new Vec3(0.1, 0, 0));
    }
}
