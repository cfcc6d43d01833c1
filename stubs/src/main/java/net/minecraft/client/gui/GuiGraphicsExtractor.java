package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import net.minecraft.network.chat.Component;

/**
 * Stand-in for the game's GUI renderer: paints on an image with AWT. Rectangles run from (x1, y1)
 * to (x2, y2) exclusive; colours are ARGB.
 */
public class GuiGraphicsExtractor {
    private final Graphics2D graphics;
    private Font tooltipFont;
    private Component tooltip;
    private int tooltipX;
    private int tooltipY;

    public GuiGraphicsExtractor(BufferedImage image) {
        this.graphics = image.createGraphics();
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(x1, y1, x2 - x1, y2 - y1);
    }

    /** Draws text with its top edge at y. */
    public void text(Font font, String text, int x, int y, int color) {
        graphics.setFont(font.awtFont);
        graphics.setColor(new Color(color, true));
        graphics.drawString(text, x, y + graphics.getFontMetrics().getAscent() - 2);
    }

    public void centeredText(Font font, String text, int x, int y, int color) {
        graphics.setFont(font.awtFont);
        text(font, text, x - graphics.getFontMetrics().stringWidth(text) / 2, y, color);
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        graphics.setClip(x1, y1, x2 - x1, y2 - y1);
    }

    public void disableScissor() {
        graphics.setClip(null);
    }

    /** The tooltip is drawn over everything else when the frame ends. */
    public void setTooltipForNextFrame(Font font, Component text, int x, int y) {
        tooltipFont = font;
        tooltip = text;
        tooltipX = x + 12;
        tooltipY = y - 12;
    }

    public void finish() {
        if (tooltip != null) {
            disableScissor();
            graphics.setFont(tooltipFont.awtFont);
            int width = graphics.getFontMetrics().stringWidth(tooltip.getString());
            fill(tooltipX - 3, tooltipY - 3, tooltipX + width + 3, tooltipY + 11, 0xF0100010);
            text(tooltipFont, tooltip.getString(), tooltipX, tooltipY, 0xFFFFFFFF);
        }
        graphics.dispose();
    }
}
