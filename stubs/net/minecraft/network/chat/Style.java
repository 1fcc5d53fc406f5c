/* Stand-in for the host (Minecraft), written for GallaRex: not the real class. */
package net.minecraft.network.chat;

public record Style(TextColor color, boolean bold) {
    public static final Style EMPTY = new Style(null, false);

    public Style withColor(TextColor color) { return new Style(color, bold); }
    public Style withBold(Boolean bold) { return new Style(color, bold); }
}
