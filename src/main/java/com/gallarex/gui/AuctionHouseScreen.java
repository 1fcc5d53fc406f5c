/*
 * Client screen for AuctionHouseMenu: two arrow buttons page through listings, and the background
 * and label passes draw the panel, the offer row, the inventory and the current page number.
 */
package com.gallarex.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class AuctionHouseScreen extends AbstractContainerScreen<AuctionHouseMenu> {
    private static final int HEADER_H = 20;
    private static final int NAV_Y = 26;
    /**
     * GRID_Y and INVENTORY_Y must match the menu's slot positions (48 and 68) so the backgrounds
     * sit under the slots.
     */
    private static final int GRID_Y = 48;
    private static final int PAGE_TEXT_Y = 32;
    private static final int INVENTORY_Y = 68;

    public AuctionHouseScreen(AuctionHouseMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        imageWidth = 176;
        imageHeight = 154;
    }

    @Override
    protected void init() { super.init(); addRenderableWidget(Button.builder(Component.literal("<"), b -> minecraft.gameMode.handleInventoryButtonClick(menu.containerId, 0)).bounds(leftPos + 8, topPos + NAV_Y, 20, 18).tooltip(Tooltip.create(Component.translatable("gallarex.auction.tooltip.prev_page"))).build()); addRenderableWidget(Button.builder(Component.literal(">"), b -> minecraft.gameMode.handleInventoryButtonClick(menu.containerId, 1)).bounds(leftPos + imageWidth - 28, topPos + NAV_Y, 20, 18).tooltip(Tooltip.create(Component.translatable("gallarex.auction.tooltip.next_page"))).build()); }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        GuiTheme.panel(graphics, leftPos, topPos, imageWidth, imageHeight);
        GuiTheme.headerStrip(graphics, leftPos + 1, topPos + 1, imageWidth - 2, HEADER_H);
        GuiTheme.slotRow(graphics, leftPos + 8, topPos + GRID_Y, 9);
        GuiTheme.playerInventory(graphics, leftPos + 8, topPos + INVENTORY_Y);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(font, title, 8, 7, GuiTheme.TITLE_TEXT, false);
        // The menu's page is zero-based, so page 0 shows as 1. The text is centred by subtracting
        // half its width from the panel's midpoint at x = 88.
        String page = String.valueOf(menu.page() + 1);
        graphics.drawString(font, page, imageWidth / 2 - font.width(page) / 2, PAGE_TEXT_Y, GuiTheme.TEXT, false);
    }
}
