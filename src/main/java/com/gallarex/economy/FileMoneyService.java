/*
 * Stores each player's balance as a UUID-to-number entry in a Java properties file. The file is
 * read once on open, and every write rewrites the whole file at once, including the account
 * created on a first get. The on-disk copy therefore matches memory after each change. Public
 * methods are synchronized on the instance, which is the same lock MoneyService's add and remove
 * hold between their read and write.
 */
package com.gallarex.economy;

import com.gallarex.core.ModConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

public final class FileMoneyService implements MoneyService {
    private final Path file;
    private final Properties balances = new Properties();

    private FileMoneyService(Path file) { this.file = file; load(); }
    public static FileMoneyService open(Path file) { return new FileMoneyService(file); }

    @Override public synchronized long get(UUID playerId) {
        String key = playerId.toString();
        // A first lookup creates the account at the configured starting balance and saves it, so
        // later reads and top() see the new account.
        if (!balances.containsKey(key)) {
            balances.setProperty(key, Long.toString(ModConfig.STARTING_BALANCE.get()));
            save();
        }
        return Long.parseLong(balances.getProperty(key, "0"));
    }

    @Override public synchronized void set(UUID playerId, long amount) {
        if (amount < 0) throw new IllegalArgumentException("Balance cannot be negative");
        balances.setProperty(playerId.toString(), Long.toString(amount));
        save();
    }

    @Override public synchronized List<BalanceEntry> top(int limit) {
        // All entries are sorted in memory by descending balance. limit is raised to at least 1,
        // so top(0) still returns one entry when any exist.
        return balances.stringPropertyNames().stream()
                .map(uuid -> new BalanceEntry(UUID.fromString(uuid), Long.parseLong(balances.getProperty(uuid, "0"))))
                .sorted(Comparator.comparingLong(BalanceEntry::amount).reversed())
                .limit(Math.max(1, limit)).toList();
    }

    @Override public synchronized void close() { save(); }

    private void load() {
        try {
            Files.createDirectories(file.getParent());
            // A missing file just leaves the map empty. I/O failures are wrapped in
            // IllegalStateException.
            if (Files.exists(file)) try (InputStream in = Files.newInputStream(file)) { balances.load(in); }
        } catch (IOException e) { throw new IllegalStateException("Unable to load economy file", e); }
    }

    private void save() {
        try {
            Files.createDirectories(file.getParent());
            try (OutputStream out = Files.newOutputStream(file)) { balances.store(out, "GallaRex player balances"); }
        } catch (IOException e) { throw new IllegalStateException("Unable to save economy file", e); }
    }
}
