/* Stand-in for the host (Minecraft), written for GallaRex: not the real class. */
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class TextColor {
    private final int value;

    private TextColor(int value) { this.value = value; }

    public static TextColor fromRgb(int rgb) { return new TextColor(rgb & 0xFFFFFF); }
    public static TextColor fromLegacyFormat(ChatFormatting format) { return new TextColor(format.getColor()); }

    public int getValue() { return value; }
}
