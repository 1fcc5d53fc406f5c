/* Stand-in for the host (Minecraft), written for GallaRex: not the real class. */
package net.minecraft.core;

public interface HolderLookup {
    /** The registries a save or load may look items up in. */
    interface Provider {
    }
}
