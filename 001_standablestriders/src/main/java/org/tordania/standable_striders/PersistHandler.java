/*
 * When a saddled strider joins a server-side level with its persistent "StandableStriderFrozen"
 * flag set, this handler starts a 10-tick server stop timer through FrozenAccessor. A missing flag
 * counts as false.
 */
package org.tordania.standable_striders;

import net.minecraft.world.entity.monster.Strider;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

@EventBusSubscriber(modid = StandableStriders.MODID)
public final class PersistHandler {

    private PersistHandler() {}

    @SubscribeEvent
    public static void onEntityJoinWorld(EntityJoinLevelEvent event) {
        if (event.getLevel().isClientSide()) return;
        if (!(event.getEntity() instanceof Strider s)) return;
        if (!s.isSaddled()) return;

        try {
            // getBoolean возвращает Optional<Boolean>
            final boolean frozen = s.getPersistentData().getBoolean("StandableStriderFrozen").orElse(false);

            // Striders whose class does not implement FrozenAccessor are skipped.
            if (frozen && s instanceof FrozenAccessor access) {
                access.setServerStillTimeoutStrider(10);
            }
        } catch (Throwable ignored) { }
    }
}
