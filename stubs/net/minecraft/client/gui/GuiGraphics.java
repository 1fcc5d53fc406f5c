/* Stand-in for the host (Minecraft client), written for GallaRex: not the real class. */
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;

/** Paints onto an image that can be saved as a PNG; the texts drawn are kept in order. */
public class GuiGraphics {
    private final BufferedImage image;
    private final Graphics2D graphics;
    public final List<String> texts = new ArrayList<>();
    private int originX;
    private int originY;

    public GuiGraphics(int width, int height) {
        // Drawing lands in this image at once in an AWT font, whereas the game's GuiGraphics
        // batches it for the GPU with its own glyphs, so text widths and pixels differ.
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(originX + Math.min(x1, x2), originY + Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        texts.add(text);
        graphics.setFont(font.awt);
        if (dropShadow) {
            graphics.setColor(new Color((color & 0xFCFCFC) >> 2 | color & 0xFF000000, true));
            graphics.drawString(text, originX + x + 1, originY + y + 1 + font.metrics.getAscent());
        }
        graphics.setColor(new Color(color, true));
        graphics.drawString(text, originX + x, originY + y + font.metrics.getAscent());
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    /** Moves the origin, as the pose's translation does. */
    public void translate(int x, int y) {
        originX += x;
        originY += y;
    }

    public int pixel(int x, int y) { return image.getRGB(x, y); }

    public void save(Path file) {
        try {
            ImageIO.write(image, "png", file.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
