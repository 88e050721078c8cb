/*
 * Lets an adult, living strider report itself as collidable while something not riding it stands
 * on top, so that entity can rest on it. Runs before Entity.canBeCollidedWith, and when no
 * condition matches the vanilla result stands.
 */
package org.tordania.standable_striders.mixin;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Strider;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.tordania.standable_striders.Config;

@Mixin(Entity.class)
public abstract class CollidedMixin {

    @Inject(method = "canBeCollidedWith", at = @At("HEAD"), cancellable = true)
    private void onCanBeCollidedWith(CallbackInfoReturnable<Boolean> cir) {
        if (!Config.STANDABLE_STRIDERS) return;

        Entity entity = (Entity)(Object)this;
        if (entity instanceof Strider strider) {
            if (!Config.affectsStrider(strider)) return;
            if (strider.isBaby()) return;
            if (!strider.isAlive()) return;
            // The search box is the strider's box grown 1 block on each X and Z side and 1.9
            // blocks upward, the same box StillMixin scans.
            for (Entity other : strider.level().getEntities(entity, strider.getBoundingBox().inflate(1, 0, 1).expandTowards(0, 1.9, 0))) {
                if (!other.isPassenger()) {
                    if (other.position().y >= strider.getBoundingBox().maxY) {
                        cir.setReturnValue(true);
                    }
                }
            }
        }
    }
}
