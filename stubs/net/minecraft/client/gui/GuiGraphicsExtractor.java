// Stand-in for Minecraft's GUI drawing: draws into an image, each item a blank placeholder with its first letter.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    private static final int SCALE = 2;

    public final BufferedImage image;
    private final Graphics2D g;

    public GuiGraphicsExtractor(int width, int height) {
        image = new BufferedImage(width * SCALE, height * SCALE, BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics();
        g.scale(SCALE, SCALE);
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9));
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        g.setColor(new Color(color, true));
        g.fillRect(x1, y1, x2 - x1, y2 - y1);
    }

    public void text(Font font, String text, int x, int y, int color) {
        g.setColor(new Color(color, true));
        g.drawString(text, x, y + 7);
    }

    public void text(Font font, Component text, int x, int y, int color) {
        text(font, text.getString(), x, y, color);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color);
    }

    /**
     * Draws a coloured square with the item's first letter, where Minecraft renders the item's
     * model.
     */
    public void item(ItemStack stack, int x, int y) {
        String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).path();
        fill(x, y, x + 16, y + 16, 0xFF000000 | id.hashCode() & 0x7F7F7F);
        text(null, id.substring(0, 1).toUpperCase(), x + 5, y + 4, 0xFFFFFFFF);
    }

    public static final class Font {
        /**
         * A fixed six pixels per character; Minecraft's font measures each glyph.
         */
        public int width(Component text) { return text.getString().length() * 6; }
    }
}
