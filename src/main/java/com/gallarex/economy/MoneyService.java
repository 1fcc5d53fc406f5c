package com.gallarex.economy;

import java.util.List;
import java.util.UUID;

public interface MoneyService extends AutoCloseable {
    long get(UUID playerId);
    void set(UUID playerId, long amount);
    /**
     * addExact throws on long overflow rather than wrapping, so no balance is written in that
     * case. add and remove hold the service's lock, which the stores' synchronized methods share,
     * from the read to the write, so concurrent updates are neither lost nor doubled.
     */
    default long add(UUID playerId, long amount) { synchronized (this) { long next = Math.addExact(get(playerId), amount); set(playerId, next); return next; } }
    default boolean remove(UUID playerId, long amount) {
        synchronized (this) {
            long current = get(playerId);
            // Negative amounts and overdrafts return false without touching the balance.
            if (amount < 0 || current < amount) return false;
            set(playerId, current - amount);
            return true;
        }
    }
    List<BalanceEntry> top(int limit);
    @Override void close();
}
