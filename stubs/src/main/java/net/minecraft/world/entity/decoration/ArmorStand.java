// Stand-in for Minecraft's ArmorStand: never spawned here, only tested for by type.
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class ArmorStand extends LivingEntity {

    protected ArmorStand(EntityType<?> type, Level level) {
        super(type, level);
    }
}
