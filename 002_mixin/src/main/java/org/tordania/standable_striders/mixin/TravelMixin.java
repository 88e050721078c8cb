/*
 * Cancels class_1309's travel method before its body runs when the entity is a class_4985 whose
 * method_6725 returns true and which, through FrozenAccessor, reports being frozen by a standing
 * entity; otherwise travel runs unchanged.
 */
package org.tordania.standable_striders.mixin;

import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_4985;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.tordania.standable_striders.FrozenAccessor;

@Mixin(class_1309.class)
public class TravelMixin {

    @Inject(method = "travel", at = @At("HEAD"), cancellable = true)
    private void cancelTravelIfFrozen(class_243 movementInput, CallbackInfo ci) {
        // The (Object) cast lets the mixin test the target's runtime type.
        if ((Object) this instanceof class_4985 strider && strider.method_6725()) {
            // Если используется Mixin Accessor, убедитесь, что strider реализует FrozenAccessor
            if (strider instanceof FrozenAccessor access && access.isFrozenByStandingEntity()) {
                // Cancelling at HEAD skips the entire travel body, so movementInput is ignored.
                ci.cancel();
            }
        }
    }
}
