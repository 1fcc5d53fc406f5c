/* Stand-in for the host (NeoForge), written for GallaRex: not the real class. */
package net.neoforged.fml.config;

public final class ModConfig {
    private ModConfig() {
    }

    /** SERVER configs are read per world, from <world>/serverconfig/<modid>-server.toml. */
    public enum Type {
        COMMON,
        CLIENT,
        SERVER,
        STARTUP
    }
}
