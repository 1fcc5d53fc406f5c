/*
 * Client screen for AtmMenu that draws the themed panel, the icon-row and inventory backgrounds,
 * the title and the synced balance as text, while the menu supplies the slots.
 */
package com.gallarex.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class AtmScreen extends AbstractContainerScreen<AtmMenu> {
    private static final int HEADER_H = 20;
    /**
     * ICON_ROW_Y and INVENTORY_Y must equal AtmMenu's values, or the backgrounds drift away from
     * the slots.
     */
    private static final int ICON_ROW_Y = 26;
    private static final int BALANCE_Y = 48;
    private static final int INVENTORY_Y = 62;

    public AtmScreen(AtmMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        imageWidth = 176;
        imageHeight = 150;
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        GuiTheme.panel(graphics, leftPos, topPos, imageWidth, imageHeight);
        GuiTheme.headerStrip(graphics, leftPos + 1, topPos + 1, imageWidth - 2, HEADER_H);
        GuiTheme.slotRow(graphics, leftPos + 8, topPos + ICON_ROW_Y, 9);
        GuiTheme.playerInventory(graphics, leftPos + 8, topPos + INVENTORY_Y);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(font, title, 8, 7, GuiTheme.TITLE_TEXT, false);
        // Label coordinates are relative to leftPos and topPos, and menu.balance() here is the
        // synced value clamped to an int.
        graphics.drawString(font,
                Component.translatable("gallarex.balance", menu.balance()), 8, BALANCE_Y, GuiTheme.VALUE_TEXT, false);
    }
}
