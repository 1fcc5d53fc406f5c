/*
 * Pairs a player's UUID with a balance; leaderboard queries return lists of these.
 */
package com.gallarex.economy;

import java.util.UUID;

public record BalanceEntry(UUID playerId, long amount) {
}
