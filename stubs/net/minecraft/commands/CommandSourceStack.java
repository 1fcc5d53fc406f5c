/* Stand-in for the host (Minecraft), written for GallaRex: not the real class. */
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/** The console when player is null, otherwise that player. */
public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player, int permissionLevel) {
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public MinecraftServer getServer() { return server; }
    public Player getEntity() { return player; }
    public boolean hasPermission(int level) { return permissionLevel >= level; }
    public String getTextName() { return player == null ? "Server" : player.getGameProfile().getName(); }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    /** With allowLogging, the other operators online are told too, and a player's command is logged. */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        Component text = message.get();
        tell(text);
        if (!allowLogging) return;
        // The game styles this notice grey italic and gates it by the sendCommandFeedback and
        // logAdminCommands game rules, and this stub ignores both.
        Component notice = Component.literal("[" + getTextName() + ": " + text.getString() + "]");
        server.getPlayerList().getPlayers().stream()
                .filter(op -> op != player && server.getPlayerList().isOp(op.getGameProfile()))
                .forEach(op -> op.sendSystemMessage(notice));
        if (player != null) System.out.println(notice.getString());
    }

    /**
     * The game colours failures red, whereas here the text goes out unstyled.
     */
    public void sendFailure(Component message) { tell(message); }

    private void tell(Component message) {
        if (player != null) player.sendSystemMessage(message);
        else System.out.println(message.getString());
    }
}
