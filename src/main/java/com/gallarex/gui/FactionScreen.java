/*
 * Client screen for FactionMenu: draws the themed panel, slot backgrounds under the menu's icon
 * grid and player inventory, and a war progress bar. It also draws text for the faction name,
 * role, bank, balance and war progress, read from the menu on each frame.
 */
package com.gallarex.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class FactionScreen extends AbstractContainerScreen<FactionMenu> {
    /** Hauteur du bandeau titre de faction. */
    private static final int HEADER_H = 20;
    /** Grille d'icônes d'actions : 3 rangées de 9 (y = topPos + 26). */
    private static final int GRID_Y = 26;
    /** Bloc d'infos : banque (88) / solde (98). */
    private static final int INFO_Y = 88;
    /** Barre de progression de guerre (110..120). */
    private static final int BAR_Y = 110;
    private static final int WAR_TEXT_Y = 124;
    /** Inventaire joueur. */
    private static final int INVENTORY_Y = 138;

    public FactionScreen(FactionMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // The height must cover the inventory block, which starts at 138 and whose hotbar ends at
        // 138 + 58 + 18 = 214.
        this.imageWidth = 176;
        this.imageHeight = 226;
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        GuiTheme.panel(graphics, leftPos, topPos, imageWidth, imageHeight);
        GuiTheme.headerStrip(graphics, leftPos + 1, topPos + 1, imageWidth - 2, HEADER_H);
        // Same positions as the menu's icon slots; GRID_Y here must match the one in FactionMenu.
        for (int slot = 0; slot < 27; slot++) {
            int x = leftPos + 8 + (slot % 9) * 18;
            int y = topPos + GRID_Y + (slot / 9) * 18;
            GuiTheme.slot(graphics, x, y);
        }
        // The bar spans x 8 to 168, and GuiTheme clamps the percentage to 0–100; for example, 50
        // fills 160 * 50 / 100 = 80 pixels.
        GuiTheme.progressBar(graphics, leftPos + 8, topPos + BAR_Y, 160, 10, menu.warProgress());
        GuiTheme.playerInventory(graphics, leftPos + 8, topPos + INVENTORY_Y);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // Coordinates are relative to the panel's top-left corner; the bank and balance shown on
        // the client are the synced, capped values.
        graphics.drawString(font, Component.translatable("gallarex.faction.title", menu.factionName(), menu.roleName()), 8, 7, GuiTheme.TITLE_TEXT, false);
        graphics.drawString(font, Component.translatable("gallarex.faction.bank", menu.factionBank()), 8, INFO_Y, GuiTheme.VALUE_TEXT, false);
        graphics.drawString(font, Component.translatable("gallarex.balance", menu.playerBalance()), 8, INFO_Y + 10, GuiTheme.TEXT, false);
        graphics.drawString(font, Component.translatable("gallarex.faction.war_progress", menu.warProgress()), 8, WAR_TEXT_Y, GuiTheme.TEXT, false);
    }
}
