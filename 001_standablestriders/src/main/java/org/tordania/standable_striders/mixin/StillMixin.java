/*
 * Holds a strider still on the server while a player, animal, armor stand, item, boat or minecart
 * stands on its back. The hook at the head of Strider.tick tracks rider changes and scans above
 * the strider. On a hit it snapshots rotation, zeroes horizontal motion and refreshes a 10-tick
 * timeout, which counts down after the stander leaves. TravelMixin reads the frozen flag through
 * FrozenAccessor.
 */
package org.tordania.standable_striders.mixin;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Strider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.entity.vehicle.minecart.AbstractMinecart;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.tordania.standable_striders.Config;
import org.tordania.standable_striders.FrozenAccessor;

@Mixin(Strider.class)
public abstract class StillMixin extends Animal implements FrozenAccessor {

    protected StillMixin(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    @Unique
    private boolean frozenByStandingEntity = false;
    @Unique
    private int serverStillTimeout = 0; // server pause duration countdown (ticks)
    @Unique
    private boolean hadPassengerLastTick = false;
    /**
     * Rotation captured on the first frozen tick and reapplied on every frozen tick, so the
     * strider cannot turn while something stands on it.
     */
    @Unique
    private float frozenYaw = 0f;
    @Unique
    private float frozenPitch = 0f;

    @Override
    @Unique
    public boolean isFrozenByStandingEntity() {
        return frozenByStandingEntity;
    }

    @Override
    @Unique
    public void setServerStillTimeoutStrider(int ticks) {
        // Only start a new pause on the server for affected striders
        if (serverStillTimeout <= 0 && ticks > 0) {
            // The server and config checks apply only when starting a pause from zero, so
            // extending, shortening or clearing an active pause is never refused.
            Strider strider = (Strider) (Object) this;
            if (!(strider.level() instanceof ServerLevel)) return;
            if (!Config.affectsStrider(strider)) return;
        }

        this.serverStillTimeout = ticks;

        // Mirror the frozen state into the entity's persistent data
        try {
            this.getPersistentData().putBoolean("StandableStriderFrozen", ticks > 0);
        } catch (Throwable ignored) {}

        // Stop navigation/movement immediately when pausing
        try {
            // This runs for any ticks value, including 0, so ending the pause when a rider mounts
            // also halts pathing.
            if (getNavigation() != null) getNavigation().stop();
            if (getMoveControl() != null) getMoveControl().setWait();
        } catch (Throwable ignored) {}
    }

    /**
     * Vertical velocity is kept so the strider still falls or floats, and only X and Z motion are
     * zeroed.
     */
    @Unique
    private void freezeStriderTick() {
        // Zero horizontal motion while paused
        setDeltaMovement(0.0, this.getDeltaMovement().y, 0.0);

        // Stop navigation each tick while frozen
        try {
            if (getNavigation() != null) getNavigation().stop();
            if (getMoveControl() != null) getMoveControl().setWait();
        } catch (Throwable ignored) {}

        // Keep position stable and rotation at the snapshot
        this.setPos(this.getX(), this.getY(), this.getZ());

        this.setYRot(frozenYaw);
        this.yRotO = frozenYaw;
        this.yHeadRot = frozenYaw;
        this.yBodyRot = frozenYaw;

        this.setXRot(frozenPitch);
    }

    /**
     * Uses the same box as CollidedMixin. An entity counts only if its feet lie between 0.05 below
     * and 1.9 above the strider's top and its box touches the search box. For example, with maxY
     * 65.7 the feet must be between 65.65 and 67.6.
     */
    @Unique
    private boolean scanEntityAboveStrider() {
        AABB box = this.getBoundingBox().inflate(1, 0, 1).expandTowards(0, 1.9, 0);

        for (Entity entity : this.level().getEntities(this, box)) {
            if (entity == this) continue;
            if (entity.isPassenger()) continue;
            if (entity.isPassengerOfSameVehicle(this)) continue;
            if (entity instanceof Player p && p.isSpectator()) continue;

            boolean valid = entity instanceof Player
                    || entity instanceof Animal
                    || entity instanceof ArmorStand
                    || entity instanceof ItemEntity
                    || entity instanceof AbstractBoat
                    || entity instanceof AbstractMinecart;
            if (!valid) continue;

            // Passengers were skipped above, so the root vehicle here is the entity itself, and
            // this drops other striders, which passed the Animal check.
            if (entity.getRootVehicle() instanceof Strider) continue;

            if (entity.getY() >= this.getBoundingBox().maxY - 0.05
                    && entity.getY() <= this.getBoundingBox().maxY + 1.9
                    && box.intersects(entity.getBoundingBox())) {
                return true;
            }
        }
        return false;
    }

    @Inject(method = "tick", at = @At("HEAD"))
    private void onTick(CallbackInfo ci) {
        if (!Config.STANDABLE_STRIDERS) return;
        if (level().isClientSide()) return;

        if (!Config.affectsStrider((Strider) (Object) this)) {
            frozenByStandingEntity = false;
            serverStillTimeout = 0;
            return;
        }

        boolean currentlyVehicle = this.isVehicle();

        // --- HANDLE MOUNT/DISMOUNT ---
        if (!hadPassengerLastTick && currentlyVehicle) {
            // On gaining a rider, the pause ends at once if nothing is on top, and otherwise it is
            // capped at 10 ticks.
            if (!scanEntityAboveStrider()){
                setServerStillTimeoutStrider(0);
            } else if (serverStillTimeout > 10) {
                setServerStillTimeoutStrider(10);
            }
        }
        if (hadPassengerLastTick && !currentlyVehicle) {
            // Losing the last rider starts a 10-tick pause.
            setServerStillTimeoutStrider(10);
        }
        hadPassengerLastTick = currentlyVehicle;

        // --- DETECT ENTITY STANDING ABOVE ---
        boolean entityStanding = scanEntityAboveStrider();

        // --- FREEZE BEHAVIOR ---
        if (entityStanding) {
            // Rotation is snapshotted only on entry, so later frozen ticks reuse the same angles.
            if (!frozenByStandingEntity) {
                frozenYaw = this.getYRot();
                frozenPitch = this.getXRot();
            }
            frozenByStandingEntity = true;
            // The timeout is refreshed on every standing tick, so the countdown below starts only
            // after the stander leaves.
            setServerStillTimeoutStrider(10);
            freezeStriderTick();
        } else {
            frozenByStandingEntity = false;

            // During the countdown the strider is neither flagged frozen nor held by
            // freezeStriderTick. For example, a timeout of 10 when the stander steps off reaches 0
            // on the tenth such tick, which removes the key.
            if (serverStillTimeout > 0) {
                serverStillTimeout--;
                if (serverStillTimeout == 0) {
                    try {
                        this.getPersistentData().remove("StandableStriderFrozen");
                    } catch (Throwable ignored) {}
                }
            }
        }
    }
}
