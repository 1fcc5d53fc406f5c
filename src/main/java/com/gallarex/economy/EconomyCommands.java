/*
 * Registers chat commands for checking balances, paying other players, operator balance edits and
 * a ranked leaderboard. Each handler reads or changes balances through the shared money service,
 * so the active storage backend decides how they persist. It then replies in chat and plays a
 * success or error sound through EconomySounds. Handlers return 1 on success and 0 when a balance
 * change is refused, and Brigadier reports that value as the command's result.
 */
package com.gallarex.economy;

import com.gallarex.GallaRex;
import com.gallarex.core.EconomySounds;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.LongArgumentType;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.level.ServerPlayer;

/**
 * Registers the player and operator economy commands; every balance change goes through
 * GallaRex.money().
 */
public final class EconomyCommands {
    private EconomyCommands() {}

    /**
     * These are the leaderboard colours for ranks 1 to 3 and the header. top() picks among them by
     * position.
     */
    private static final TextColor GOLD = TextColor.fromRgb(0xFFD700);
    private static final TextColor SILVER = TextColor.fromRgb(0xC0C0C0);
    private static final TextColor BRONZE = TextColor.fromRgb(0xFF8C1A);
    private static final TextColor ORANGE = TextColor.fromRgb(0xFF8C1A);

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Bare /money shows the caller's own balance. The set branch needs permission level 3 and
        // accepts 0 or more, while the give, take and pay amounts below must be at least 1.
        dispatcher.register(Commands.literal("money")
                .executes(ctx -> balance(ctx.getSource().getPlayerOrException()))
                .then(Commands.literal("set").requires(src -> src.hasPermission(3))
                        .then(Commands.argument("player", EntityArgument.player())
                                .then(Commands.argument("amount", LongArgumentType.longArg(0)).executes(ctx -> {
                                    ServerPlayer p = EntityArgument.getPlayer(ctx, "player");
                                    // set overwrites the balance outright, whatever it was.
                                    // Passing true to sendSuccess also broadcasts the feedback to
                                    // other operators.
                                    GallaRex.money().set(p.getUUID(), LongArgumentType.getLong(ctx, "amount"));
                                    ctx.getSource().sendSuccess(() -> Component.literal("Set " + p.getGameProfile().getName() + " balance."), true);
                                    EconomySounds.success(p);
                                    return 1;
                                })))));

        // The whole /eco tree needs permission level 3, so give, take and reset all inherit the
        // check from this root.
        dispatcher.register(Commands.literal("eco").requires(src -> src.hasPermission(3))
                .then(Commands.literal("give")
                        .then(Commands.argument("player", EntityArgument.player())
                                .then(Commands.argument("amount", LongArgumentType.longArg(1))
                                        .executes(ctx -> adminGive(ctx.getSource(),
                                                EntityArgument.getPlayer(ctx, "player"),
                                                LongArgumentType.getLong(ctx, "amount"))))))
                .then(Commands.literal("take")
                        .then(Commands.argument("player", EntityArgument.player())
                                .then(Commands.argument("amount", LongArgumentType.longArg(1))
                                        .executes(ctx -> adminTake(ctx.getSource(),
                                                EntityArgument.getPlayer(ctx, "player"),
                                                LongArgumentType.getLong(ctx, "amount"))))))
                .then(Commands.literal("reset")
                        .then(Commands.argument("player", EntityArgument.player())
                                .executes(ctx -> adminReset(ctx.getSource(),
                                        EntityArgument.getPlayer(ctx, "player"))))));

        // /bal is a shorter alias that runs the same balance handler as bare /money.
        dispatcher.register(Commands.literal("bal").executes(ctx -> balance(ctx.getSource().getPlayerOrException())));

        dispatcher.register(Commands.literal("pay")
                .then(Commands.argument("player", EntityArgument.player())
                        .then(Commands.argument("amount", LongArgumentType.longArg(1)).executes(ctx -> {
                            ServerPlayer sender = ctx.getSource().getPlayerOrException();
                            ServerPlayer target = EntityArgument.getPlayer(ctx, "player");
                            long amount = LongArgumentType.getLong(ctx, "amount");
                            // The sender is charged first, so the target is credited only once the
                            // sender's funds are confirmed. remove returns false and changes
                            // nothing when the sender holds less than the amount. A player who
                            // pays themselves ends where they started, because the same amount is
                            // removed and then added back.
                            if (!GallaRex.money().remove(sender.getUUID(), amount)) {
                                sender.sendSystemMessage(Component.translatable("gallarex.not_enough_money"));
                                EconomySounds.error(sender);
                                return 0;
                            }
                            GallaRex.money().add(target.getUUID(), amount);
                            sender.sendSystemMessage(Component.translatable("gallarex.pay.sent", amount, target.getGameProfile().getName()));
                            target.sendSystemMessage(Component.translatable("gallarex.pay.received", amount, sender.getGameProfile().getName()));
                            EconomySounds.success(sender);
                            EconomySounds.success(target);
                            return 1;
                        }))));

        // /topmoney and /baltop are aliases for the same ten-entry leaderboard.
        dispatcher.register(Commands.literal("topmoney").executes(ctx -> top(ctx.getSource())));
        dispatcher.register(Commands.literal("baltop").executes(ctx -> top(ctx.getSource())));
    }

    /**
     * Reading a balance can create the account at the configured starting balance, since both
     * money services do this on a first lookup.
     */
    private static int balance(ServerPlayer player) {
        long amount = GallaRex.money().get(player.getUUID());
        player.sendSystemMessage(Component.translatable("gallarex.balance", amount));
        EconomySounds.success(player);
        return 1;
    }

    private static int top(CommandSourceStack source) {
        MutableComponent header = Component.translatable("gallarex.topmoney.header")
                .withStyle(Style.EMPTY.withColor(ORANGE).withBold(true));
        source.sendSuccess(() -> header, false);
        // A one-element array serves as a mutable counter, because the forEach lambda can only
        // capture effectively final locals.
        int[] rank = {1};
        GallaRex.money().top(10).forEach(entry -> {
            // If the server's profile cache has no name for this player, the line shows the raw
            // UUID string instead.
            String name = source.getServer().getProfileCache().get(entry.playerId()).map(p -> p.getName()).orElse(entry.playerId().toString());
            int position = rank[0]++;
            // Ranks 1 to 3 get gold, silver and bronze in bold with a ✦ prefix, and later ranks
            // are plain gray. For example, a second entry holding 500 renders as "✦ 2. Name: 500",
            // with the rank in silver.
            TextColor rankColor = switch (position) {
                case 1 -> GOLD;
                case 2 -> SILVER;
                case 3 -> BRONZE;
                default -> TextColor.fromLegacyFormat(ChatFormatting.GRAY);
            };
            String prefix = position <= 3 ? "✦ " : "";
            MutableComponent line = Component.literal(prefix + position + ". ")
                    .withStyle(Style.EMPTY.withColor(rankColor).withBold(position <= 3));
            line.append(Component.literal(name)
                    .withStyle(Style.EMPTY.withColor(TextColor.fromLegacyFormat(ChatFormatting.WHITE))));
            line.append(Component.literal(": ")
                    .withStyle(Style.EMPTY.withColor(TextColor.fromLegacyFormat(ChatFormatting.GRAY))));
            line.append(Component.literal(String.valueOf(entry.amount()))
                    .withStyle(Style.EMPTY.withColor(TextColor.fromRgb(0x4CD964)).withBold(true)));
            source.sendSuccess(() -> line, false);
        });
        // Only a player who runs the command hears the sound, because console and command-block
        // sources have no player entity.
        if (source.getEntity() instanceof ServerPlayer player) {
            EconomySounds.success(player);
        }
        return 1;
    }

    private static int adminGive(CommandSourceStack source, ServerPlayer player, long amount) {
        // add returns the new balance, which goes into the operator's feedback. It throws on long
        // overflow instead of wrapping.
        long balance = GallaRex.money().add(player.getUUID(), amount);
        source.sendSuccess(() -> Component.literal("Gave " + amount + " to " + player.getGameProfile().getName() + ". New balance: " + balance), true);
        player.sendSystemMessage(Component.literal("You received " + amount + "."));
        EconomySounds.success(player);
        return 1;
    }

    private static int adminTake(CommandSourceStack source, ServerPlayer player, long amount) {
        boolean ok = GallaRex.money().remove(player.getUUID(), amount);
        // A refusal is still sent through sendSuccess as operator feedback, and the 0 return marks
        // the command as unsuccessful.
        source.sendSuccess(() -> Component.literal(ok ? "Took " + amount + " from " + player.getGameProfile().getName() + "." : player.getGameProfile().getName() + " does not have enough money."), true);
        if (ok) EconomySounds.success(player); else EconomySounds.error(player);
        return ok ? 1 : 0;
    }

    private static int adminReset(CommandSourceStack source, ServerPlayer player) {
        // Reset writes zero, not the configured starting balance, and the player hears the error
        // sound as a warning.
        GallaRex.money().set(player.getUUID(), 0L);
        source.sendSuccess(() -> Component.literal("Reset " + player.getGameProfile().getName() + "'s balance."), true);
        player.sendSystemMessage(Component.literal("Your balance was reset by an administrator."));
        EconomySounds.error(player);
        return 1;
    }
}
