// Stand-in for Minecraft's entity: a box at a position, with motion, heading and riders.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final EntityType<?> type;
    private final Level level;
    private final List<Entity> passengers = new ArrayList<>();
    private final CompoundTag persistentData = new CompoundTag();
    private Entity vehicle;
    private double x;
    private double y;
    private double z;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private float yRot;
    private float xRot;
    public float yRotO;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public Level level() {
        return level;
    }

    /** Centred on x and z, with its bottom at y. */
    public AABB getBoundingBox() {
        double half = type.width() / 2;
        return new AABB(x - half, y, z - half, x + half, y + type.height(), z + half);
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double distanceToSqr(Entity other) {
        return (x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(double x, double y, double z) {
        deltaMovement = new Vec3(x, y, z);
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    /** Gets on the vehicle with the feet at its top. */
    public void startRiding(Entity vehicle) {
        // Accepts any vehicle with no checks and returns nothing, unlike Minecraft's, which can
        // refuse and reports whether riding began.
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        setPos(vehicle.x, vehicle.getBoundingBox().maxY, vehicle.z);
    }

    /** Gets off onto the ground beside the vehicle. */
    public void stopRiding() {
        if (vehicle == null) return;
        vehicle.passengers.remove(this);
        // Always one block toward +X at the vehicle's height; Minecraft asks the vehicle for a
        // free dismount spot.
        setPos(vehicle.x + 1, vehicle.y, vehicle.z);
        vehicle = null;
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    public boolean isVehicle() {
        return !passengers.isEmpty();
    }

    public Entity getRootVehicle() {
        return vehicle == null ? this : vehicle.getRootVehicle();
    }

    public boolean isPassengerOfSameVehicle(Entity other) {
        return getRootVehicle() == other.getRootVehicle();
    }

    /** Nothing dies in this stand-in. */
    public boolean isAlive() {
        return true;
    }

    public void tick() {
    }

    public boolean canBeCollidedWith() {
        return false;
    }

    /** NeoForge's addition: data of mods, kept with the entity. */
    public CompoundTag getPersistentData() {
        return persistentData;
    }
}
