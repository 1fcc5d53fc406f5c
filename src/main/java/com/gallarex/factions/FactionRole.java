/*
 * Ranks roles by power, RECRUIT 0 to LEADER 3; atLeast uses >=, so equal roles pass.
 */
package com.gallarex.factions;

public enum FactionRole {
    RECRUIT(0),
    MEMBER(1),
    OFFICER(2),
    LEADER(3);

    private final int power;

    FactionRole(int power) {
        this.power = power;
    }

    public boolean atLeast(FactionRole role) {
        return power >= role.power;
    }
}
