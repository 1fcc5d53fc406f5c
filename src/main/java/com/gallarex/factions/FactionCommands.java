/*
 * Builds the chat command tree for factions and turns each subcommand into a call on the
 * per-server FactionsData, ClaimsData or WarsData store, then reports the outcome to the caller as
 * chat text. Most handlers start with getPlayerOrException, which throws a command syntax
 * exception when the source is not a player; the list handler and the named info lookup use the
 * bare source and so also run from a console. Mutating calls return a boolean that reply turns
 * into a message and a Brigadier result of 1 or 0. Read-only views fetch the caller's faction
 * through byPlayer and stop early with a message when it is empty.
 */
package com.gallarex.factions;

import com.gallarex.claims.ClaimsData;
import com.gallarex.core.ModConfig;
import com.gallarex.gui.FactionMenu;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.level.ChunkPos;

public final class FactionCommands {
    private FactionCommands() {
    }

    /**
     * Registers the same subtree under two roots; the only difference is the bare command, where
     * /faction opens the menu and /f prints help.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(root("faction", true));
        dispatcher.register(root("f", false));
    }

    /**
     * Builds one root literal with every subcommand attached. info, show and who are aliases wired
     * to identical handlers, and gui and open both open the menu. Faction names use
     * StringArgumentType.word(), so they are single tokens, while desc takes greedyString so the
     * description keeps its spaces. Bank amounts use longArg(1), so zero and negative amounts are
     * rejected by the parser before bank runs.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> root(String name, boolean openGui) {
        return Commands.literal(name)
            .executes(ctx -> openGui ? openGui(ctx.getSource().getPlayerOrException()) : help(ctx.getSource().getPlayerOrException()))
            .then(Commands.literal("help").executes(ctx -> help(ctx.getSource().getPlayerOrException())))
            .then(Commands.literal("gui").executes(ctx -> openGui(ctx.getSource().getPlayerOrException())))
            .then(Commands.literal("open").executes(ctx -> openGui(ctx.getSource().getPlayerOrException())))
            .then(Commands.literal("create")
                .then(Commands.argument("name", StringArgumentType.word())
                    .executes(ctx -> {
                        // The typed word and the caller's UUID go to FactionsData.create; only its
                        // boolean result picks which of the two messages is shown.
                        ServerPlayer player = ctx.getSource().getPlayerOrException();
                        boolean ok = data(ctx).create(StringArgumentType.getString(ctx, "name"), player.getUUID());
                        return reply(player, ok, "Faction created.", "Could not create faction.");
                    })))
            .then(Commands.literal("list").executes(ctx -> list(ctx.getSource())))
            .then(Commands.literal("info")
                .executes(ctx -> infoSelf(ctx.getSource().getPlayerOrException()))
                .then(Commands.argument("name", StringArgumentType.word())
                    .executes(ctx -> info(ctx.getSource(), StringArgumentType.getString(ctx, "name")))))
            .then(Commands.literal("show")
                .executes(ctx -> infoSelf(ctx.getSource().getPlayerOrException()))
                .then(Commands.argument("name", StringArgumentType.word())
                    .executes(ctx -> info(ctx.getSource(), StringArgumentType.getString(ctx, "name")))))
            .then(Commands.literal("who")
                .executes(ctx -> infoSelf(ctx.getSource().getPlayerOrException()))
                .then(Commands.argument("name", StringArgumentType.word())
                    .executes(ctx -> info(ctx.getSource(), StringArgumentType.getString(ctx, "name")))))
            .then(Commands.literal("members")
                .executes(ctx -> members(ctx.getSource().getPlayerOrException())))
            .then(Commands.literal("claims")
                .executes(ctx -> claims(ctx.getSource().getPlayerOrException())))
            .then(Commands.literal("relations")
                .executes(ctx -> relations(ctx.getSource().getPlayerOrException())))
            .then(Commands.literal("desc")
                .executes(ctx -> showDesc(ctx.getSource().getPlayerOrException()))
                .then(Commands.argument("description", StringArgumentType.greedyString())
                    .executes(ctx -> desc(ctx.getSource().getPlayerOrException(), StringArgumentType.getString(ctx, "description")))))
            .then(Commands.literal("leave").executes(ctx -> {
                ServerPlayer player = ctx.getSource().getPlayerOrException();
                return reply(player, data(ctx).leave(player.getUUID()), "You left your faction.", "Leaders must disband or promote another leader first.");
            }))
            .then(Commands.literal("disband").executes(ctx -> reply(ctx.getSource().getPlayerOrException(), data(ctx).disband(ctx.getSource().getPlayerOrException().getUUID()), "Faction disbanded.", "Only leaders can disband.")))
            .then(Commands.literal("invite")
                .then(Commands.argument("player", EntityArgument.player()).executes(ctx -> {
                    // EntityArgument.player() resolves to a player on the server, so only online
                    // players can be targeted; both the inviter's and the target's UUID go to
                    // invite.
                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                    return reply(player, data(ctx).invite(player.getUUID(), EntityArgument.getPlayer(ctx, "player").getUUID()), "Invite sent.", "Could not invite player.");
                })))
            .then(Commands.literal("join")
                .then(Commands.argument("name", StringArgumentType.word()).executes(ctx -> {
                    // The faction is named by the typed word; any false result from join is
                    // reported with the single not-invited message.
                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                    return reply(player, data(ctx).join(player.getUUID(), StringArgumentType.getString(ctx, "name")), "Joined faction.", "You are not invited.");
                })))
            .then(Commands.literal("kick")
                .then(Commands.argument("player", EntityArgument.player()).executes(ctx -> {
                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                    return reply(player, data(ctx).kick(player.getUUID(), EntityArgument.getPlayer(ctx, "player").getUUID()), "Player kicked.", "Could not kick player.");
                })))
            .then(Commands.literal("promote")
                .then(Commands.argument("player", EntityArgument.player()).executes(ctx -> role(ctx, true))))
            .then(Commands.literal("demote")
                .then(Commands.argument("player", EntityArgument.player()).executes(ctx -> role(ctx, false))))
            .then(Commands.literal("ally")
                .then(Commands.argument("name", StringArgumentType.word()).executes(ctx -> relation(ctx, FactionRelation.ALLY))))
            .then(Commands.literal("enemy")
                .then(Commands.argument("name", StringArgumentType.word()).executes(ctx -> relation(ctx, FactionRelation.ENEMY))))
            .then(Commands.literal("neutral")
                .then(Commands.argument("name", StringArgumentType.word()).executes(ctx -> relation(ctx, FactionRelation.NEUTRAL))))
            .then(Commands.literal("war")
                .then(Commands.argument("name", StringArgumentType.word()).executes(FactionCommands::war)))
            .then(Commands.literal("assault")
                .then(Commands.argument("name", StringArgumentType.word()).executes(FactionCommands::assault)))
            .then(Commands.literal("claim").executes(ctx -> factionClaim(ctx, true)))
            .then(Commands.literal("unclaim").executes(ctx -> factionClaim(ctx, false)))
            .then(Commands.literal("capitul")
                .then(Commands.argument("name", StringArgumentType.word()).executes(ctx -> capitul(ctx, false)))
                .then(Commands.literal("accept")
                    .then(Commands.argument("name", StringArgumentType.word()).executes(ctx -> capitul(ctx, true)))))
            .then(Commands.literal("bank")
                .then(Commands.literal("deposit")
                    .then(Commands.argument("amount", LongArgumentType.longArg(1)).executes(ctx -> bank(ctx, true))))
                .then(Commands.literal("withdraw")
                    .then(Commands.argument("amount", LongArgumentType.longArg(1)).executes(ctx -> bank(ctx, false))))
                .then(Commands.literal("balance").executes(ctx -> {
                    // A caller with no faction sees 0 rather than an error, because the empty
                    // Optional falls back to 0L, and the command still returns 1.
                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                    long balance = data(ctx).byPlayer(player.getUUID()).map(f -> f.bank()).orElse(0L);
                    player.sendSystemMessage(Component.literal("Faction bank: " + balance));
                    return 1;
                })));
    }

    /**
     * Promote and demote share this handler; the flag goes unchanged to setRole along with the
     * caller's and the target's UUID, and only the success text differs.
     */
    private static int role(CommandContext<CommandSourceStack> ctx, boolean promote) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        boolean ok = data(ctx).setRole(player.getUUID(), EntityArgument.getPlayer(ctx, "player").getUUID(), promote);
        return reply(player, ok, promote ? "Promoted." : "Demoted.", "Could not change role.");
    }

    /**
     * Ally, enemy and neutral share this handler and differ only in the FactionRelation constant
     * passed in; the target is the typed word, handed over as is.
     */
    private static int relation(CommandContext<CommandSourceStack> ctx, FactionRelation relation) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        return reply(player, data(ctx).setRelation(player.getUUID(), StringArgumentType.getString(ctx, "name"), relation), "Relation updated.", "Could not update relation.");
    }

    /**
     * The amount is already at least 1 because of longArg(1). The flag selects deposit or
     * withdraw, the caller's UUID is all that identifies the faction here, and any failure gets
     * one generic message.
     */
    private static int bank(CommandContext<CommandSourceStack> ctx, boolean deposit) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        long amount = LongArgumentType.getLong(ctx, "amount");
        boolean ok = deposit ? data(ctx).deposit(player.getUUID(), amount) : data(ctx).withdraw(player.getUUID(), amount);
        return reply(player, ok, "Faction bank updated.", "Faction bank operation failed.");
    }

    /**
     * The && chain short-circuits: declare is only reached when the caller has a faction and
     * isOfficerOrLeader is true. The caller's faction id is passed first and the typed word
     * second.
     */
    private static int war(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        Optional<Faction> faction = data(ctx).byPlayer(player.getUUID());
        boolean ok = faction.isPresent() && data(ctx).isOfficerOrLeader(player.getUUID())
            && WarsData.get(player.server).declare(player.server, faction.get().id(), StringArgumentType.getString(ctx, "name"));
        return reply(player, ok, "War declared.", "Could not declare war.");
    }

    /**
     * WarsData supplies both the message and the success flag, so the message is sent in either
     * case and the return code mirrors the flag.
     */
    private static int assault(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        WarsData.AssaultResult result = WarsData.get(player.server).assault(player, StringArgumentType.getString(ctx, "name"));
        player.sendSystemMessage(Component.literal(result.message()));
        return result.success() ? 1 : 0;
    }

    /**
     * "/f capitul <name>" requests and "/f capitul accept <name>" accepts; both results carry a
     * message and a flag and are handled the same way as an assault.
     */
    private static int capitul(CommandContext<CommandSourceStack> ctx, boolean accept) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        WarsData.CapitulationResult result = accept
            ? WarsData.get(player.server).acceptCapitulation(player, StringArgumentType.getString(ctx, "name"))
            : WarsData.get(player.server).requestCapitulation(player, StringArgumentType.getString(ctx, "name"));
        player.sendSystemMessage(Component.literal(result.message()));
        return result.success() ? 1 : 0;
    }

    /**
     * Runs its checks in order before calling claim or unclaim: the caller must be in a faction,
     * then a claim needs an unowned chunk and a faction bank of at least ModConfig.CLAIM_PRICE,
     * read on each call, while an unclaim needs an owned chunk. Each failed check sends its own
     * message and returns 0. Example: with a bank of 50 and a price of 100 the player sees
     * "(50/100$)" and nothing is claimed. This method only compares the balance with the price; it
     * does not subtract it.
     */
    private static int factionClaim(CommandContext<CommandSourceStack> ctx, boolean add) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        FactionsData factions = data(ctx);
        ClaimsData claims = ClaimsData.get(player.server);
        Optional<Faction> faction = factions.byPlayer(player.getUUID());
        if (faction.isEmpty()) {
            player.sendSystemMessage(Component.literal("Vous devez etre dans une faction pour " + (add ? "claim" : "unclaim") + " un chunk."));
            return 0;
        }
        // The chunk is the one the player stands in, and the same level and chunk are used for the
        // ownership lookup and for the claim or unclaim call.
        ChunkPos chunk = player.chunkPosition();
        if (add) {
            if (claims.at(player.serverLevel(), chunk).isPresent()) {
                player.sendSystemMessage(Component.literal("Ce chunk est deja claim."));
                return 0;
            }
            long price = ModConfig.CLAIM_PRICE.get();
            if (faction.get().bank() < price) {
                player.sendSystemMessage(Component.literal("Banque de faction insuffisante (" + faction.get().bank() + "/" + price + "$). Deposez de l'argent avec /f bank deposit <montant>."));
                return 0;
            }
        } else if (claims.at(player.serverLevel(), chunk).isEmpty()) {
            player.sendSystemMessage(Component.literal("Ce chunk n'est pas claim."));
            return 0;
        }
        // claim and unclaim receive the player's UUID, not the faction id; their boolean picks the
        // reply.
        boolean ok = add
            ? claims.claim(player.serverLevel(), player.getUUID(), chunk)
            : claims.unclaim(player.serverLevel(), player.getUUID(), chunk);
        return reply(player, ok, add ? "Chunk claim." : "Chunk unclaim.", add ? "Le claim a echoue." : "Ce chunk appartient a une autre faction.");
    }

    /**
     * Sorts all factions by display name ignoring case, then sends a count header and one line per
     * faction. The false argument to sendSuccess turns off broadcasting the feedback to operators.
     * Each lambda captures the loop variable, which an enhanced for loop makes effectively final.
     */
    private static int list(CommandSourceStack source) {
        List<Faction> factions = data(source).all().stream()
            .sorted(Comparator.comparing(Faction::displayName, String.CASE_INSENSITIVE_ORDER))
            .toList();
        source.sendSuccess(() -> Component.literal("Factions (" + factions.size() + ")"), false);
        for (Faction faction : factions) {
            source.sendSuccess(() -> Component.literal("- " + faction.displayName() + " | members: " + faction.members().size() + " | bank: " + faction.bank()), false);
        }
        return 1;
    }

    /**
     * Needs a player; it builds a command source from that player so sendInfo can be shared with
     * the named lookup.
     */
    private static int infoSelf(ServerPlayer player) {
        Optional<Faction> faction = FactionsData.get(player.server).byPlayer(player.getUUID());
        if (faction.isEmpty()) {
            player.sendSystemMessage(Component.literal("You are not in a faction."));
            return 0;
        }
        return sendInfo(player.createCommandSourceStack(), faction.get());
    }

    /**
     * The word is matched against the faction id through byId, not against displayName. When
     * nothing matches, a failure message is sent and 0 is returned.
     */
    private static int info(CommandSourceStack source, String factionName) {
        return data(source).byId(factionName).map(faction -> sendInfo(source, faction)).orElseGet(() -> {
            source.sendFailure(Component.literal("Faction not found."));
            return 0;
        });
    }

    /**
     * Sends five feedback lines; a blank description is replaced by a placeholder, and relations
     * are shown only as a count. The player list is built inside its supplier, so memberNames runs
     * only when that line is produced.
     */
    private static int sendInfo(CommandSourceStack source, Faction faction) {
        source.sendSuccess(() -> Component.literal("Faction: " + faction.displayName()), false);
        source.sendSuccess(() -> Component.literal("Description: " + (faction.description().isBlank() ? "No description." : faction.description())), false);
        source.sendSuccess(() -> Component.literal("Members: " + faction.members().size() + " | Bank: " + faction.bank()), false);
        source.sendSuccess(() -> Component.literal("Relations: " + faction.relations().size()), false);
        source.sendSuccess(() -> Component.literal("Players: " + memberNames(source, faction)), false);
        return 1;
    }

    /**
     * Each member UUID is resolved through the server's profile cache; a UUID missing from the
     * cache is printed as its raw string. The role name follows in parentheses, then entries are
     * sorted ignoring case and joined with ", ". A cached leader and an uncached member give
     * "name(LEADER), <uuid>(MEMBER)". Sorting happens after the suffix is appended, so it orders
     * by the whole text. An empty member map yields an empty string.
     */
    private static String memberNames(CommandSourceStack source, Faction faction) {
        return faction.members().entrySet().stream()
            .map(entry -> source.getServer().getProfileCache().get(entry.getKey())
                .map(profile -> profile.getName())
                .orElse(entry.getKey().toString()) + "(" + entry.getValue().name() + ")")
            .sorted(String.CASE_INSENSITIVE_ORDER)
            .collect(Collectors.joining(", "));
    }

    /**
     * isBlank treats a description of only whitespace the same as an empty one.
     */
    private static int showDesc(ServerPlayer player) {
        Optional<Faction> faction = FactionsData.get(player.server).byPlayer(player.getUUID());
        if (faction.isEmpty()) {
            player.sendSystemMessage(Component.literal("You are not in a faction."));
            return 0;
        }
        player.sendSystemMessage(Component.literal(faction.get().description().isBlank() ? "No faction description." : faction.get().description()));
        return 1;
    }

    /**
     * The full greedy text and the caller's UUID go to setDescription; whether the caller may
     * change it is decided there, not here.
     */
    private static int desc(ServerPlayer player, String description) {
        boolean ok = FactionsData.get(player.server).setDescription(player.getUUID(), description);
        return reply(player, ok, "Faction description updated.", "Only officers can change the description.");
    }

    private static int members(ServerPlayer player) {
        Optional<Faction> faction = FactionsData.get(player.server).byPlayer(player.getUUID());
        if (faction.isEmpty()) {
            player.sendSystemMessage(Component.literal("You are not in a faction."));
            return 0;
        }
        player.sendSystemMessage(Component.literal("Members: " + memberNames(player.createCommandSourceStack(), faction.get())));
        return 1;
    }

    /**
     * Counts claims by the faction id through ClaimsData, not by the caller's UUID.
     */
    private static int claims(ServerPlayer player) {
        Optional<Faction> faction = FactionsData.get(player.server).byPlayer(player.getUUID());
        if (faction.isEmpty()) {
            player.sendSystemMessage(Component.literal("You are not in a faction."));
            return 0;
        }
        long count = ClaimsData.get(player.server).countFactionClaims(faction.get().id());
        player.sendSystemMessage(Component.literal("Faction claims: " + count));
        return 1;
    }

    /**
     * An empty relation map still returns 1, since showing nothing is not a failure. Entries come
     * from the faction's HashMap, so their print order is not fixed; each line is the target key
     * followed by the enum name.
     */
    private static int relations(ServerPlayer player) {
        Optional<Faction> faction = FactionsData.get(player.server).byPlayer(player.getUUID());
        if (faction.isEmpty()) {
            player.sendSystemMessage(Component.literal("You are not in a faction."));
            return 0;
        }
        if (faction.get().relations().isEmpty()) {
            player.sendSystemMessage(Component.literal("No faction relations."));
            return 1;
        }
        faction.get().relations().forEach((target, relation) -> player.sendSystemMessage(Component.literal(target + ": " + relation.name())));
        return 1;
    }

    /**
     * This overload and the next let handlers holding either a context or a bare source reach the
     * same per-server store.
     */
    private static FactionsData data(CommandContext<CommandSourceStack> ctx) {
        return FactionsData.get(ctx.getSource().getServer());
    }

    private static FactionsData data(CommandSourceStack source) {
        return FactionsData.get(source.getServer());
    }

    /**
     * Shared by the mutating handlers: the boolean chooses the message and becomes the Brigadier
     * result, 1 on success and 0 on failure.
     */
    private static int reply(ServerPlayer player, boolean ok, String success, String failure) {
        player.sendSystemMessage(Component.literal(ok ? success : failure));
        return ok ? 1 : 0;
    }

    /**
     * Sends the faction's display name and the caller's role to the menu through the extra-data
     * buffer; with no faction both are "-", and a faction that lacks the caller in its member map
     * gives RECRUIT. The strings are written name first, then role, so whatever reads this buffer
     * must read them in that order. The menu factory ignores its player argument and builds
     * FactionMenu from the container id and inventory, with a title taken from a translation key.
     */
    private static int openGui(ServerPlayer player) {
        Optional<Faction> faction = FactionsData.get(player.server).byPlayer(player.getUUID());
        String name = faction.map(Faction::displayName).orElse("-");
        String role = faction.map(f -> f.members().getOrDefault(player.getUUID(), FactionRole.RECRUIT).name()).orElse("-");
        player.openMenu(new SimpleMenuProvider((containerId, inventory, ignored) -> new FactionMenu(containerId, inventory), Component.translatable("gallarex.faction.gui")), buf -> {
            buf.writeUtf(name);
            buf.writeUtf(role);
        });
        return 1;
    }

    /**
     * Prints three fixed lines and always returns 1.
     */
    private static int help(ServerPlayer player) {
        player.sendSystemMessage(Component.literal("Faction commands: /f help, /f gui, /f list, /f info, /f desc, /f members, /f claims, /f relations"));
        player.sendSystemMessage(Component.literal("More: /f create, /f invite, /f join, /f leave, /f bank, /f claim, /f war, /f assault, /f capitul"));
        player.sendSystemMessage(Component.literal("Use /faction to open the faction GUI."));
        return 1;
    }
}
