/* Stand-in for the host (Minecraft), written for GallaRex: not the real class. */
package net.minecraft.server.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final ResourceKey<Level> dimension;
    private final DimensionDataStorage dataStorage;

    /**
     * The game's ServerLevel constructor takes many more arguments than these three.
     */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionDataStorage dataStorage) {
        super(false, server);
        this.dimension = dimension;
        this.dataStorage = dataStorage;
    }

    public ResourceKey<Level> dimension() { return dimension; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
}
