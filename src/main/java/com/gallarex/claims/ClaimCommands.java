/*
 * Registers /claim and /unclaim as player-only commands that both run one helper. The helper
 * passes the player's level, UUID and current chunk to the claims saved data, reports the outcome
 * in chat and returns 1 or 0 as the command result.
 */
package com.gallarex.claims;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * /claim and /unclaim act on the chunk the player stands in. Registering again replaces both.
 */
public final class ClaimCommands {
    private ClaimCommands() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("claim").executes(ctx -> claim(ctx.getSource().getPlayerOrException(), true)));
        dispatcher.register(Commands.literal("unclaim").executes(ctx -> claim(ctx.getSource().getPlayerOrException(), false)));
    }

    /**
     * add picks ClaimsData.claim or unclaim, and both return only a boolean, so a failure message
     * cannot say why it failed.
     */
    private static int claim(ServerPlayer player, boolean add) {
        ClaimsData claims = ClaimsData.get(player.server);
        boolean ok = add
            ? claims.claim(player.serverLevel(), player.getUUID(), player.chunkPosition())
            : claims.unclaim(player.serverLevel(), player.getUUID(), player.chunkPosition());
        player.sendSystemMessage(Component.literal(ok ? (add ? "Chunk claim." : "Chunk unclaim.") : (add ? "Le claim a echoue." : "L'unclaim a echoue.")));
        // Brigadier uses this int as the command's result, so a refused claim yields 0.
        return ok ? 1 : 0;
    }
}
