/*
 * Exercises ClaimsData directly on a live server. It covers claiming and unclaiming with the
 * faction and price checks, erosion of regular claims into another faction's temporary ones,
 * clearing those, and the debt sale. The bank balances come from the deposits the two leaders make
 * in the setup.
 */
package com.gallarex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallarex.claims.ClaimsData;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Claims cost 100; Red (alice) starts with 500 in its bank, Blue (bob) with 100. */
class ClaimsDataTest extends ServerTest {
    private ClaimsData claims;
    private ServerLevel level;

    @BeforeEach
    void begin() {
        start("[claims]", "claimPrice = 100");
        run("join alice", "join bob", "join carol", "/eco give alice 500", "/eco give bob 100",
                "@alice /f create Red", "@alice /f bank deposit 500", "@bob /f create Blue", "@bob /f bank deposit 100");
        claims = ClaimsData.get(server());
        level = server().overworld();
    }

    private UUID id(String name) { return player(name).getUUID(); }

    /**
     * Chunks lie along x with z at 0, so each x gives a distinct chunk.
     */
    private static ChunkPos chunk(int x) { return new ChunkPos(x, 0); }

    @Test
    void claimNeedsAFreeChunkAFactionAndThePrice() {
        // carol has no faction. Bob's second claim fails because Blue spent its 100 on the first.
        // Alice fails on a taken chunk, so Red keeps its 500.
        assertFalse(claims.claim(level, id("carol"), chunk(0)));
        assertTrue(claims.claim(level, id("bob"), chunk(0)));
        assertFalse(claims.claim(level, id("bob"), chunk(1)));
        assertFalse(claims.claim(level, id("alice"), chunk(0)));
        assertEquals(List.of(0L, 500L), List.of(bank("blue"), bank("red")));
        assertFalse(claims.unclaim(level, id("carol"), chunk(0)));
        // bob holds no claim on chunk 1, so unclaim refuses, and releasing chunk 0 refunds nothing
        // to Blue.
        assertFalse(claims.unclaim(level, id("bob"), chunk(1)));
        assertTrue(claims.unclaim(level, id("bob"), chunk(0)));
        assertTrue(claims.at(level, chunk(0)).isEmpty());
    }

    @Test
    void erosionHandsRegularClaimsOverAsTemporaryAndClearingRemovesThem() {
        for (int x = 0; x < 3; x++) claims.claim(level, id("alice"), chunk(x));
        // Erosion walks the claims oldest first and hands Red's chunks 0 and 1 to Blue. Ids given
        // in either letter case match.
        assertEquals(2, claims.erodeClaims(server(), "Red", "blue", 2));
        assertEquals(List.of(1, 2), List.of(claims.countFactionClaims("red"), claims.countFactionClaims("BLUE")));
        ClaimsData.Claim taken = claims.at(level, chunk(0)).orElseThrow();
        assertEquals(List.of("blue", true), List.of(taken.factionId(), taken.temporary()));
        // Only one regular Red claim remains, so asking for 5 converts 1. Blue has no regular
        // claims, and clearing removes all three temporary ones.
        assertEquals(1, claims.erodeClaims(server(), "red", "blue", 5));
        assertEquals(0, claims.erodeClaims(server(), "blue", "red", 5));
        assertEquals(3, claims.clearTemporaryClaims(server(), "blue"));
        assertEquals(0, claims.clearTemporaryClaims(server(), "blue"));
        assertTrue(claims.at(level, chunk(0)).isEmpty());
    }

    @Test
    void debtSaleSellsJustEnoughRegularClaims() {
        for (int x = 0; x < 3; x++) claims.claim(level, id("alice"), chunk(x));
        claims.claim(level, id("bob"), chunk(9));
        claims.erodeClaims(server(), "blue", "red", 1);
        // Red paid 300 of its 500 for three regular claims. A debt of 150 at 100 each rounds up to
        // 2 claims, then 1000 needs 10 but only 1 is left.
        assertEquals(2, claims.sellClaimsToPayDebt(server(), "red", 150));
        assertEquals(1, claims.sellClaimsToPayDebt(server(), "red", 1000));
        assertEquals(0, claims.sellClaimsToPayDebt(server(), "red", 100));
        // Blue's chunk 9, now a temporary Red claim, is never sold, and the bank stays at 200
        // because the sale moves no money.
        assertTrue(claims.at(level, chunk(9)).orElseThrow().temporary());
        assertEquals(200, bank("red"));
    }
}
