/*
 * The three relation values stored in a faction's relations map.
 */
package com.gallarex.factions;

public enum FactionRelation {
    ALLY,
    ENEMY,
    NEUTRAL
}
