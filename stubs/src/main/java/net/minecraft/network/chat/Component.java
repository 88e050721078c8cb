// Stand-in for Minecraft's chat text.
package net.minecraft.network.chat;

public interface Component {

    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    /** The texts of this component and those appended to it, joined in order. */
    String getString();
}
