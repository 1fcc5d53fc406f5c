/*
 * Starts a world and checks what the mod registers: the order of the functional blocks creative
 * tab, the ATM block item, display names, banknote values and menu ids. It then checks that a
 * starting balance from the world config reaches a joining player. A second test captures standard
 * error while the console runs the data command.
 */
package com.gallarex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.Test;

class ModLoadingTest extends ServerTest {
    /** Job 1. */
    @Test
    void registersBlocksItemsMenusTabAndReadsTheWorldConfig() {
        start("[economy]", "startingBalance = 250");
        assertEquals(List.of(GallaRex.ATM_ITEM.get(), GallaRex.BANKNOTE_1.get(), GallaRex.BANKNOTE_10.get(), GallaRex.BANKNOTE_100.get(), GallaRex.BANKNOTE_1000.get()),
                ModLoader.tabContents(CreativeModeTabs.FUNCTIONAL_BLOCKS));
        assertEquals(List.of(), ModLoader.tabContents(CreativeModeTabs.BUILDING_BLOCKS));
        assertEquals(GallaRex.ATM_BLOCK.get(), GallaRex.ATM_ITEM.get().getBlock());
        assertEquals(List.of("ATM", "Banknote (1)", "Banknote (10)", "Banknote (100)", "Banknote (1000)"),
                ModLoader.tabContents(CreativeModeTabs.FUNCTIONAL_BLOCKS).stream().map(item -> new ItemStack(item).getHoverName().getString()).toList());
        assertEquals(List.of(1L, 10L, 100L, 1000L), Stream.of(GallaRex.BANKNOTE_1, GallaRex.BANKNOTE_10, GallaRex.BANKNOTE_100, GallaRex.BANKNOTE_1000).map(note -> note.get().value()).toList());
        assertEquals(List.of("gallarex:atm", "gallarex:auction_house", "gallarex:faction"),
                Stream.of(GallaRex.ATM_MENU.get(), GallaRex.AUCTION_HOUSE_MENU.get(), GallaRex.FACTION_MENU.get()).map(menu -> BuiltInRegistries.MENU.getKey(menu).toString()).toList());
        run("join alice");
        // The player gets the balance line and then the success sound, with 250 coming from the
        // config written by start.
        assertEquals(List.of("Balance: 250", SUCCESS), sent("alice", "@alice /money"));
    }

    /** Job 21. */
    @Test
    void dataRunReachesTheGenerator() {
        start();
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Standard error is swapped for a buffer and restored in finally, so a failure in run does
        // not leave later output captured.
        System.setErr(new PrintStream(log, true));
        try {
            run("data");
        } finally {
            System.setErr(err);
        }
        // The supplier prints the captured log only when the assertion fails.
        assertTrue(log.toString().contains("GallaRex data generation is configured"), log::toString);
    }
}
