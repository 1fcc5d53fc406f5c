/*
 * Auction-house browser that shows one page of listings in nine locked slots above the player's
 * inventory. On the server, refresh() fetches the current page from AuctionHouseData and puts a
 * copy of each listing's stack, with a price lore line, into the offers slots. It records the
 * listing ids in the same order, so slot i maps to visibleListingIds.get(i). A click on an offer
 * slot or a button id of 10 or more buys a listing, and both paths refresh afterwards. The page
 * number reaches the client through a data slot.
 */
package com.gallarex.gui;

import com.gallarex.GallaRex;
import com.gallarex.auctionhouse.AuctionHouseData;
import com.gallarex.auctionhouse.AuctionListing;
import com.gallarex.core.EconomySounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemLore;

public final class AuctionHouseMenu extends AbstractContainerMenu {
    private final SimpleContainer offers = new SimpleContainer(9);
    /**
     * Entry i is the id of the listing shown in offers slot i; only the server fills it.
     */
    private final List<Long> visibleListingIds = new ArrayList<>();
    private final Player player;
    private static final int GRID_Y = 48;
    /**
     * Zero-based; the screen shows page + 1.
     */
    private int page;

    public AuctionHouseMenu(int containerId, Inventory inventory) {
        super(GallaRex.AUCTION_HOUSE_MENU.get(), containerId);
        player = inventory.player;
        // Page sync: the client's copy shows the page the server is on.
        addDataSlot(new DataSlot() {
            @Override public int get() { return page; }
            @Override public void set(int value) { page = value; }
        });
        for (int i = 0; i < 9; i++) {
            addSlot(new Slot(offers, i, 8 + i * 18, GRID_Y) {
                @Override public boolean mayPlace(ItemStack stack) { return false; }
                @Override public boolean mayPickup(Player player) { return false; }
            });
        }
        addPlayerInventory(inventory, 8, 68);
        refresh();
    }

    @Override public boolean stillValid(Player player) { return true; }
    @Override public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }
    @Override public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Offer slots are menu slots 0 to 8 because they are added first, and a PICKUP click there
        // buys instead of picking up.
        if (slotId >= 0 && slotId < offers.getContainerSize() && clickType == ClickType.PICKUP) {
            buyVisibleListing(player, slotId);
            return;
        }
        super.clicked(slotId, button, clickType, player);
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Ids: 0 goes to the previous page but never below 0, and 1 goes to the next page with no
        // upper bound here. An id of 10 or more buys visible listing id - 10, so id 12 buys the
        // third one shown. An index past the shown listings returns false.
        if (!(player instanceof ServerPlayer serverPlayer)) return false;
        if (id == 0) { page = Math.max(0, page - 1); refresh(); return true; }
        if (id == 1) { page++; refresh(); return true; }
        int listingIndex = id - 10;
        if (listingIndex < 0 || listingIndex >= visibleListingIds.size()) return false;
        boolean bought = AuctionHouseData.get(serverPlayer.server).buy(serverPlayer, visibleListingIds.get(listingIndex));
        if (bought) EconomySounds.success(serverPlayer); else EconomySounds.error(serverPlayer);
        refresh();
        return bought;
    }

    public int page() { return page; }

    /**
     * Same purchase path as button ids 10 and up. The index comes from clicked, so it is 0 to 8,
     * and it is rejected when that slot shows no listing.
     */
    private boolean buyVisibleListing(Player player, int listingIndex) {
        if (!(player instanceof ServerPlayer serverPlayer) || listingIndex >= visibleListingIds.size()) return false;
        boolean bought = AuctionHouseData.get(serverPlayer.server).buy(serverPlayer, visibleListingIds.get(listingIndex));
        if (bought) EconomySounds.success(serverPlayer); else EconomySounds.error(serverPlayer);
        refresh();
        return bought;
    }

    /**
     * Only the server fills the page. On the client the player is not a ServerPlayer, so the
     * offers are just cleared. broadcastChanges pushes the new slots and page value at once.
     */
    private void refresh() {
        offers.clearContent();
        visibleListingIds.clear();
        if (player instanceof ServerPlayer serverPlayer) {
            List<AuctionListing> listings = AuctionHouseData.get(serverPlayer.server).page(page, "");
            for (int i = 0; i < listings.size(); i++) {
                AuctionListing listing = listings.get(i);
                // Copied so the display lore never touches the stored listing stack.
                ItemStack display = listing.stack().copy();
                display.set(DataComponents.LORE, new ItemLore(List.of(
                        Component.translatable("gallarex.auction.tooltip.buy", listing.price()))));
                visibleListingIds.add(listing.id());
                offers.setItem(i, display);
            }
        }
        broadcastChanges();
    }

    private void addPlayerInventory(Inventory inventory, int left, int top) {
        for (int row = 0; row < 3; row++) for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col + row * 9 + 9, left + col * 18, top + row * 18));
        for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col, left + col * 18, top + 58));
    }
}
