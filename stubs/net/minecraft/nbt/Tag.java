/* Stand-in for the host (Minecraft), written for GallaRex: not the real class. */
package net.minecraft.nbt;

import java.io.Serializable;

/** Tags are saved with Java serialization, a plain format the stand-in alone reads. */
public interface Tag extends Serializable {
    int TAG_STRING = 8;
    int TAG_COMPOUND = 10;

    String getAsString();
}
