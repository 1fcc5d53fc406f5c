/*
 * Holds one faction's mutable state: a fixed id, display name, description, bank balance, color,
 * and three collections for members with their roles, invited UUIDs and relations keyed by string.
 * The collection getters return the live fields, so callers change the faction by editing those
 * collections directly.
 */
package com.gallarex.factions;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class Faction {
    private final String id;
    private String displayName;
    private String description = "";
    private long bank;
    private int color = 0x44aaff;
    private final Map<UUID, FactionRole> members = new HashMap<>();
    private final Set<UUID> invites = new HashSet<>();
    private final Map<String, FactionRelation> relations = new HashMap<>();

    public Faction(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String id() { return id; }
    public String displayName() { return displayName; }
    public void displayName(String displayName) { this.displayName = displayName; }
    public String description() { return description; }
    /**
     * A null description is stored as an empty string, so description() never returns null.
     */
    public void description(String description) { this.description = description == null ? "" : description; }
    public long bank() { return bank; }
    public void bank(long bank) { this.bank = bank; }
    public int color() { return color; }
    public void color(int color) { this.color = color; }
    public Map<UUID, FactionRole> members() { return members; }
    public Set<UUID> invites() { return invites; }
    public Map<String, FactionRelation> relations() { return relations; }
}
