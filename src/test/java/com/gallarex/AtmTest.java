/*
 * Drives the ATM end to end on the scripted test server. It opens the menu by using the block,
 * withdraws and deposits banknotes by clicking menu slots, drops a note that does not fit, and
 * renders the screen with its synced balance.
 */
package com.gallarex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallarex.gui.AtmMenu;
import com.gallarex.gui.GuiTheme;

import java.nio.file.Files;
import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.client.gui.GuiGraphics;

import org.junit.jupiter.api.Test;

class AtmTest extends ServerTest {
    /** Job 8. */
    @Test
    void atmWithdrawsAndDepositsNotesWithSounds() {
        start();
        run("join alice", "/eco give alice 15");
        assertEquals(List.of("opens menu ATM"), sent("alice", "use alice atm"));
        assertInstanceOf(AtmMenu.class, player("alice").containerMenu);
        // Slot 4 withdraws a 10 note, taking the balance from 15 to 5, so the same click right
        // after is refused.
        assertEquals(List.of("Withdrew 10.", SUCCESS), sent("alice", "click alice 4"));
        assertEquals("1x Banknote (10)", player("alice").getInventory().getItem(0).toString());
        assertEquals(5, balance("alice"));
        assertEquals(List.of("You do not have enough money.", ERROR), sent("alice", "click alice 4"));
        run("give alice banknote_100 2");
        // Slot 1 deposits every note in the inventory: the earlier 10 note plus two 100 notes make
        // 210, and 5 + 210 = 215.
        assertEquals(List.of("Deposited 210.", SUCCESS), sent("alice", "click alice 1"));
        assertEquals(215, balance("alice"));
        assertTrue(IntStream.range(0, 36).allMatch(slot -> player("alice").getInventory().getItem(slot).isEmpty()));
        // With no notes left, the deposit click only plays the error sound.
        assertEquals(List.of(ERROR), sent("alice", "click alice 1"));
        assertEquals(List.of("Withdrew 100.", SUCCESS), sent("alice", "button alice 3"));
    }

    /** Job 8: a note that does not fit is dropped. */
    @Test
    void withdrawnNoteIsDroppedWhenTheInventoryIsFull() {
        start();
        run("join alice", "/eco give alice 5", "use alice atm");
        for (int i = 0; i < 36; i++) run("give alice stone 64");
        // Slot 3 withdraws a 1 note that has no room among 36 full stacks of stone, so it is
        // dropped yet still charged: 5 - 1 = 4.
        assertEquals(List.of("drops 1x Banknote (1)", "Withdrew 1.", SUCCESS), sent("alice", "click alice 3"));
        assertEquals(4, balance("alice"));
    }

    /** Job 9. */
    @Test
    void screenShowsPanelIconRowInventoryAndSyncedBalance() {
        start();
        run("join alice", "/eco give alice 1234", "use alice atm", "screen alice " + world.resolve("atm.png"));
        GuiGraphics screen = main.rendered.get("alice");
        assertEquals(List.of("ATM", "Balance: 1234"), screen.texts);
        // The 176 by 150 panel is centred on a 320 by 240 screen, so it starts at (72, 45).
        int left = (320 - 176) / 2;
        int top = (240 - 150) / 2;
        assertEquals(GuiTheme.BORDER, screen.pixel(left, top));
        assertEquals(GuiTheme.SLOT_BORDER, screen.pixel(left + 7, top + 25));
        assertEquals(GuiTheme.SLOT_BG, screen.pixel(left + 8, top + 62 + 58));
        assertTrue(Files.exists(world.resolve("atm.png")));
        // 41234 is above 32767, the largest 16-bit short, so this checks that the shown balance
        // still comes through whole past that range.
        run("/eco give alice 40000", "screen alice " + world.resolve("atm.png"));
        assertEquals("Balance: 41234", main.rendered.get("alice").texts.get(1));
    }
}
