/*
 * On player login, finds every living, saddled strider within two blocks of the player and starts
 * each one's 10-tick server stop timer. It also records a strider in a weak map keyed by player,
 * and removes that entry on logout. A weak map lets entries vanish once a player is no longer
 * referenced.
 */
package org.tordania.standable_striders;

import java.util.List;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Strider;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = StandableStriders.MODID)
public final class PlayerHandler {

    // Страйдеры, остановленные при входе игрока
    private static final WeakHashMap<ServerPlayer, Strider> frozenStriders = new WeakHashMap<>();

    private PlayerHandler() {}

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        ServerLevel level = player.level();
        if (level == null) return;

        // inflate(2.0) grows the box by two blocks on every side.
        var bb = player.getBoundingBox().inflate(2.0);
        List<Strider> striders = level.getEntitiesOfClass(Strider.class, bb);

        for (Strider strider : striders) {
            if (!strider.isAlive() || !strider.isSaddled()) continue;

            if (strider instanceof FrozenAccessor access) {
                access.setServerStillTimeoutStrider(10);
                // put overwrites any earlier entry, so with several striders nearby only the last
                // one in the list stays recorded.
                frozenStriders.put(player, strider);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Больше не «владеем» страйдером — из кэша убираем.
        frozenStriders.remove(player);
    }
}
