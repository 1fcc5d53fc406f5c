/* Stand-in for the host (Minecraft), written for GallaRex: not the real class. */
package net.minecraft.sounds;

public enum SoundSource {
    MASTER,
    PLAYERS
}
