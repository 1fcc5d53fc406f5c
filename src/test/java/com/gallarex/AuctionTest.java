/*
 * Tests the auction house through chat commands and its menu. It covers listing the held item for
 * a tax and buying it into the buyer's inventory or onto the ground. It also covers paging by nine
 * and searching by name, removing expired listings, and buying or paging from the menu and its
 * rendered screen.
 */
package com.gallarex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallarex.auctionhouse.AuctionHouseData;
import com.gallarex.auctionhouse.AuctionListing;
import com.gallarex.gui.AuctionHouseMenu;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class AuctionTest extends ServerTest {
    /** Nine stones at 1, then two ender pearls at 7, all sold by alice. */
    private void listTen() {
        // Each sale lists the single stone in alice's hand, so listings #1 to #9 are stones and
        // #10 is the pearls.
        for (int i = 0; i < 9; i++) run("give alice stone", "@alice /ah sell 1");
        run("give alice ender_pearl 2", "@alice /ah sell 7");
    }

    /** Job 10. */
    @Test
    void sellChargesTheTaxAndBuyingPaysTheSeller() {
        start();
        run("join alice", "join bob", "/eco give alice 10", "/eco give bob 100", "give alice diamond 3");
        // Listing the three held diamonds at 100 empties alice's hand and charges 5 of her 10 as
        // tax.
        assertEquals(List.of("Auction listed as #1"), sent("alice", "@alice /ah sell 100"));
        assertEquals(5, balance("alice"));
        assertTrue(player("alice").getMainHandItem().isEmpty());
        // A seller cannot buy her own listing, and listing #2 does not exist.
        assertEquals(List.of("Could not buy auction."), sent("alice", "@alice /ah buy 1"));
        assertEquals(List.of("Could not buy auction."), sent("bob", "@bob /ah buy 2"));
        // Bob pays the full 100 to alice, giving her 5 + 100 = 105 and leaving him 0. The listing
        // is then gone, so buying it again fails.
        assertEquals(List.of("Auction purchased."), sent("bob", "@bob /ah buy 1"));
        assertEquals(105, balance("alice"));
        assertEquals(0, balance("bob"));
        assertEquals("3x Diamond", player("bob").getInventory().getItem(0).toString());
        assertEquals(List.of("Could not buy auction."), sent("bob", "@bob /ah buy 1"));
    }

    /** Job 10: nothing is listed from an empty hand or when the tax cannot be paid. */
    @Test
    void sellIsRefusedWithoutAnItemOrTheTax() {
        start();
        run("join alice");
        // The first refusal is for the empty hand. After a diamond is given, the second is for the
        // tax, since alice has no money, and the diamond stays in her hand.
        assertEquals(List.of("Could not create auction."), sent("alice", "@alice /ah sell 100"));
        run("give alice diamond");
        assertEquals(List.of("Could not create auction."), sent("alice", "@alice /ah sell 100"));
        assertEquals("1x Diamond", player("alice").getMainHandItem().toString());
    }

    /** Job 10: what does not fit in the buyer's inventory is dropped. */
    @Test
    void boughtItemIsDroppedWhenTheInventoryIsFull() {
        start();
        run("join alice", "join bob", "/eco give alice 1", "/eco give bob 50", "give alice diamond 3", "@alice /ah sell 20");
        for (int i = 0; i < 36; i++) run("give bob stone 64");
        // The three diamonds find no room among 36 full stone stacks, so they are dropped, yet the
        // purchase still succeeds.
        assertEquals(List.of("drops 3x Diamond", "Auction purchased."), sent("bob", "@bob /ah buy 1"));
    }

    /** Job 11. */
    @Test
    void browsingByPagesOfNineAndSearchingTheName() {
        start();
        run("join alice", "join bob");
        listTen();
        List<String> first = sent("bob", "@bob /ah");
        // Page 0 shows nine listings after the menu and heading lines, eleven lines in all. Page 1
        // holds only #10.
        assertEquals(List.of("opens menu Auction House", "Auction House page 0", "#1 1x Stone - 1"), first.subList(0, 3));
        assertEquals(11, first.size());
        assertEquals(List.of("Auction House page 1", "#10 2x Ender Pearl - 7"), sent("bob", "@bob /ah page 1"));
        // The search matches despite different letter case, and its results start again at page 0.
        assertEquals(List.of("Auction House page 0", "#10 2x Ender Pearl - 7"), sent("bob", "@bob /ah search ender PEARL"));
    }

    /** Job 11: a listing past its expiry is gone and cannot be bought. */
    @Test
    void expiredListingsAreRemoved() {
        start();
        run("join alice", "join bob", "/eco give alice 1", "/eco give bob 50", "give alice diamond", "@alice /ah sell 20");
        HolderLookup.Provider registries = new HolderLookup.Provider() { };
        CompoundTag saved = AuctionHouseData.get(server()).save(new CompoundTag(), registries);
        ((CompoundTag) saved.getList("listings", 10).get(0)).putLong("expiresAt", System.currentTimeMillis() - 1000);
        AuctionHouseData expired = AuctionHouseData.load(saved, registries);
        ServerPlayer alice = player("alice");
        // With alice off the player list, the expired diamond is not handed back to her yet.
        server().getPlayerList().getPlayers().remove(alice);
        assertEquals(List.<AuctionListing>of(), expired.page(0, ""));
        assertFalse(expired.buy(player("bob"), 1));
        assertEquals(50, balance("bob"));
        server().getPlayerList().getPlayers().add(alice);
        // Paging again with alice back online gives her the diamond, after which the saved data
        // holds no listings.
        expired.page(0, "");
        assertEquals("1x Diamond", alice.getInventory().getItem(0).toString());
        assertTrue(expired.save(new CompoundTag(), registries).getList("listings", 10).isEmpty());
    }

    /** Job 12. */
    @Test
    void menuBuysTheClickedListingAndPagesWithItsButtons() {
        start();
        run("join alice", "join bob", "/eco give bob 100");
        listTen();
        run("@bob /ah");
        // Slot 0 buys listing #1, a stone at 1, and the button action with 10 buys another listing
        // priced 1, leaving 100 - 1 - 1 = 98.
        assertEquals(List.of(SUCCESS), sent("bob", "click bob 0"));
        assertEquals("1x Stone", player("bob").getInventory().getItem(0).toString());
        assertEquals(List.of(SUCCESS), sent("bob", "button bob 10"));
        assertEquals(98, balance("bob"));
        // Pressing button 1 moves the menu to page 1, which the screen shows one-based as 2. Two
        // presses of button 0 go back and stop at the first page, shown as 1.
        run("screen bob " + world.resolve("page1.png"), "press bob 1");
        assertEquals(1, ((AuctionHouseMenu) player("bob").containerMenu).page());
        run("screen bob " + world.resolve("page2.png"));
        assertEquals(List.of("<", ">", "Auction House", "2"), main.rendered.get("bob").texts);
        run("press bob 0", "press bob 0", "screen bob " + world.resolve("page1.png"));
        assertEquals("1", main.rendered.get("bob").texts.get(3));
    }
}
