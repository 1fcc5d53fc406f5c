/* Stand-in for the host (Minecraft), written for GallaRex: not the real class. */
package net.minecraft.world.level.storage;

public record LevelResource(String id) {
    public static final LevelResource ROOT = new LevelResource(".");

    public String getId() { return id; }
}
