/* Stand-in for the host (Minecraft), written for GallaRex: not the real class. */
package net.minecraft.network.chat;

public interface Component {
    /** The plain text, with translation keys resolved through the language files. */
    String getString();

    static MutableComponent literal(String text) { return new MutableComponent(text, null); }

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(key, args); }
}
