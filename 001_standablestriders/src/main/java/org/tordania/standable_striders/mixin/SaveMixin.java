/*
 * Hooks the save and load methods of class_1309 so that a class_4985 that implements
 * FrozenAccessor keeps its server still-timeout across a save. Both directions act only when
 * method_66672 returns true and the timeout is positive.
 */
package org.tordania.standable_striders.mixin;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1309;
import net.minecraft.class_4985;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.tordania.standable_striders.FrozenAccessor;

@Mixin(class_1309.class)
abstract public class SaveMixin {
    /**
     * Save and load share this key, so renaming it leaves values already written under the old
     * name unread.
     */
    private static final String KEY = "standable_still_timeout";

    // Persists the remaining still timeout of a frozen strider
    @Inject(method = "method_5652", at = @At(value = "TAIL"))
    private void saveStill(class_11372 output, CallbackInfo ci) {
        class_1309 self = (class_1309)(Object)this;
        if (!(self instanceof class_4985 strider)) return;
        if (!(strider instanceof FrozenAccessor accessor)) return;
        if (!strider.method_66672()) return;
        int t = accessor.getServerStillTimeoutStrider();
        // Zero or negative timeouts are not written, so a later load reads the default 0 and sets
        // nothing.
        if (t > 0) {
            output.method_71465(KEY, t);
        }
    }

    /**
     * Injected at HEAD, so the timeout is restored before the original load body runs.
     */
    @Inject(method = "method_5749", at = @At(value = "HEAD"))
    private void loadStill(class_11368 input, CallbackInfo ci) {
        class_1309 self = (class_1309)(Object)this;
        if (!(self instanceof class_4985 strider)) return;
        // The default 0 covers data saved without the key, which the t > 0 check then skips.
        int t = input.method_71424(KEY, 0);
        if (t > 0 && strider instanceof FrozenAccessor accessor) {
            if (strider.method_66672()) {
                accessor.setServerStillTimeoutStrider(t);
            }
        }
    }
}
