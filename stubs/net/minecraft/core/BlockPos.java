/* Stand-in for the host (Minecraft), written for GallaRex: not the real class. */
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
}
