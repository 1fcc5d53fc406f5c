/* Stand-in for the host (Minecraft), written for GallaRex: not the real class. */
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL
}
