/* Stand-in for the host (Minecraft client), written for GallaRex: not the real class. */
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.server.level.ServerPlayer;

/** The client of one player, whose packets reach that player on the server. */
public class Minecraft {
    public final MultiPlayerGameMode gameMode;
    public final Font font = new Font();

    public Minecraft(ServerPlayer connection) { this.gameMode = new MultiPlayerGameMode(connection); }
}
