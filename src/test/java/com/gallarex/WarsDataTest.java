/*
 * Drives war scenarios between two factions made by console commands: Red, led by alice with carol
 * as a member, and Blue, led by bob. Claims are made directly through ClaimsData. Each test then
 * calls WarsData for declarations, assaults and capitulations, and checks the result messages, the
 * required wins, the pot and both faction banks. Config lines passed to factions set claim prices
 * and the minimum number of online members for an assault.
 */
package com.gallarex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallarex.claims.ClaimsData;
import com.gallarex.factions.WarRecord;
import com.gallarex.factions.WarsData;

import java.util.List;

import net.minecraft.world.level.ChunkPos;

import org.junit.jupiter.api.Test;

class WarsDataTest extends ServerTest {
    private WarsData wars;

    /** Alice leads Red and Bob leads Blue; carol is a plain member of Red. */
    private void factions(String... config) {
        start(config);
        run("join alice", "join bob", "join carol", "@alice /f create Red", "@bob /f create Blue", "@alice /f invite carol", "@carol /f join red");
        wars = WarsData.get(server());
    }

    private void claim(String name, int count) {
        // Each player's chunks lie on row z equal to the name's length, 5 for alice and 3 for bob,
        // so their claims never overlap.
        for (int i = 0; i < count; i++) ClaimsData.get(server()).claim(server().overworld(), player(name).getUUID(), new ChunkPos(i, name.length()));
    }

    @Test
    void winsRequiredAndStakesFollowTheClaimCounts() {
        factions("[claims]", "claimPrice = 0");
        claim("alice", 5);
        claim("bob", 40);
        assertFalse(wars.declare(server(), "red", "Red"));
        assertFalse(wars.declare(server(), "red", "green"));
        assertTrue(wars.declare(server(), "Red", "blue"));
        // Faction names match regardless of case, a faction cannot fight itself or an unknown one,
        // and a second war between the same pair is refused in either order.
        assertFalse(wars.declare(server(), "blue", "red"));
        WarRecord war = wars.between("blue", "red").orElseThrow();
        assertEquals(List.of(12, 3), List.of(war.requiredFirstWins(), war.requiredSecondWins()));
        assertEquals(500, war.pot());
        // With 5 claims for Red and 40 for Blue, the pot is 500, and each side pays 250 of it even
        // when that takes its bank below zero.
        assertEquals(List.of(-250L, -250L), List.of(bank("red"), bank("blue")));
    }

    @Test
    void assaultNeedsAnOfficerAWarAndEnoughOnlineMembers() {
        factions();
        wars.declare(server(), "red", "blue");
        assertEquals("Only faction officers can launch assaults.", wars.assault(player("carol"), "blue").message());
        assertEquals("There is no active war against this faction.", wars.assault(player("alice"), "green").message());
        // Blue has only bob online, under the default minimum of 2; refused assaults leave the pot
        // at 200 and Red's progress at 0.
        assertEquals("Both factions need at least 2 online members.", wars.assault(player("alice"), "blue").message());
        assertEquals(200, wars.between("red", "blue").orElseThrow().pot());
        assertEquals(0, wars.progressPercent("red"));
    }

    @Test
    void theWinnerTakesThePotAfterTheRequiredWins() {
        factions("[war]", "minActiveMembers = 1");
        wars.declare(server(), "red", "blue");
        assertEquals("Assault won. Captured 0 temporary claims. Progress: 1/3", wars.assault(player("alice"), "blue").message());
        assertEquals("Assault won. Captured 0 temporary claims. Progress: 2/3", wars.assault(player("alice"), "blue").message());
        // Two of three wins give 66, so the percentage is rounded down.
        assertEquals(66, wars.progressPercent("red"));
        assertEquals("Assault won. War finished. Captured 0 temporary claims and won the war pot.", wars.assault(player("alice"), "blue").message());
        assertEquals(List.of(175L, -175L), List.of(bank("red"), bank("blue")));
        assertTrue(wars.activeWarFor("red").isEmpty());
    }

    @Test
    void aFactionInDebtSellsClaimsToCoverIt() {
        factions("[war]", "minActiveMembers = 1", "[claims]", "claimPrice = 100");
        run("/eco give alice 300", "@alice /f bank deposit 300");
        claim("alice", 3);
        wars.declare(server(), "red", "blue");
        assertEquals("Assault won. Captured 0 temporary claims. Progress: 1/3", wars.assault(player("alice"), "blue").message());
        // Red ends with 75 in the bank and one of its three claims left, while Blue, with no
        // claims, stays at -125.
        assertEquals(75, bank("red"));
        assertEquals(1, ClaimsData.get(server()).countFactionClaims("red"));
        assertEquals(-125, bank("blue"));
    }

    @Test
    void temporaryClaimsCoverTheDebtBeforeRegularClaimsAreSold() {
        factions("[war]", "minActiveMembers = 1", "[claims]", "claimPrice = 100");
        run("/eco give alice 200", "@alice /f bank deposit 200", "/eco give bob 300", "@bob /f bank deposit 300");
        claim("alice", 1);
        claim("bob", 3);
        wars.declare(server(), "red", "blue");
        assertEquals("Assault won. Captured 1 temporary claims. Progress: 1/5", wars.assault(player("alice"), "blue").message());
        assertEquals(75, bank("red"));
        // The one temporary claim captured from Blue is used for Red's debt first, so Red keeps
        // its single regular claim.
        assertEquals(1, ClaimsData.get(server()).countFactionClaims("red"));
    }

    @Test
    void onlyTheOtherSideAcceptsACapitulation() {
        factions();
        wars.declare(server(), "red", "blue");
        assertEquals("Only faction officers can request capitulation.", wars.requestCapitulation(player("carol"), "blue").message());
        assertEquals("No active war.", wars.requestCapitulation(player("alice"), "green").message());
        assertTrue(wars.requestCapitulation(player("bob"), "red").success());
        // The requesting side cannot accept its own request, and carol, a plain member, cannot
        // accept either.
        assertEquals("No capitulation request from this faction.", wars.acceptCapitulation(player("bob"), "blue").message());
        assertEquals("Only faction officers can accept capitulation.", wars.acceptCapitulation(player("carol"), "blue").message());
        assertTrue(wars.acceptCapitulation(player("alice"), "blue").success());
        // After alice accepts, the 200 pot goes to Red, leaving Red at 100 and Blue at -100.
        assertEquals(List.of(100L, -100L), List.of(bank("red"), bank("blue")));
    }
}
