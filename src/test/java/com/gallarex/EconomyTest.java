/*
 * Checks the player economy through chat commands: balances that survive a restart, a one-time
 * starting balance, paying other players, the top-ten leaderboard, and operator-only admin
 * commands. Replies are compared as lists of chat lines followed by the SUCCESS or ERROR sound
 * marker.
 */
package com.gallarex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class EconomyTest extends ServerTest {
    /** Job 2. */
    @Test
    void balancesAreKeptInTheWorldsSqliteDatabase() {
        assertBalancesSurviveRestart("economy.db", "economy.properties");
    }

    /** Job 4. */
    @Test
    void firstTimePlayerGetsTheStartingBalanceOnce() {
        start("[economy]", "startingBalance = 100");
        run("join alice");
        // /money and /bal both report the balance. The starting 100 is granted once, so after
        // taking 30 it reads 70 and is not topped up.
        assertEquals(List.of("Balance: 100", SUCCESS), sent("alice", "@alice /money"));
        run("/eco take alice 30");
        assertEquals(List.of("Balance: 70", SUCCESS), sent("alice", "@alice /bal"));
    }

    /** Job 5. */
    @Test
    void payMovesMoneyAndRefusesWithoutFunds() {
        start();
        run("join alice", "join bob", "/eco give alice 100");
        assertEquals(List.of("You sent 60 to bob.", SUCCESS), sent("alice", "@alice /pay bob 60"));
        assertTrue(player("bob").received.contains("You received 60 from alice."));
        // After sending 60, alice has 40, so 41 is refused. An amount of 0 fails the long
        // argument's minimum of 1 before the command runs, and an unknown name fails the player
        // argument.
        assertEquals(List.of("You do not have enough money.", ERROR), sent("alice", "@alice /pay bob 41"));
        assertTrue(sent("alice", "@alice /pay bob 0").get(0).startsWith("Long must not be less than 1, found 0"));
        assertTrue(sent("alice", "@alice /pay carol 5").get(0).startsWith("No player was found"));
        assertEquals(40, balance("alice"));
        assertEquals(60, balance("bob"));
    }

    /** Job 6. */
    @Test
    void leaderboardRanksTheTenRichestByName() {
        start();
        // Player pi gets i * 10, so p11 ranks first with 110 and p1, at 10, falls outside the top
        // ten.
        for (int i = 1; i <= 11; i++) run("join p" + i, "/eco give p" + i + " " + i * 10);
        List<String> lines = sent("p1", "@p1 /topmoney");
        assertEquals(12, lines.size());
        assertEquals("Richest players", lines.get(0));
        // The first three ranks carry a star; from the fourth on, a line shows only rank, name and
        // balance.
        assertEquals("✦ 1. p11: 110", lines.get(1));
        assertEquals("✦ 3. p9: 90", lines.get(3));
        assertEquals("4. p8: 80", lines.get(4));
        assertEquals("10. p2: 20", lines.get(10));
        assertEquals(SUCCESS, lines.get(11));
        // /baltop gives exactly the same lines.
        assertEquals(lines, sent("p1", "@p1 /baltop"));
    }

    /** Job 7. */
    @Test
    void adminCommandsNeedAnOperatorAndTakeRefusesAnOverdraft() {
        start();
        run("join admin", "join alice");
        // For a non-operator the admin commands are not recognised at all, and the balance stays
        // 0.
        assertTrue(sent("alice", "@alice /eco give alice 100").get(0).startsWith("Unknown or incomplete command"));
        assertTrue(sent("alice", "@alice /money set alice 100").get(0).startsWith("Unknown or incomplete command"));
        assertEquals(0, balance("alice"));
        run("op admin", "@admin /money set alice 50");
        assertEquals(50, balance("alice"));
        // Taking 51 from 50 is refused: the admin is told, and alice only hears the error sound.
        assertEquals(List.of(ERROR), sent("alice", "@admin /eco take alice 51"));
        assertTrue(player("admin").received.contains("alice does not have enough money."));
        run("@admin /eco take alice 20", "@admin /eco give alice 5");
        assertEquals(35, balance("alice"));
        // 50 - 20 + 5 = 35 before the reset. The reset sets the balance to 0 and tells the player
        // with the error sound.
        assertEquals(List.of("Your balance was reset by an administrator.", ERROR), sent("alice", "@admin /eco reset alice"));
        assertEquals(0, balance("alice"));
    }
}
