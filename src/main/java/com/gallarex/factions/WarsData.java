/*
 * Keeps every ongoing war as world saved data and runs each one from declaration to its end.
 * declare sets each side's required wins and a stake from claim counts, and charges both faction
 * banks. Each assault by an officer charges both banks again, grows the pot, records a win, erodes
 * the defender's claims and sells claims of any side left in debt. When the attacker reaches its
 * required wins, or one side accepts the other's capitulation, finishWar pays the pot to the
 * winner, clears the loser's temporary claims and removes the record. Every call reads and changes
 * FactionsData and ClaimsData through the server.
 */
package com.gallarex.factions;

import com.gallarex.claims.ClaimsData;
import com.gallarex.core.ModConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;

public final class WarsData extends SavedData {
    private static final String NAME = "gallarex_wars";

    /**
     * Wars keyed by key(), one record per faction pair.
     */
    private final Map<String, WarRecord> wars = new HashMap<>();

    public static WarsData get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(new SavedData.Factory<>(WarsData::new, WarsData::load, null), NAME);
    }

    /**
     * Rebuilds records from save's output; the map key is worked out again from the ids, not read
     * from the tag.
     */
    public static WarsData load(CompoundTag tag, HolderLookup.Provider provider) {
        WarsData data = new WarsData();
        ListTag list = tag.getList("wars", Tag.TAG_COMPOUND);
        for (Tag raw : list) {
            CompoundTag wt = (CompoundTag) raw;
            WarRecord war = new WarRecord(wt.getString("first"), wt.getString("second"), wt.getInt("requiredFirst"), wt.getInt("requiredSecond"), wt.getLong("pot"));
            war.firstWins(wt.getInt("firstWins"));
            war.secondWins(wt.getInt("secondWins"));
            war.pendingCapitulationFrom(wt.getString("pendingCapitulationFrom"));
            data.wars.put(key(war.firstFaction(), war.secondFaction()), war);
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        ListTag list = new ListTag();
        for (WarRecord war : wars.values()) {
            CompoundTag wt = new CompoundTag();
            wt.putString("first", war.firstFaction());
            wt.putString("second", war.secondFaction());
            wt.putInt("requiredFirst", war.requiredFirstWins());
            wt.putInt("requiredSecond", war.requiredSecondWins());
            wt.putInt("firstWins", war.firstWins());
            wt.putInt("secondWins", war.secondWins());
            wt.putLong("pot", war.pot());
            wt.putString("pendingCapitulationFrom", war.pendingCapitulationFrom());
            list.add(wt);
        }
        tag.put("wars", list);
        return tag;
    }

    public Optional<WarRecord> between(String one, String two) {
        return Optional.ofNullable(wars.get(key(one, two)));
    }

    /**
     * A faction in several wars gets whichever one the HashMap happens to return first.
     */
    public Optional<WarRecord> activeWarFor(String factionId) {
        String id = FactionsData.normalize(factionId);
        return wars.values().stream().filter(war -> war.includes(id)).findFirst();
    }

    public boolean declare(MinecraftServer server, String attackerId, String defenderId) {
        String attacker = FactionsData.normalize(attackerId);
        String defender = FactionsData.normalize(defenderId);
        // Both ids are normalized first, so a faction can't fight itself under another spelling,
        // and a pair can have only one war at a time.
        if (attacker.equals(defender) || between(attacker, defender).isPresent()) {
            return false;
        }
        FactionsData factions = FactionsData.get(server);
        ClaimsData claims = ClaimsData.get(server);
        if (factions.byId(attacker).isEmpty() || factions.byId(defender).isEmpty()) {
            return false;
        }
        // Claim counts are raised to at least 1, so a faction with no claims still gives positive
        // sizes to winsRequired and the stake.
        long attackerClaims = Math.max(1, claims.countFactionClaims(attacker));
        long defenderClaims = Math.max(1, claims.countFactionClaims(defender));
        // Each side's target is based on its enemy's size, so the attacker's target passes the
        // defender's claims as the enemy and the defender's target does the reverse.
        int requiredAttackerWins = winsRequired(defenderClaims, attackerClaims);
        int requiredDefenderWins = winsRequired(attackerClaims, defenderClaims);
        // The stake is the smaller side's claim count times WAR_STAKE_PER_CLAIM, with a floor of
        // 100. It is charged to both banks even if that leaves them negative, and the pot holds
        // both charges.
        long stake = Math.max(100, Math.min(attackerClaims, defenderClaims) * ModConfig.WAR_STAKE_PER_CLAIM.get());
        factions.addBankDebt(attacker, stake);
        factions.addBankDebt(defender, stake);
        wars.put(key(attacker, defender), new WarRecord(attacker, defender, requiredAttackerWins, requiredDefenderWins, stake * 2));
        setDirty();
        return true;
    }

    public AssaultResult assault(ServerPlayer player, String targetFactionId) {
        MinecraftServer server = player.server;
        FactionsData factions = FactionsData.get(server);
        Optional<Faction> attackerFaction = factions.byPlayer(player.getUUID());
        // The launcher must be in a faction and hold OFFICER rank or above.
        if (attackerFaction.isEmpty() || !factions.isOfficerOrLeader(player.getUUID())) {
            return AssaultResult.fail("Only faction officers can launch assaults.");
        }
        String attacker = attackerFaction.get().id();
        // The attacker is always the launcher's faction; the target is normalized before lookup.
        String defender = FactionsData.normalize(targetFactionId);
        Optional<WarRecord> optionalWar = between(attacker, defender);
        if (optionalWar.isEmpty()) {
            return AssaultResult.fail("There is no active war against this faction.");
        }
        // Checked before any money moves, so a refused assault costs nothing.
        if (!hasActiveMembers(server, attacker) || !hasActiveMembers(server, defender)) {
            return AssaultResult.fail("Both factions need at least " + ModConfig.MIN_ACTIVE_WAR_MEMBERS.get() + " online members.");
        }
        WarRecord war = optionalWar.get();
        // Assault stake is 10 per claim of the smaller side with a floor of 25; sides of 2 and 30
        // claims give 20, which is raised to 25.
        long assaultStake = Math.max(25, Math.min(Math.max(1, ClaimsData.get(server).countFactionClaims(attacker)), Math.max(1, ClaimsData.get(server).countFactionClaims(defender))) * 10L);
        factions.addBankDebt(attacker, assaultStake);
        factions.addBankDebt(defender, assaultStake);
        war.addToPot(assaultStake * 2);
        // Every assault that gets this far counts as a win for the launcher's side.
        war.addWin(attacker);
        // The eroded count is taken before the debt sales below change either side's claims.
        int eroded = ClaimsData.get(server).erodeClaims(server, defender, attacker, erodeAmount(server, defender, attacker));
        // Both sides were just charged and may now be negative, so each is checked.
        enforceDebtClaimSale(server, attacker);
        enforceDebtClaimSale(server, defender);
        if (war.winsFor(attacker) >= war.requiredFor(attacker)) {
            // finishWar marks the data dirty itself, so returning here skips nothing.
            finishWar(server, war, attacker, defender);
            return AssaultResult.success("Assault won. War finished. Captured " + eroded + " temporary claims and won the war pot.");
        }
        setDirty();
        return AssaultResult.success("Assault won. Captured " + eroded + " temporary claims. Progress: " + war.winsFor(attacker) + "/" + war.requiredFor(attacker));
    }

    public CapitulationResult requestCapitulation(ServerPlayer player, String targetFactionId) {
        Optional<Faction> faction = FactionsData.get(player.server).byPlayer(player.getUUID());
        if (faction.isEmpty() || !FactionsData.get(player.server).isOfficerOrLeader(player.getUUID())) {
            return CapitulationResult.fail("Only faction officers can request capitulation.");
        }
        Optional<WarRecord> war = between(faction.get().id(), targetFactionId);
        if (war.isEmpty()) {
            return CapitulationResult.fail("No active war.");
        }
        // Replaces any earlier request, including one from the other side.
        war.get().pendingCapitulationFrom(faction.get().id());
        setDirty();
        return CapitulationResult.success("Capitulation requested. The other faction must accept with /f capitul accept " + faction.get().id() + ".");
    }

    public CapitulationResult acceptCapitulation(ServerPlayer player, String surrenderingFactionId) {
        Optional<Faction> accepter = FactionsData.get(player.server).byPlayer(player.getUUID());
        if (accepter.isEmpty() || !FactionsData.get(player.server).isOfficerOrLeader(player.getUUID())) {
            return CapitulationResult.fail("Only faction officers can accept capitulation.");
        }
        // declare never pairs a faction with itself, so a war is found only when the accepter is
        // the opposing side.
        Optional<WarRecord> war = between(accepter.get().id(), surrenderingFactionId);
        if (war.isEmpty() || !war.get().pendingCapitulationFrom().equals(FactionsData.normalize(surrenderingFactionId))) {
            return CapitulationResult.fail("No capitulation request from this faction.");
        }
        String loser = FactionsData.normalize(surrenderingFactionId);
        String winner = accepter.get().id();
        // The loser's temporary claims are cleared here to get the count for the message;
        // finishWar clears them again.
        int cleared = ClaimsData.get(player.server).clearTemporaryClaims(player.server, loser);
        finishWar(player.server, war.get(), winner, loser);
        return CapitulationResult.success("Capitulation accepted. Cleared " + cleared + " temporary claims and transferred the war pot.");
    }

    public int progressPercent(String factionId) {
        // 3 wins out of 11 needed gives 300 / 11 = 27; the result is capped at 100, and is 0 when
        // there is no war.
        return activeWarFor(factionId).map(war -> Math.min(100, (int) (war.winsFor(factionId) * 100L / Math.max(1, war.requiredFor(factionId))))).orElse(0);
    }

    /**
     * Pays the whole pot to the winner's bank, clears the loser's temporary claims, then drops the
     * record.
     */
    private void finishWar(MinecraftServer server, WarRecord war, String winner, String loser) {
        FactionsData.get(server).addBankMoney(winner, war.pot());
        ClaimsData.get(server).clearTemporaryClaims(server, loser);
        wars.remove(key(war.firstFaction(), war.secondFaction()));
        setDirty();
    }

    // A faction in debt loses its temporary claims first, then sells regular claims to cover the rest.
    private void enforceDebtClaimSale(MinecraftServer server, String factionId) {
        FactionsData factions = FactionsData.get(server);
        Optional<Faction> faction = factions.byId(factionId);
        if (faction.isEmpty() || faction.get().bank() >= 0) {
            return;
        }
        // Temporary claims are cleared first and counted in sold alongside regular claims; their
        // credit is taken off the debt before regular claims are sold.
        int sold = ClaimsData.get(server).clearTemporaryClaims(server, factionId);
        // If CLAIM_PRICE is 50, a bank at -500 with 4 temporary claims cleared leaves 500 - 200 =
        // 300 for the sale of regular claims.
        long remainingDebt = Math.max(0, -faction.get().bank() - sold * ModConfig.CLAIM_PRICE.get());
        if (remainingDebt > 0) {
            sold += ClaimsData.get(server).sellClaimsToPayDebt(server, factionId, remainingDebt);
        }
        if (sold > 0) {
            // Credits CLAIM_PRICE for every cleared or sold claim in one deposit.
            factions.addBankMoney(factionId, sold * ModConfig.CLAIM_PRICE.get());
        }
    }

    private int erodeAmount(MinecraftServer server, String defender, String attacker) {
        long defenderClaims = Math.max(1, ClaimsData.get(server).countFactionClaims(defender));
        long attackerClaims = Math.max(1, ClaimsData.get(server).countFactionClaims(attacker));
        // Adds 1 for every 10 claims the defender has beyond the attacker, so 45 against 5 adds 4;
        // the total is then clamped to 1..8.
        long sizeBonus = Math.max(0, defenderClaims - attackerClaims) / 10;
        return (int) Math.max(1, Math.min(8, ModConfig.CLAIMS_ERODED_PER_ASSAULT.get() + sizeBonus));
    }

    private boolean hasActiveMembers(MinecraftServer server, String factionId) {
        FactionsData factions = FactionsData.get(server);
        int active = 0;
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // Counts online players whose faction id equals the normalized argument.
            if (factions.byPlayer(player.getUUID()).map(Faction::id).filter(id -> id.equals(FactionsData.normalize(factionId))).isPresent()) {
                active++;
            }
        }
        return active >= ModConfig.MIN_ACTIVE_WAR_MEMBERS.get();
    }

    // Wins needed grow with the enemy's size and its size ratio to ours, clamped to 2..12.
    private static int winsRequired(long enemyClaims, long ownClaims) {
        // Uses integer division: enemy 40 and own 10 give pressure 4, so 2 + 5 + 4 = 11; enemy 10
        // and own 40 give pressure 1, so 2 + 1 + 1 = 4.
        long pressure = Math.max(1, enemyClaims / Math.max(1, ownClaims));
        return (int) Math.max(2, Math.min(12, 2 + (enemyClaims / 8) + pressure));
    }

    // Order-independent key, so a war is found regardless of which side is named first.
    private static String key(String one, String two) {
        String a = FactionsData.normalize(one);
        String b = FactionsData.normalize(two);
        // ("Red", "blue") and ("blue", "red") both give "blue:red".
        return a.compareTo(b) <= 0 ? a + ":" + b : b + ":" + a;
    }

    /**
     * Outcome of an assault plus a message for the player, built through success or fail.
     */
    public record AssaultResult(boolean success, String message) {
        public static AssaultResult success(String message) {
            return new AssaultResult(true, message);
        }

        public static AssaultResult fail(String message) {
            return new AssaultResult(false, message);
        }
    }

    /**
     * The same pair for capitulation requests and acceptances.
     */
    public record CapitulationResult(boolean success, String message) {
        public static CapitulationResult success(String message) {
            return new CapitulationResult(true, message);
        }

        public static CapitulationResult fail(String message) {
            return new CapitulationResult(false, message);
        }
    }
}
