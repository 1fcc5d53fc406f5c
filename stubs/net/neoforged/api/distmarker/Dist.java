/* Stand-in for the host (NeoForge), written for GallaRex: not the real class. */
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
