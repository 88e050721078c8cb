// Stand-in for Minecraft's chat colours and styles.
package net.minecraft;

public enum ChatFormatting {
    DARK_GRAY, GRAY, WHITE, YELLOW, GOLD, GREEN, BLUE, UNDERLINE
}
