package com.gallarex.claims;

import com.gallarex.core.ModConfig;
import com.gallarex.factions.Faction;
import com.gallarex.factions.FactionsData;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.UnaryOperator;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Chunk claims saved with the overworld, one per chunk of a dimension, in the order they were
 * made. A temporary claim is one taken in a war assault.
 */
public final class ClaimsData extends SavedData {
    private static final String NAME = "gallarex_claims";

    /**
     * Keyed by dimension and packed chunk position, for example "minecraft:overworld|4294967297".
     */
    private final Map<String, Claim> claims = new LinkedHashMap<>();

    public static ClaimsData get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(new SavedData.Factory<>(ClaimsData::new, ClaimsData::load, null), NAME);
    }

    public static ClaimsData load(CompoundTag tag, HolderLookup.Provider provider) {
        ClaimsData data = new ClaimsData();
        for (Tag raw : tag.getList("claims", Tag.TAG_COMPOUND)) {
            CompoundTag ct = (CompoundTag) raw;
            data.put(new Claim(ct.getString("dimension"), new ChunkPos(ct.getLong("chunk")), ct.getString("faction"), ct.getBoolean("temporary")));
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        ListTag list = new ListTag();
        for (Claim claim : claims.values()) {
            CompoundTag ct = new CompoundTag();
            ct.putString("dimension", claim.dimension());
            ct.putLong("chunk", claim.chunk().toLong());
            ct.putString("faction", claim.factionId());
            ct.putBoolean("temporary", claim.temporary());
            list.add(ct);
        }
        tag.put("claims", list);
        return tag;
    }

    public Optional<Claim> at(ServerLevel level, ChunkPos chunk) {
        return Optional.ofNullable(claims.get(key(dimension(level), chunk)));
    }

    /**
     * Temporary claims count too.
     */
    public int countFactionClaims(String factionId) {
        String id = FactionsData.normalize(factionId);
        return (int) claims.values().stream().filter(claim -> claim.factionId().equals(id)).count();
    }

    /**
     * The price is taken from the faction bank here; the commands only check it.
     */
    public boolean claim(ServerLevel level, UUID player, ChunkPos chunk) {
        FactionsData factions = FactionsData.get(level.getServer());
        Optional<Faction> faction = factions.byPlayer(player);
        long price = ModConfig.CLAIM_PRICE.get();
        if (at(level, chunk).isPresent() || faction.isEmpty() || faction.get().bank() < price) {
            return false;
        }
        // The bank holds at least the price, so this never leaves it in debt.
        factions.addBankDebt(faction.get().id(), price);
        put(new Claim(dimension(level), chunk, faction.get().id(), false));
        setDirty();
        return true;
    }

    /**
     * Only a chunk held by the player's own faction is released, and nothing is refunded.
     */
    public boolean unclaim(ServerLevel level, UUID player, ChunkPos chunk) {
        Optional<Faction> faction = FactionsData.get(level.getServer()).byPlayer(player);
        Optional<Claim> claim = at(level, chunk);
        if (faction.isEmpty() || claim.isEmpty() || !claim.get().factionId().equals(faction.get().id())) {
            return false;
        }
        claims.remove(key(claim.get().dimension(), chunk));
        setDirty();
        return true;
    }

    /**
     * Turns up to amount of the defender's regular claims into temporary claims of the attacker.
     */
    public int erodeClaims(MinecraftServer server, String defenderId, String attackerId, int amount) {
        String attacker = FactionsData.normalize(attackerId);
        return change(defenderId, false, amount, claim -> new Claim(claim.dimension(), claim.chunk(), attacker, true));
    }

    public int clearTemporaryClaims(MinecraftServer server, String factionId) {
        return change(factionId, true, Long.MAX_VALUE, claim -> null);
    }

    /**
     * Sells just enough regular claims to cover the debt at CLAIM_PRICE each, all of them when the
     * price is 0. Example: a debt of 300 at 250 a claim sells 2. No money moves here.
     */
    public int sellClaimsToPayDebt(MinecraftServer server, String factionId, long debt) {
        long price = ModConfig.CLAIM_PRICE.get();
        long needed = price <= 0 ? Long.MAX_VALUE : debt / price + (debt % price == 0 ? 0 : 1);
        return change(factionId, false, needed, claim -> null);
    }

    /**
     * Replaces up to limit of the faction's claims of the given kind, oldest first; a null
     * replacement removes the claim.
     */
    private int change(String factionId, boolean temporary, long limit, UnaryOperator<Claim> into) {
        String id = FactionsData.normalize(factionId);
        int changed = 0;
        Iterator<Map.Entry<String, Claim>> iterator = claims.entrySet().iterator();
        while (iterator.hasNext() && changed < limit) {
            Map.Entry<String, Claim> entry = iterator.next();
            if (entry.getValue().temporary() != temporary || !entry.getValue().factionId().equals(id)) {
                continue;
            }
            Claim next = into.apply(entry.getValue());
            if (next == null) {
                iterator.remove();
            } else {
                entry.setValue(next);
            }
            changed++;
        }
        if (changed > 0) {
            setDirty();
        }
        return changed;
    }

    private void put(Claim claim) {
        claims.put(key(claim.dimension(), claim.chunk()), claim);
    }

    private static String dimension(ServerLevel level) {
        return level.dimension().location().toString();
    }

    private static String key(String dimension, ChunkPos chunk) {
        return dimension + "|" + chunk.toLong();
    }

    public record Claim(String dimension, ChunkPos chunk, String factionId, boolean temporary) {
    }
}
