/*
 * Checks the faction store kept by FactionsData on a fresh world for each test. The tests cover
 * creation under normalized ids, invites, roles and kicks, disbanding and the faction bank. Each
 * test calls the store directly and reads results back through byId, byPlayer and roleOf, so the
 * order of calls within a test is the scenario.
 */
package com.gallarex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallarex.factions.FactionRelation;
import com.gallarex.factions.FactionRole;
import com.gallarex.factions.FactionsData;

import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FactionsDataTest extends ServerTest {
    private static final UUID A = UUID.randomUUID();
    private static final UUID B = UUID.randomUUID();
    private static final UUID C = UUID.randomUUID();
    private static final UUID D = UUID.randomUUID();
    private FactionsData factions;

    @BeforeEach
    void begin() {
        start();
        factions = FactionsData.get(server());
    }

    @Test
    void onePlayerOneFactionUnderANormalizedId() {
        assertTrue(factions.create("Red Team!", A));
        // "redteam" matches "Red Team!" once normalized, and A already belongs to Red, so both
        // creations fail.
        assertFalse(factions.create("redteam", B));
        assertFalse(factions.create("Other", A));
        assertEquals("Red Team!", factions.byId("RED TEAM").orElseThrow().displayName());
        // É and the space are dropped, while hyphen, underscore and digit are kept, which gives
        // clair-_9.
        assertEquals("clair-_9", FactionsData.normalize("Éclair -_9"));
    }

    @Test
    void invitesComeFromOfficersAndAreUsedOnce() {
        factions.create("Red", A);
        factions.create("Blue", D);
        assertTrue(factions.invite(A, B));
        // D already leads Blue, so A cannot invite D; C was never invited, so C cannot join.
        assertFalse(factions.invite(A, D));
        assertFalse(factions.join(C, "red"));
        assertTrue(factions.join(B, "red"));
        assertEquals(FactionRole.MEMBER, factions.roleOf(B));
        assertFalse(factions.invite(B, C));
        assertTrue(factions.leave(B));
        // B's invite was spent by the first join, so rejoining after leaving is refused.
        assertFalse(factions.join(B, "red"));
    }

    @Test
    void rolesMoveOneStepOnlyHigherRanksKickAndDisbandDropsRelations() {
        factions.create("Red", A);
        factions.invite(A, B);
        factions.invite(A, C);
        factions.join(B, "red");
        factions.join(C, "red");
        assertFalse(factions.setRole(B, C, true));
        assertTrue(factions.setRole(A, B, true));
        assertTrue(factions.setRole(A, C, false));
        // Demoting C a second time still returns true, but C stays a recruit, the lowest rank seen
        // here.
        assertTrue(factions.setRole(A, C, false));
        assertEquals(FactionRole.OFFICER, factions.roleOf(B));
        assertEquals(FactionRole.RECRUIT, factions.roleOf(C));
        assertFalse(factions.kick(C, B));
        assertFalse(factions.kick(B, A));
        assertTrue(factions.kick(B, C));
        assertTrue(factions.setRole(A, B, true));
        assertEquals(FactionRole.LEADER, factions.roleOf(B));
        assertFalse(factions.leave(A));
        factions.create("Blue", D);
        factions.setRelation(D, "red", FactionRelation.ENEMY);
        // B now leads, so B can disband; Blue's enemy relation to Red and A's membership both go
        // with Red.
        assertTrue(factions.disband(B));
        assertTrue(factions.byId("blue").orElseThrow().relations().isEmpty());
        assertTrue(factions.byPlayer(A).isEmpty());
    }

    @Test
    void bankRefusesEmptyAmountsAndWithdrawalsInDebt() {
        GallaRex.money().add(A, 500);
        factions.create("Red", A);
        assertFalse(factions.deposit(A, 0));
        assertTrue(factions.deposit(A, 300));
        factions.addBankDebt("red", 400);
        assertFalse(factions.withdraw(A, 1));
        factions.addBankMoney("red", -50);
        factions.addBankDebt("red", -50);
        // Bank money 300 - 50 = 250 against debt 400 - 50 = 350 gives the reported -100, and A
        // keeps 500 - 300 = 200.
        assertEquals(-100, bank("red"));
        assertEquals(200, GallaRex.money().get(A));
    }
}
