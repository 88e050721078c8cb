// Stand-in for Minecraft's move control of a mob; the stand-in's mobs are not steered by it.
package net.minecraft.world.entity.ai.control;

public class MoveControl {

    public void setWait() {
    }
}
