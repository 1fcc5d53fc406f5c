/*
 * Builds the /ah command. A bare /ah opens the auction menu and prints page 0 to chat, sell lists
 * the held item, buy purchases by id, and page and search print listings. Each branch takes the
 * player from the command source, which fails for non-players, and delegates to the server's
 * AuctionHouseData. It then reports in chat and returns 1 on success or 0 on failure.
 */
package com.gallarex.auctionhouse;

import com.gallarex.gui.AuctionHouseMenu;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;

public final class AuctionCommands {
    private AuctionCommands() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Prices and ids must be at least 1 and pages at least 0; the greedy query takes the rest
        // of the line, including spaces.
        dispatcher.register(Commands.literal("ah")
                .executes(ctx -> open(ctx.getSource().getPlayerOrException()))
                .then(Commands.literal("sell")
                        .then(Commands.argument("price", LongArgumentType.longArg(1))
                                .executes(ctx -> {
                                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                                    // Ids start at 1, so any positive id means success. sell
                                    // returns -1 for an empty hand, a non-positive price or a tax
                                    // the seller cannot pay; on success it empties the held stack.
                                    long id = AuctionHouseData.get(player.server).sell(player, player.getMainHandItem(), LongArgumentType.getLong(ctx, "price"));
                                    player.sendSystemMessage(Component.literal(id > 0 ? "Auction listed as #" + id : "Could not create auction."));
                                    return id > 0 ? 1 : 0;
                                })))
                .then(Commands.literal("buy")
                        .then(Commands.argument("id", LongArgumentType.longArg(1))
                                .executes(ctx -> {
                                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                                    // Fails when the id is missing or expired, when the buyer is
                                    // the seller, or when the buyer cannot pay.
                                    boolean ok = AuctionHouseData.get(player.server).buy(player, LongArgumentType.getLong(ctx, "id"));
                                    player.sendSystemMessage(Component.literal(ok ? "Auction purchased." : "Could not buy auction."));
                                    return ok ? 1 : 0;
                                })))
                .then(Commands.literal("page")
                        .then(Commands.argument("page", IntegerArgumentType.integer(0))
                                .executes(ctx -> list(ctx.getSource().getPlayerOrException(), IntegerArgumentType.getInteger(ctx, "page"), ""))))
                .then(Commands.literal("search")
                        .then(Commands.argument("query", StringArgumentType.greedyString())
                                .executes(ctx -> list(ctx.getSource().getPlayerOrException(), 0, StringArgumentType.getString(ctx, "query"))))));
    }

    private static int open(ServerPlayer player) {
        // Opens the menu and prints the first page to chat as well.
        player.openMenu(new SimpleMenuProvider((id, inv, p) -> new AuctionHouseMenu(id, inv), Component.literal("Auction House")));
        return list(player, 0, "");
    }

    private static int list(ServerPlayer player, int page, String query) {
        player.sendSystemMessage(Component.literal("Auction House page " + page));
        for (AuctionListing listing : AuctionHouseData.get(player.server).page(page, query)) {
            // A line reads, for example, "#3 16x Diamond - 500".
            player.sendSystemMessage(Component.literal("#" + listing.id() + " " + listing.stack().getCount() + "x " + listing.stack().getHoverName().getString() + " - " + listing.price()));
        }
        // Returns 1 even when the page is empty.
        return 1;
    }
}
