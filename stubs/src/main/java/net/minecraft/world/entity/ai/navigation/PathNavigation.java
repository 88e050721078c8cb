// Stand-in for Minecraft's path-finding; the stand-in's mobs follow no paths.
package net.minecraft.world.entity.ai.navigation;

public class PathNavigation {

    public void stop() {
    }
}
