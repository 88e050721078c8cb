/*
 * Cancels LivingEntity.travel for an affected strider whose frozen flag is set, so it makes no
 * travel movement while something stands on it.
 */
package org.tordania.standable_striders.mixin;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Strider;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.tordania.standable_striders.Config;
import org.tordania.standable_striders.FrozenAccessor;

@Mixin(LivingEntity.class)
public class TravelMixin {

    @Inject(method = "travel", at = @At("HEAD"), cancellable = true)
    private void cancelTravelIfFrozen(Vec3 travelVector, CallbackInfo ci) {
        if (!Config.STANDABLE_STRIDERS) return;

        if ((Object) this instanceof Strider s) {
            if (!Config.affectsStrider(s)) return;
            if (s instanceof FrozenAccessor fa) {
                // The flag is only set by the server-side tick hook, so on the client it stays
                // false and travel is never cancelled there.
                if (fa.isFrozenByStandingEntity()) {
                    ci.cancel();
                }
            }
        }
    }
}
