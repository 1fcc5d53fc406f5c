package com.gallarex.gui;

import net.minecraft.client.gui.GuiGraphics;

/**
 * Identité visuelle partagée par les écrans.
 *
 * Les couleurs sont des ARGB int utilisées directement par {@link GuiGraphics#fill}.
 */
public final class GuiTheme {
    /** Fond principal du panneau (très sombre, quasi opaque). */
    public static final int BACKGROUND = 0xF00B0B0C;
    /** Fond de bandeau / barre (gris foncé, opaque). */
    public static final int PANEL = 0xFF1A1A1B;
    /** Fond alternatif. */
    public static final int PANEL_ALT = 0xFF141415;
    /** Liserés orange du cadre. */
    public static final int BORDER = 0xFFFF8C1A;
    /**
     * Used for the 1 px bottom line of the header strip.
     */
    public static final int BORDER_DIM = 0xFF7A4712;
    /** Fond et bordure des slots. */
    public static final int SLOT_BG = 0xFF232324;
    public static final int SLOT_BORDER = 0xFF3A3A3C;
    /** Couleurs de texte. */
    public static final int TITLE_TEXT = 0xFFFF8C1A;
    public static final int TEXT = 0xFFE8E8E8;
    public static final int TEXT_DIM = 0xFFA0A0A0;
    public static final int VALUE_TEXT = 0xFF4CD964;
    public static final int ERROR_TEXT = 0xFFE04A3F;

    private GuiTheme() {
    }

    /** Panneau principal : cadre orange + fond sombre. */
    public static void panel(GuiGraphics graphics, int x, int y, int width, int height) {
        // The inner fill is inset by 1 px, so only a 1 px orange frame stays visible.
        graphics.fill(x, y, x + width, y + height, BORDER);
        graphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, BACKGROUND);
    }

    /** Bandeau de titre avec liseré bas d'1 px. */
    public static void headerStrip(GuiGraphics graphics, int x, int y, int width, int height) {
        graphics.fill(x, y, x + width, y + height, PANEL);
        graphics.fill(x, y + height - 1, x + width, y + height, BORDER_DIM);
    }

    /** Slot 16x16 entouré d'une bordure d'1 px. */
    public static void slot(GuiGraphics graphics, int x, int y) {
        // The 18 px border square starts at x - 1. At an 18 px pitch, neighbouring borders meet
        // with no gap.
        graphics.fill(x - 1, y - 1, x + 17, y + 17, SLOT_BORDER);
        graphics.fill(x, y, x + 16, y + 16, SLOT_BG);
    }

    /** Rangée de slots espacés de 18 px. */
    public static void slotRow(GuiGraphics graphics, int left, int top, int count) {
        for (int col = 0; col < count; col++) {
            slot(graphics, left + col * 18, top);
        }
    }

    /** Inventaire joueur standard : 3 rangées (y = top) puis la hotbar (y = top + 58). */
    public static void playerInventory(GuiGraphics graphics, int left, int top) {
        for (int row = 0; row < 3; row++) {
            slotRow(graphics, left, top + row * 18, 9);
        }
        // Three 18 px rows take 54 px, so the hotbar at +58 sits 4 px lower.
        slotRow(graphics, left, top + 58, 9);
    }

    /** Barre de progression simple (fond sombre + remplissage orange). */
    public static void progressBar(GuiGraphics graphics, int x, int y, int width, int height, int percent) {
        // Out-of-range percentages are clamped to 0..100. The value is multiplied before dividing,
        // so width 160 at 37% fills 5920 / 100 = 59 px.
        int clamped = Math.min(100, Math.max(0, percent));
        graphics.fill(x, y, x + width, y + height, SLOT_BG);
        graphics.fill(x, y, x + width * clamped / 100, y + height, BORDER);
        // The 1 px top line is drawn last, over the fill.
        graphics.fill(x, y, x + width, y + 1, SLOT_BORDER);
    }
}
