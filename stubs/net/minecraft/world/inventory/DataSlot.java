/* Stand-in for the host (Minecraft), written for GallaRex: not the real class. */
package net.minecraft.world.inventory;

/** An int the server reads with get() and the client's copy of the menu receives through set(). */
public abstract class DataSlot {
    public abstract int get();
    public abstract void set(int value);
}
