/* Stand-in for the host (Minecraft client), written for GallaRex: not the real class. */
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;

public class MultiPlayerGameMode {
    private final ServerPlayer connection;

    public MultiPlayerGameMode(ServerPlayer connection) { this.connection = connection; }

    /** Sends the container button packet: the server's menu gets clickMenuButton. */
    public void handleInventoryButtonClick(int containerId, int buttonId) { connection.handleContainerButtonClick(containerId, buttonId); }
}
