/* Stand-in for the host (Minecraft), written for GallaRex: not the real class. */
package net.minecraft.world.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;

public class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create("overworld");
    public final boolean isClientSide;
    private final MinecraftServer server;

    /** The client's level has no server. */
    public Level(boolean isClientSide, MinecraftServer server) {
        this.isClientSide = isClientSide;
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }
}
