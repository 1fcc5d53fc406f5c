/* Stand-in for the host (Minecraft), written for GallaRex: not the real class. */
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    public static StringTag valueOf(String value) { return new StringTag(value); }

    @Override public String getAsString() { return value; }
}
