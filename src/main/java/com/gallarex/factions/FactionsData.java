/*
 * Stores factions and their membership as world saved data, and makes every change to membership,
 * rank, relations and bank balances. Two maps are kept in step: factions by normalized id, and a
 * reverse index from player to faction id, so each player is in at most one faction. load rebuilds
 * that index from the member lists, and save writes only the factions. Each change method checks
 * the requester's rank through role, edits both maps together and calls setDirty so storage writes
 * the result. A refused request returns false and leaves the data as it was.
 */
package com.gallarex.factions;

import com.gallarex.GallaRex;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public final class FactionsData extends SavedData {
    /**
     * Key under which the overworld's data storage files this data.
     */
    private static final String NAME = "gallarex_factions";

    /**
     * Factions keyed by normalized id, the same string each Faction holds as its id.
     */
    private final Map<String, Faction> factions = new HashMap<>();
    /**
     * Reverse index from player to faction id; it must list exactly the players found in the
     * members maps, or byPlayer and the membership checks will disagree with the factions.
     */
    private final Map<UUID, String> playerFaction = new HashMap<>();

    /**
     * Returns the one instance held by overworld storage, built with load from disk or with the
     * empty constructor the first time.
     */
    public static FactionsData get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(new SavedData.Factory<>(FactionsData::new, FactionsData::load, null), NAME);
    }

    /**
     * Rebuilds factions from the list that save writes; role and relation strings go through
     * valueOf, so a name missing from the enum throws IllegalArgumentException.
     */
    public static FactionsData load(CompoundTag tag, HolderLookup.Provider provider) {
        FactionsData data = new FactionsData();
        ListTag factionTags = tag.getList("factions", Tag.TAG_COMPOUND);
        for (Tag raw : factionTags) {
            CompoundTag ft = (CompoundTag) raw;
            Faction faction = new Faction(ft.getString("id"), ft.getString("name"));
            faction.description(ft.getString("description"));
            faction.bank(ft.getLong("bank"));
            faction.color(ft.getInt("color"));
            ListTag members = ft.getList("members", Tag.TAG_COMPOUND);
            for (Tag memberRaw : members) {
                CompoundTag mt = (CompoundTag) memberRaw;
                UUID uuid = mt.getUUID("uuid");
                faction.members().put(uuid, FactionRole.valueOf(mt.getString("role")));
                // Restores the reverse index, which save never writes on its own.
                data.playerFaction.put(uuid, faction.id());
            }
            ListTag invites = ft.getList("invites", Tag.TAG_STRING);
            invites.forEach(invite -> faction.invites().add(UUID.fromString(invite.getAsString())));
            CompoundTag relations = ft.getCompound("relations");
            relations.getAllKeys().forEach(key -> faction.relations().put(key, FactionRelation.valueOf(relations.getString(key))));
            data.factions.put(faction.id(), faction);
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        ListTag factionTags = new ListTag();
        for (Faction faction : factions.values()) {
            CompoundTag ft = new CompoundTag();
            ft.putString("id", faction.id());
            ft.putString("name", faction.displayName());
            ft.putString("description", faction.description());
            ft.putLong("bank", faction.bank());
            ft.putInt("color", faction.color());

            ListTag members = new ListTag();
            faction.members().forEach((uuid, role) -> {
                CompoundTag mt = new CompoundTag();
                mt.putUUID("uuid", uuid);
                mt.putString("role", role.name());
                members.add(mt);
            });
            ft.put("members", members);

            ListTag invites = new ListTag();
            faction.invites().forEach(uuid -> invites.add(StringTag.valueOf(uuid.toString())));
            ft.put("invites", invites);

            CompoundTag relations = new CompoundTag();
            faction.relations().forEach((other, relation) -> relations.putString(other, relation.name()));
            ft.put("relations", relations);
            factionTags.add(ft);
        }
        tag.put("factions", factionTags);
        return tag;
    }

    public Collection<Faction> all() {
        return factions.values();
    }

    public Optional<Faction> byId(String id) {
        // Normalizes the argument, so "Red_Wolves" and "red_wolves" find the same faction.
        return Optional.ofNullable(factions.get(normalize(id)));
    }

    public Optional<Faction> byPlayer(UUID player) {
        // Goes through byId, so an index entry for a faction no longer in the map yields empty.
        return Optional.ofNullable(playerFaction.get(player)).flatMap(this::byId);
    }

    public boolean create(String name, UUID leader) {
        // A name that normalizes to an existing id is refused; "Red!" and "red" both become "red".
        // The display name keeps the text as typed.
        String id = normalize(name);
        // A player already in any faction can't found another.
        if (factions.containsKey(id) || playerFaction.containsKey(leader)) {
            return false;
        }
        Faction faction = new Faction(id, name);
        faction.members().put(leader, FactionRole.LEADER);
        factions.put(id, faction);
        playerFaction.put(leader, id);
        setDirty();
        return true;
    }

    public boolean disband(UUID requester) {
        Optional<Faction> faction = byPlayer(requester);
        // Only a LEADER of the requester's own faction may disband it.
        if (faction.isEmpty() || faction.get().members().get(requester) != FactionRole.LEADER) {
            return false;
        }
        Faction removed = factions.remove(faction.get().id());
        // Frees every member in the index so they can create or join again.
        removed.members().keySet().forEach(playerFaction::remove);
        // Drops other factions' relations toward the removed id so none point at a faction that is
        // gone.
        factions.values().forEach(other -> other.relations().remove(removed.id()));
        setDirty();
        return true;
    }

    public boolean invite(UUID requester, UUID target) {
        Optional<Faction> faction = byPlayer(requester);
        // Officers and above may invite, and only players who are in no faction yet.
        if (faction.isEmpty() || !role(faction.get(), requester).atLeast(FactionRole.OFFICER) || playerFaction.containsKey(target)) {
            return false;
        }
        faction.get().invites().add(target);
        setDirty();
        return true;
    }

    public boolean join(UUID player, String factionId) {
        Optional<Faction> faction = byId(factionId);
        // The membership check runs before invites().remove, so a refused player keeps the invite.
        // When remove does run, it both checks the invitation and uses it up, so one invite admits
        // once.
        if (faction.isEmpty() || playerFaction.containsKey(player) || !faction.get().invites().remove(player)) {
            return false;
        }
        // Joiners start as MEMBER, not RECRUIT.
        faction.get().members().put(player, FactionRole.MEMBER);
        playerFaction.put(player, faction.get().id());
        setDirty();
        return true;
    }

    public boolean kick(UUID requester, UUID target) {
        Optional<Faction> faction = byPlayer(requester);
        // The target must belong to the requester's faction.
        if (faction.isEmpty() || !faction.get().members().containsKey(target)) {
            return false;
        }
        // Only officers may kick, and only members ranked strictly below themselves.
        if (!role(faction.get(), requester).atLeast(FactionRole.OFFICER) || role(faction.get(), target).atLeast(role(faction.get(), requester))) {
            return false;
        }
        faction.get().members().remove(target);
        playerFaction.remove(target);
        setDirty();
        return true;
    }

    public boolean leave(UUID player) {
        Optional<Faction> faction = byPlayer(player);
        // A LEADER can't leave; it must first be demoted through setRole, which needs a second
        // LEADER, or disband the faction.
        if (faction.isEmpty() || faction.get().members().get(player) == FactionRole.LEADER) {
            return false;
        }
        faction.get().members().remove(player);
        playerFaction.remove(player);
        setDirty();
        return true;
    }

    public boolean setDescription(UUID requester, String description) {
        Optional<Faction> faction = byPlayer(requester);
        if (faction.isEmpty() || !role(faction.get(), requester).atLeast(FactionRole.OFFICER)) {
            return false;
        }
        faction.get().description(description);
        setDirty();
        return true;
    }

    public FactionRole roleOf(UUID player) {
        // Players outside any faction are reported as RECRUIT, the same default that role uses.
        return byPlayer(player).map(faction -> role(faction, player)).orElse(FactionRole.RECRUIT);
    }

    public boolean setRole(UUID requester, UUID target, boolean promote) {
        Optional<Faction> faction = byPlayer(requester);
        // Only a LEADER may change ranks, and only for members of its own faction.
        if (faction.isEmpty() || !role(faction.get(), requester).atLeast(FactionRole.LEADER) || !faction.get().members().containsKey(target)) {
            return false;
        }
        FactionRole current = role(faction.get(), target);
        // The only LEADER cannot step down, so the faction always keeps one.
        if (!promote && current == FactionRole.LEADER && Collections.frequency(faction.get().members().values(), FactionRole.LEADER) == 1) {
            return false;
        }
        // Moves one rank per call. Promoting a LEADER or demoting a RECRUIT leaves the rank as it
        // is but still returns true and marks the data dirty. An OFFICER who is promoted becomes
        // LEADER, so the faction then has two.
        FactionRole next = switch (current) {
            case RECRUIT -> promote ? FactionRole.MEMBER : FactionRole.RECRUIT;
            case MEMBER -> promote ? FactionRole.OFFICER : FactionRole.RECRUIT;
            case OFFICER -> promote ? FactionRole.LEADER : FactionRole.MEMBER;
            case LEADER -> promote ? FactionRole.LEADER : FactionRole.OFFICER;
        };
        faction.get().members().put(target, next);
        setDirty();
        return true;
    }

    public boolean setRelation(UUID requester, String otherId, FactionRelation relation) {
        Optional<Faction> faction = byPlayer(requester);
        // The other id is normalized for both the self check and the stored key, so a faction
        // can't set a relation toward itself under a different spelling.
        if (faction.isEmpty() || !role(faction.get(), requester).atLeast(FactionRole.OFFICER) || faction.get().id().equals(normalize(otherId))) {
            return false;
        }
        faction.get().relations().put(normalize(otherId), relation);
        setDirty();
        return true;
    }

    public boolean deposit(UUID player, long amount) {
        Optional<Faction> faction = byPlayer(player);
        // The player's balance is charged before the bank is credited; if that charge fails
        // nothing changes.
        if (faction.isEmpty() || amount <= 0 || !GallaRex.money().remove(player, amount)) {
            return false;
        }
        // addExact throws ArithmeticException instead of wrapping on overflow.
        faction.get().bank(Math.addExact(faction.get().bank(), amount));
        setDirty();
        return true;
    }

    public boolean withdraw(UUID player, long amount) {
        Optional<Faction> faction = byPlayer(player);
        // Withdrawals need OFFICER rank and can't take the bank below zero.
        if (faction.isEmpty() || amount <= 0 || !role(faction.get(), player).atLeast(FactionRole.OFFICER) || faction.get().bank() < amount) {
            return false;
        }
        faction.get().bank(faction.get().bank() - amount);
        GallaRex.money().add(player, amount);
        setDirty();
        return true;
    }

    // The bank may go negative here; debt is settled elsewhere.
    public void addBankDebt(String factionId, long amount) {
        byId(factionId).ifPresent(faction -> {
            // A negative amount counts as zero, so this never raises the bank.
            faction.bank(faction.bank() - Math.max(0, amount));
            setDirty();
        });
    }

    /**
     * Credits a faction by id with no rank check; WarsData pays war pots and claim sales through
     * it.
     */
    public void addBankMoney(String factionId, long amount) {
        byId(factionId).ifPresent(faction -> {
            // A negative amount counts as zero; overflow throws through addExact.
            faction.bank(Math.addExact(faction.bank(), Math.max(0, amount)));
            setDirty();
        });
    }

    public boolean isOfficerOrLeader(UUID player) {
        return byPlayer(player).map(faction -> role(faction, player).atLeast(FactionRole.OFFICER)).orElse(false);
    }

    public static String normalize(String value) {
        // Lowercases with the root locale, then strips every character other than a–z, 0–9,
        // underscore and hyphen, so "Red Wolves!" becomes "redwolves".
        return value.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_\\-]", "");
    }

    private static FactionRole role(Faction faction, UUID player) {
        // A non-member gets RECRUIT instead of null, so rank checks can run on anyone.
        return faction.members().getOrDefault(player, FactionRole.RECRUIT);
    }
}
