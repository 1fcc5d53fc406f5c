/*
 * Exercises factions through chat commands, menu clicks and rendered screens. It covers membership
 * and roles, information output, relations, the faction bank, paid chunk claims, a war with an
 * assault and capitulation, and the faction menu. Bank and balance checks are worked out from the
 * deposits, claim prices and war costs each script sets up.
 */
package com.gallarex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallarex.factions.FactionsData;
import com.gallarex.factions.WarsData;
import com.gallarex.gui.GuiTheme;

import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphics;

import org.junit.jupiter.api.Test;

class FactionTest extends ServerTest {
    /** Job 13. */
    @Test
    void membershipFollowsTheFactionRules() {
        start();
        run("join alice", "join bob", "join carol");
        // Creating a faction makes alice its leader. She cannot demote herself, and a second
        // faction named red clashes with Red.
        assertEquals(List.of("Faction created."), sent("alice", "@alice /f create Red"));
        assertEquals(List.of("Could not change role."), sent("alice", "@alice /f demote alice"));
        assertEquals(List.of("Could not create faction."), sent("bob", "@bob /f create red"));
        // Joining needs an invite, which the leader can send; bob as a plain member cannot invite
        // until promoted.
        assertEquals(List.of("You are not invited."), sent("bob", "@bob /f join red"));
        assertEquals(List.of("Invite sent."), sent("alice", "@alice /f invite bob"));
        assertEquals(List.of("Joined faction."), sent("bob", "@bob /f join red"));
        assertEquals(List.of("Could not invite player."), sent("bob", "@bob /f invite carol"));
        assertEquals(List.of("Promoted."), sent("alice", "@alice /f promote bob"));
        // Once promoted, bob can invite carol, who joins by the name in another case. He can kick
        // her but not the leader.
        run("@bob /f invite carol", "@carol /f join Red");
        assertEquals(List.of("Could not kick player."), sent("bob", "@bob /f kick alice"));
        assertEquals(List.of("Player kicked."), sent("bob", "@bob /f kick carol"));
        // After demotion bob cannot promote himself. The leader cannot leave while leading, only
        // disband, and disbanding removes the faction from the data.
        assertEquals(List.of("Demoted."), sent("alice", "@alice /f demote bob"));
        assertEquals(List.of("Could not change role."), sent("bob", "@bob /f promote bob"));
        assertEquals(List.of("Leaders must disband or promote another leader first."), sent("alice", "@alice /f leave"));
        assertEquals(List.of("You left your faction."), sent("bob", "@bob /f leave"));
        assertEquals(List.of("Only leaders can disband."), sent("bob", "@bob /f disband"));
        assertEquals(List.of("Faction disbanded."), sent("alice", "@alice /f disband"));
        assertTrue(FactionsData.get(server()).all().isEmpty());
    }

    /** Job 14. */
    @Test
    void informationCommands() {
        start();
        run("join alice", "join bob", "join carol", "@alice /f create Red", "@bob /f create blue");
        // /f with no arguments answers in three lines.
        assertEquals(3, sent("alice", "@alice /f").size());
        assertEquals(List.of("Faction description updated."), sent("alice", "@alice /f desc Les rouges"));
        // blue is listed before Red, so the order does not follow raw character codes, where R
        // sorts before b.
        assertEquals(List.of("Factions (2)", "- blue | members: 1 | bank: 0", "- Red | members: 1 | bank: 0"), sent("carol", "@carol /f list"));
        List<String> info = List.of("Faction: Red", "Description: Les rouges", "Members: 1 | Bank: 0", "Relations: 0", "Players: alice(LEADER)");
        assertEquals(info, sent("alice", "@alice /f info"));
        // /f info shows the player's own faction. /f show looks one up by name in any case, and /f
        // who with an unknown name gives Faction not found.
        assertEquals(info, sent("bob", "@bob /f show red"));
        assertEquals(List.of("Faction not found."), sent("bob", "@bob /f who green"));
        assertEquals(List.of("Members: alice(LEADER)"), sent("alice", "@alice /f members"));
        assertEquals(List.of("Faction claims: 0"), sent("alice", "@alice /f claims"));
        assertEquals(List.of("No faction relations."), sent("alice", "@alice /f relations"));
        assertEquals(List.of("Les rouges"), sent("alice", "@alice /f desc"));
        assertEquals(List.of("You are not in a faction."), sent("carol", "@carol /f info"));
    }

    /** Job 15. */
    @Test
    void officersSetRelations() {
        start();
        run("join alice", "join bob", "@alice /f create Red", "@alice /f invite bob", "@bob /f join red");
        // Relations can name factions that do not exist, such as Blue and Green here. A plain
        // member cannot set them, and a faction cannot name itself.
        assertEquals(List.of("Relation updated."), sent("alice", "@alice /f ally Blue"));
        assertEquals(List.of("Could not update relation."), sent("bob", "@bob /f enemy Green"));
        assertEquals(List.of("Could not update relation."), sent("alice", "@alice /f enemy red"));
        run("@alice /f enemy Green", "@alice /f neutral blue");
        // Setting neutral keeps an entry, so blue still shows as NEUTRAL; the lines are compared
        // as a set because their order is not checked.
        assertEquals(Set.of("blue: NEUTRAL", "green: ENEMY"), Set.copyOf(sent("bob", "@bob /f relations")));
    }

    /** Job 16. */
    @Test
    void bankTakesDepositsAndOfficersWithdraw() {
        start();
        run("join alice", "join bob", "/eco give alice 500", "/eco give bob 500", "@alice /f create Red", "@alice /f invite bob", "@bob /f join red");
        assertEquals(List.of("Faction bank updated."), sent("bob", "@bob /f bank deposit 200"));
        // bob deposits 200 of his 500, so 301 more is refused. A plain member cannot withdraw, and
        // alice cannot take more than the 200 held.
        assertEquals(List.of("Faction bank operation failed."), sent("bob", "@bob /f bank deposit 301"));
        assertEquals(List.of("Faction bank operation failed."), sent("bob", "@bob /f bank withdraw 50"));
        assertEquals(List.of("Faction bank operation failed."), sent("alice", "@alice /f bank withdraw 201"));
        assertEquals(List.of("Faction bank updated."), sent("alice", "@alice /f bank withdraw 150"));
        assertEquals(List.of("Faction bank: 50"), sent("bob", "@bob /f bank balance"));
        // alice took 150 of the 200, leaving 50 in the bank; she has 500 + 150 = 650 and bob 500 -
        // 200 = 300.
        assertEquals(650, balance("alice"));
        assertEquals(300, balance("bob"));
    }

    /** Job 17. */
    @Test
    void claimsArePaidFromTheBankAndOnlyTheOwnFactionUnclaims() {
        start();
        run("join alice", "join bob", "/eco give alice 1000", "/eco give bob 1000",
                "@alice /f create Red", "@alice /f bank deposit 600", "@bob /f create Blue", "@bob /f bank deposit 300");
        // Each claim costs 250 here, so Red's 600 drops to 350, then to 100 after the second claim
        // in the chunk alice is moved to.
        assertEquals(List.of("Chunk claim."), sent("alice", "@alice /f claim"));
        assertEquals(350, bank("red"));
        assertEquals(List.of("Chunk claim."), sent("alice", "tp alice 1 0", "@alice /claim"));
        assertEquals(100, bank("red"));
        assertEquals(List.of("Faction claims: 2"), sent("alice", "@alice /f claims"));
        // The /f forms give specific reasons, while /claim and /unclaim only say they failed.
        assertEquals(List.of("Ce chunk est deja claim."), sent("bob", "@bob /f claim"));
        assertEquals(List.of("Le claim a echoue."), sent("bob", "@bob /claim"));
        assertEquals(List.of("Ce chunk appartient a une autre faction."), sent("bob", "@bob /f unclaim"));
        assertEquals(List.of("L'unclaim a echoue."), sent("bob", "@bob /unclaim"));
        assertEquals(List.of("Ce chunk n'est pas claim."), sent("bob", "tp bob 5 5", "@bob /f unclaim"));
        assertEquals(List.of("Chunk claim."), sent("bob", "@bob /claim"));
        // Blue's 300 paid for one claim, leaving 50, below the 250 price of a second.
        assertEquals(List.of("Banque de faction insuffisante (50/250$). Deposez de l'argent avec /f bank deposit <montant>."), sent("bob", "tp bob 6 6", "@bob /f claim"));
        // alice releases the second chunk she claimed, leaving Red one claim.
        assertEquals(List.of("Chunk unclaim."), sent("alice", "@alice /unclaim"));
        assertEquals(List.of("Faction claims: 1"), sent("alice", "@alice /f claims"));
    }

    /** Job 18, with the faction screen's war bar. */
    @Test
    void warAssaultErodesClaimsAndCapitulationHandsOverThePot() {
        // minActiveMembers = 1 lets one-member factions go to war.
        start("[war]", "minActiveMembers = 1");
        run("join alice", "join bob", "/eco give alice 2000", "/eco give bob 2000",
                "@alice /f create Red", "@alice /f bank deposit 1000", "@alice /f claim", "tp alice 1 0", "@alice /f claim",
                "@bob /f create Blue", "@bob /f bank deposit 1000", "tp bob 5 5", "@bob /f claim");
        assertEquals(List.of("War declared."), sent("alice", "@alice /f war blue"));
        // Red had 1000 - 500 = 500 and Blue 1000 - 250 = 750 before the declaration, so each bank
        // lost 100.
        assertEquals(List.of(400L, 650L), List.of(bank("red"), bank("blue")));
        // The assault turns Blue's only regular claim into a temporary Red claim, so Blue counts
        // none and progress is 1 of 3.
        assertEquals(List.of("Assault won. Captured 1 temporary claims. Progress: 1/3"), sent("alice", "@alice /f assault blue"));
        assertEquals(List.of("Faction claims: 0"), sent("bob", "@bob /f claims"));
        run("@alice /f gui", "screen alice " + world.resolve("war.png"));
        GuiGraphics screen = main.rendered.get("alice");
        assertEquals("War progress: 33%", screen.texts.get(3));
        // At 33%, the bar's filled colour reaches offset 51 and the background begins at 52.
        assertEquals(GuiTheme.BORDER, screen.pixel(72 + 8 + 51, 7 + 111));
        assertEquals(GuiTheme.SLOT_BG, screen.pixel(72 + 8 + 52, 7 + 111));
        assertEquals(List.of("Capitulation requested. The other faction must accept with /f capitul accept blue."), sent("bob", "@bob /f capitul red"));
        // The side that lost asks to capitulate and the winner accepts by naming it. The banks end
        // at 625 each, since 400 + 650 + 200 = 1250. Red keeps all three claims, the captured one
        // included, and the war record is gone.
        assertEquals(List.of("Capitulation accepted. Cleared 0 temporary claims and transferred the war pot."), sent("alice", "@alice /f capitul accept blue"));
        assertEquals(List.of(625L, 625L), List.of(bank("red"), bank("blue")));
        assertTrue(WarsData.get(server()).between("red", "blue").isEmpty());
        assertEquals(List.of("Faction claims: 3"), sent("alice", "@alice /f claims"));
    }

    /** Job 19. */
    @Test
    void factionMenuIconsAndScreen() {
        start();
        run("join alice", "/eco give alice 5000", "@alice /f create Red");
        // /faction and /f open both open the faction menu.
        assertEquals(List.of("opens menu Faction"), sent("alice", "@alice /faction"));
        assertEquals(List.of(SUCCESS), sent("alice", "click alice 11"));
        assertEquals(List.of(SUCCESS), sent("alice", "click alice 12"));
        // Slots 15 and 16 claim and release the current chunk with the commands' replies. The
        // balance of 4100 and bank of 650 show the clicks moved 900 from alice's 5000 into the
        // bank, less the 250 claim.
        assertEquals(List.of("Chunk claim.", SUCCESS), sent("alice", "click alice 15"));
        assertEquals(List.of("Chunk unclaim.", SUCCESS), sent("alice", "click alice 16"));
        // Slot 22 with no war only reports it, still with the success sound.
        assertEquals(List.of("No active war.", SUCCESS), sent("alice", "click alice 22"));
        run("screen alice " + world.resolve("faction.png"));
        assertEquals(List.of("Red - LEADER", "Faction bank: 650", "Balance: 4100", "War progress: 0%"), main.rendered.get("alice").texts);
        // 40650 and 44100 go past 32767, the largest 16-bit short, and still render whole. The
        // final take brings alice back to 4100.
        run("/eco give alice 80000", "@alice /f bank deposit 40000", "screen alice " + world.resolve("faction.png"), "/eco take alice 40000");
        assertEquals(List.of("Faction bank: 40650", "Balance: 44100"), main.rendered.get("alice").texts.subList(1, 3));
        // Slot 26 disbands the faction; afterwards slot 10 gets only the error sound, and the menu
        // still opens.
        assertEquals(List.of(SUCCESS), sent("alice", "click alice 26"));
        assertTrue(FactionsData.get(server()).all().isEmpty());
        assertEquals(List.of(ERROR), sent("alice", "click alice 10"));
        assertEquals(List.of("opens menu Faction"), sent("alice", "@alice /f open"));
        // Disbanding pays none of the 40650 bank to alice, whose balance stays 4100.
        assertEquals(4100, balance("alice"));
    }
}
