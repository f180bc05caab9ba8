// Stand-in for Minecraft's screen: the open GUI, given the client, font and GUI size when shown.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class Screen {
    protected Minecraft minecraft;
    protected GuiGraphicsExtractor.Font font;
    public int width;
    public int height;

    protected Screen(Component title) {}

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = new GuiGraphicsExtractor.Font();
        this.width = width;
        this.height = height;
        init();
    }

    protected void init() {}

    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {}

    /** No art here: the texture is a blank placeholder. */
    protected void extractMenuBackgroundTexture(GuiGraphicsExtractor g, Identifier texture, int x, int y,
                                                float u, float v, int width, int height) {
        g.fill(x, y, x + width, y + height, 0xFF303030);
    }

    /**
     * Refuses every click, where Minecraft's screen first passes clicks to its child widgets; a
     * subclass must handle clicks itself.
     */
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) { return false; }

    public boolean isPauseScreen() { return true; }
}
