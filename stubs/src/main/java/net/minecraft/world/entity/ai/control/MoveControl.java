// Stand-in for Minecraft's move control of a mob.
package net.minecraft.world.entity.ai.control;

public class MoveControl {
}
