/* Stand-in for the host (Minecraft), written for GallaRex: not the real class. */
package net.minecraft.util.datafix;

/** The mod's saved data passes no fix type (null), so none is needed here. */
public enum DataFixTypes {
}
