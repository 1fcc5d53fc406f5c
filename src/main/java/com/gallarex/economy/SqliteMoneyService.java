/*
 * Stores balances in SQLite over a single connection with autocommit on, keeping one row per
 * player in player_balances. open() falls back to FileMoneyService when the driver class is
 * missing or the connection fails, so the caller gets a MoneyService either way. The constructor
 * creates the table before any query runs, and get() inserts a starting-balance row first, so a
 * read always finds an account. Public methods are synchronized on the instance, which shares the
 * lock that MoneyService's add and remove hold.
 */
package com.gallarex.economy;

import com.gallarex.GallaRex;
import com.gallarex.core.ModConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class SqliteMoneyService implements MoneyService {
    private final Connection connection;

    private SqliteMoneyService(Connection connection) {
        this.connection = connection;
        migrate();
    }

    public static MoneyService open(Path database) {
        try {
            Files.createDirectories(database.getParent());
            // Loading the driver class by name throws ClassNotFoundException when the SQLite JDBC
            // library is absent, and that selects the file fallback below.
            Class.forName("org.sqlite.JDBC");
            Connection connection = DriverManager.getConnection("jdbc:sqlite:" + database.toAbsolutePath());
            connection.setAutoCommit(true);
            return new SqliteMoneyService(connection);
        } catch (ClassNotFoundException e) {
            GallaRex.LOGGER.warn("SQLite driver is not available; using file-backed economy storage instead.");
            // The fallback file is economy.properties, placed in the same directory as the
            // database path.
            return FileMoneyService.open(database.resolveSibling("economy.properties"));
        } catch (SQLException e) {
            GallaRex.LOGGER.warn("SQLite could not be opened; using file-backed economy storage instead.", e);
            return FileMoneyService.open(database.resolveSibling("economy.properties"));
        } catch (IOException e) {
            throw new IllegalStateException("Unable to open GallaRex SQLite database", e);
        }
    }

    @Override
    public synchronized long get(UUID playerId) {
        ensureAccount(playerId);
        try (PreparedStatement statement = connection.prepareStatement("SELECT balance FROM player_balances WHERE uuid = ?")) {
            statement.setString(1, playerId.toString());
            try (ResultSet result = statement.executeQuery()) {
                // ensureAccount has just inserted a row if none existed, so a row is normally
                // present and 0 only guards the empty result.
                return result.next() ? result.getLong(1) : 0L;
            }
        } catch (SQLException e) {
            throw new IllegalStateException("Unable to read player balance", e);
        }
    }

    @Override
    public synchronized void set(UUID playerId, long amount) {
        if (amount < 0) throw new IllegalArgumentException("Balance cannot be negative");
        // This upsert inserts a new row or replaces the existing balance, so set works whether or
        // not the account exists.
        try (PreparedStatement statement = connection.prepareStatement("""
                INSERT INTO player_balances(uuid, balance) VALUES(?, ?)
                ON CONFLICT(uuid) DO UPDATE SET balance = excluded.balance
                """)) {
            statement.setString(1, playerId.toString());
            statement.setLong(2, amount);
            statement.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException("Unable to set player balance", e);
        }
    }

    @Override
    public synchronized List<BalanceEntry> top(int limit) {
        List<BalanceEntry> entries = new ArrayList<>();
        // Ordering happens in SQL. limit is raised to at least 1, so a request for 0 still returns
        // up to one row.
        try (PreparedStatement statement = connection.prepareStatement("SELECT uuid, balance FROM player_balances ORDER BY balance DESC LIMIT ?")) {
            statement.setInt(1, Math.max(1, limit));
            try (ResultSet result = statement.executeQuery()) {
                while (result.next()) {
                    entries.add(new BalanceEntry(UUID.fromString(result.getString(1)), result.getLong(2)));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException("Unable to read top balances", e);
        }
        return entries;
    }

    @Override
    public synchronized void close() {
        try {
            connection.close();
        } catch (SQLException e) {
            // A failure on close is logged rather than thrown, so shutdown continues.
            GallaRex.LOGGER.warn("Failed to close economy database", e);
        }
    }

    private void migrate() {
        // The CHECK constraint also rejects negative balances inside the database, alongside the
        // check in set.
        try (PreparedStatement statement = connection.prepareStatement("""
                CREATE TABLE IF NOT EXISTS player_balances(
                    uuid TEXT PRIMARY KEY,
                    balance INTEGER NOT NULL CHECK(balance >= 0)
                )
                """)) {
            statement.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException("Unable to migrate economy database", e);
        }
    }

    private void ensureAccount(UUID playerId) {
        // INSERT OR IGNORE leaves an existing row untouched, so the starting balance applies only
        // to players who have no account yet.
        try (PreparedStatement statement = connection.prepareStatement("INSERT OR IGNORE INTO player_balances(uuid, balance) VALUES(?, ?)")) {
            statement.setString(1, playerId.toString());
            statement.setLong(2, ModConfig.STARTING_BALANCE.get());
            statement.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException("Unable to create player account", e);
        }
    }
}
