/*
 * Gives each test its own temporary world directory, writes the mod's server config into it,
 * starts a server there and drives it with console lines through Main.handle. Helpers read results
 * back as player messages, balances and faction banks. restart stops the server and starts a new
 * one on the same directory, so only what was written to disk carries over. The server is stopped
 * after each test unless the test already stopped it and cleared main.
 */
package com.gallarex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallarex.factions.FactionsData;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts a world on the stand-in server as its console does, and drives it with console lines.
 */
abstract class ServerTest {
    static final String SUCCESS = "sound minecraft:entity.experience_orb.pickup";
    static final String ERROR = "sound minecraft:entity.villager.no";

    @TempDir
    Path world;
    Main main;

    /** The lines go into the world's gallarex-server.toml first. */
    void start(String... config) {
        try {
            Files.createDirectories(world.resolve("serverconfig"));
            // The config is written before the server starts so it is read at startup; with no
            // lines the file is empty.
            Files.write(world.resolve("serverconfig/gallarex-server.toml"), List.of(config));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        main = new Main(MinecraftServer.start(world));
    }

    void restart() {
        main.handle("stop");
        main = new Main(MinecraftServer.start(world));
    }

    @AfterEach
    void stop() {
        // main stays null when a test never started a server, or after
        // assertBalancesSurviveRestart has stopped it itself.
        if (main != null) main.handle("stop");
    }

    void run(String... lines) {
        for (String line : lines) main.handle(line);
    }

    /** What the player was sent while the lines ran. */
    List<String> sent(String name, String... lines) {
        List<String> received = player(name).received;
        int before = received.size();
        run(lines);
        // Only the messages added by these lines are returned, copied so that later messages do
        // not change the result.
        return List.copyOf(received.subList(before, received.size()));
    }

    MinecraftServer server() { return main.server(); }

    ServerPlayer player(String name) { return server().getPlayerList().getPlayerByName(name); }

    long balance(String name) { return GallaRex.money().get(player(name).getUUID()); }

    long bank(String factionId) { return FactionsData.get(server()).byId(factionId).orElseThrow().bank(); }

    /** Job 2 and 3: balances are kept in the named file of the world and survive a restart. */
    void assertBalancesSurviveRestart(String kept, String absent) {
        start();
        run("join alice", "/eco give alice 75");
        restart();
        run("join alice");
        assertEquals(75, balance("alice"));
        assertTrue(Files.exists(world.resolve("gallarex").resolve(kept)));
        assertFalse(Files.exists(world.resolve("gallarex").resolve(absent)));
        main.handle("stop");
        main = null;
        // Once the server stops, GallaRex.money() throws IllegalStateException instead of
        // returning a service.
        assertThrows(IllegalStateException.class, GallaRex::money);
    }
}
