/*
 * Holds one war between two factions: both normalized ids, the wins each side needs and has, the
 * money pot and a pending surrender request. Ids passed to its lookups are normalized as well, and
 * any id other than the first faction is treated as the second, so callers should pass one of the
 * two sides.
 */
package com.gallarex.factions;

public final class WarRecord {
    private final String firstFaction;
    private final String secondFaction;
    /**
     * Wins the first side needs to end the war, fixed when the war is declared.
     */
    private final int requiredFirstWins;
    private final int requiredSecondWins;
    private int firstWins;
    private int secondWins;
    private long pot;
    /**
     * Id of the side that asked to capitulate; it starts empty and each new request replaces it.
     */
    private String pendingCapitulationFrom = "";

    public WarRecord(String firstFaction, String secondFaction, int requiredFirstWins, int requiredSecondWins, long pot) {
        this.firstFaction = FactionsData.normalize(firstFaction);
        this.secondFaction = FactionsData.normalize(secondFaction);
        this.requiredFirstWins = requiredFirstWins;
        this.requiredSecondWins = requiredSecondWins;
        this.pot = pot;
    }

    public String firstFaction() {
        return firstFaction;
    }

    public String secondFaction() {
        return secondFaction;
    }

    public int requiredFirstWins() {
        return requiredFirstWins;
    }

    public int requiredSecondWins() {
        return requiredSecondWins;
    }

    public int firstWins() {
        return firstWins;
    }

    public void firstWins(int firstWins) {
        this.firstWins = firstWins;
    }

    public int secondWins() {
        return secondWins;
    }

    public void secondWins(int secondWins) {
        this.secondWins = secondWins;
    }

    public long pot() {
        return pot;
    }

    public void addToPot(long amount) {
        // A negative amount adds nothing; addExact throws on overflow.
        this.pot = Math.addExact(pot, Math.max(0L, amount));
    }

    public String pendingCapitulationFrom() {
        return pendingCapitulationFrom;
    }

    public void pendingCapitulationFrom(String factionId) {
        pendingCapitulationFrom = FactionsData.normalize(factionId);
    }

    public boolean includes(String factionId) {
        String id = FactionsData.normalize(factionId);
        return firstFaction.equals(id) || secondFaction.equals(id);
    }

    public String opponent(String factionId) {
        String id = FactionsData.normalize(factionId);
        // Returns the first faction for any id other than the first, including ids outside this
        // war.
        return firstFaction.equals(id) ? secondFaction : firstFaction;
    }

    public int winsFor(String factionId) {
        return firstFaction.equals(FactionsData.normalize(factionId)) ? firstWins : secondWins;
    }

    public int requiredFor(String factionId) {
        return firstFaction.equals(FactionsData.normalize(factionId)) ? requiredFirstWins : requiredSecondWins;
    }

    public void addWin(String factionId) {
        // With "red" as first, addWin("Red") raises firstWins and any other id raises secondWins.
        if (firstFaction.equals(FactionsData.normalize(factionId))) {
            firstWins++;
        } else {
            secondWins++;
        }
    }
}
