/* Stand-in for the host (Minecraft), written for GallaRex: not the real class. */
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    @Override public String getAsString() { return toString(); }
}
