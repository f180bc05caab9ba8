/*
 * Settings screen that draws the hotbar as large slots, with each slot's lock list stacked beneath
 * it in rank order and the player's inventory grid below. Clicking a hotbar slot selects it,
 * clicking a list entry removes it, and clicking an inventory stack adds its item to the selected
 * slot's list. Every change is sent to the server through sync. layout() computes all positions
 * from the screen width and the longest list; it runs in init and on every background frame, and
 * mouseClicked hit-tests against the fields it last set.
 */
package net.pelvimex.hotbarlock;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class LockConfigScreen extends Screen {
    /**
     * Upper bounds only; layout shrinks slotSize and gap to fit narrow screens.
     */
    private static final int SLOT_MAX = 32;
    private static final int GAP_MAX = 5;
    private int slotSize = SLOT_MAX;
    private int gap = GAP_MAX;
    private static final int MINI = 16;
    private static final int MINI_GAP = 2;
    private static final int INV_SLOT = 18;
    private static final int INV_GAP = 2;

    private static final int PANEL_BG = 0xFFC6C6C6;
    private static final int EDGE_LIGHT = 0xFFFFFFFF;
    private static final int EDGE_DARK = 0xFF555555;
    private static final int SLOT_BG = 0xFF8B8B8B;
    private static final int SLOT_HOV = 0x80FFFFFF;
    private static final int EDGE_SEL = 0xFFFFD24A;
    private static final int EDGE_LOCK = 0xFF3FA64B;
    private static final int TEXT_MAIN = 0xFF404040;
    private static final int TEXT_DIM = 0xFF6A6A6A;

    private static final Identifier DIRT_BG = Identifier.fromNamespaceAndPath("minecraft", "textures/gui/menu_background.png");

    /**
     * Hotbar slot that inventory clicks add to; it starts at the first slot.
     */
    private int selected = 0;
    private int hotbarX, hotbarY;
    private int listY;
    private int invX, invY;
    private int panelX, panelY, panelW, panelH;

    public LockConfigScreen() {
        super(Component.translatable("screen.hotbarlock.title"));
    }

    /**
     * The longest list sets the height of the shared list area, so every column of lists gets the
     * same space.
     */
    private int maxListLen() {
        int m = 0;
        for (int i = 0; i < SlotLocks.HOTBAR_SIZE; i++) m = Math.max(m, SlotLocks.list(i).size());
        return m;
    }

    @Override
    protected void init() {
        layout();
    }

    private void layout() {
        int budget = (int) (this.width * 0.8);
        slotSize = SLOT_MAX;
        gap = GAP_MAX;
        // Shrinks until hotbar plus 24 px of padding fits in 80% of width, never below 18 px. E.g.
        // width 300: budget 240; 32*9+5*8+24=352, ends at slotSize 20, gap 3: 180+24+24=228.
        while (slotSize > 18 && (slotSize * 9 + gap * 8) + 24 > budget) {
            slotSize -= 2;
            if (gap > 3) gap--;
        }

        int hotbarW = slotSize * 9 + gap * 8;
        // Fixed inventory width: 9 * 18 + 8 * 2 = 178 px.
        int invW = 9 * INV_SLOT + 8 * INV_GAP;

        int textW = Math.max(font.width(Component.translatable("screen.hotbarlock.title")),
                font.width(Component.translatable("screen.hotbarlock.hint")));
        int contentW = Math.max(hotbarW, invW);
        // Only the text width is capped, at 94% of the screen, so a long translated title cannot
        // widen the panel past that. The hotbar and inventory widths are not capped.
        contentW = Math.max(contentW, Math.min(textW, (int) (this.width * 0.94)));

        int listLen = maxListLen();
        int listH = listLen * (MINI + MINI_GAP);

        // Four rows of 20 px plus 6 px of extra gap above the hotbar row, which is 86 px.
        int invH = 4 * (INV_SLOT + INV_GAP) + 6;

        int padX = 12, padTop = 30, padBot = 10;
        // The 30 px top padding holds the title at +7 and the hint at +19, and the 16 px before
        // the inventory holds its label at invY - 12.
        int contentH = padTop + slotSize + 6 + listH + 16 + invH + padBot;

        panelW = contentW + padX * 2;
        panelH = contentH;
        // Centred by integer division, so a panel wider or taller than the screen gets a negative
        // origin.
        panelX = (this.width - panelW) / 2;
        panelY = (this.height - panelH) / 2;

        hotbarX = panelX + (panelW - hotbarW) / 2;
        hotbarY = panelY + padTop;

        listY = hotbarY + slotSize + 6;

        invX = panelX + (panelW - invW) / 2;
        invY = listY + listH + 16;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // Relaid on each frame so the inventory moves down or up as lock lists grow or shrink
        // while the screen is open.
        layout();
        extractMenuBackgroundTexture(g, DIRT_BG, 0, 0, 0.0F, 0.0F, this.width, this.height);
        drawVanillaPanel(g, panelX, panelY, panelW, panelH);

        int cx = panelX + panelW / 2;
        g.centeredText(font, Component.translatable("screen.hotbarlock.title"),
                cx, panelY + 7, TEXT_MAIN);
        g.centeredText(font, Component.translatable("screen.hotbarlock.hint"),
                cx, panelY + 19, TEXT_DIM);

        Inventory inv = minecraft.player.getInventory();

        for (int i = 0; i < SlotLocks.HOTBAR_SIZE; i++) {
            int x = hotbarX + i * (slotSize + gap);
            int y = hotbarY;
            boolean hov = in(mouseX, mouseY, x, y, slotSize, slotSize);
            List<Item> locked = SlotLocks.list(i);

            drawVanillaSlot(g, x, y, slotSize);
            if (hov) g.fill(x + 2, y + 2, x + slotSize - 2, y + slotSize - 2, SLOT_HOV);
            // The gold selection border takes precedence over the green border that marks a locked
            // slot.
            if (i == selected) border(g, x, y, slotSize, slotSize, EDGE_SEL, 2);
            else if (!locked.isEmpty()) border(g, x, y, slotSize, slotSize, EDGE_LOCK, 2);

            ItemStack cur = inv.getItem(i);
            if (!cur.isEmpty()) {
                // Centres the 16 px item and lifts it 3 px to leave room for the slot number. For
                // example, a slotSize of 32 gives off = 8.
                int off = (slotSize - 16) / 2;
                g.item(cur, x + off, y + off - 3);
            }
            g.text(font, String.valueOf(i + 1), x + 4, y + slotSize - 11, TEXT_DIM);

            int my = listY;
            // Lock entries run down from listY, centred under their slot, with the rank number k +
            // 1 drawn to their left.
            for (int k = 0; k < locked.size(); k++) {
                int mx = x + (slotSize - MINI) / 2;
                boolean mh = in(mouseX, mouseY, mx, my, MINI, MINI);
                drawVanillaSlot(g, mx - 1, my - 1, MINI + 2);
                if (mh) g.fill(mx, my, mx + MINI, my + MINI, SLOT_HOV);
                g.item(new ItemStack(locked.get(k)), mx, my);
                g.text(font, String.valueOf(k + 1), mx - 7, my + MINI / 2 - 3, TEXT_DIM);
                my += MINI + MINI_GAP;
            }
        }

        g.text(font, Component.translatable("screen.hotbarlock.inventory"),
                invX, invY - 12, TEXT_DIM);
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 9; col++) {
                // Rows 0 to 2 show inventory indices 9 to 35, and row 3 shows hotbar indices 0 to
                // 8 after an extra 6 px. For example, row 1, col 4 maps to 9 + 9 + 4 = 22.
                int index = row < 3 ? 9 + row * 9 + col : col;
                int x = invX + col * (INV_SLOT + INV_GAP);
                int y = invY + row * (INV_SLOT + INV_GAP) + (row == 3 ? 6 : 0);
                boolean hov = in(mouseX, mouseY, x, y, INV_SLOT, INV_SLOT);
                drawVanillaSlot(g, x, y, INV_SLOT);
                if (hov) g.fill(x + 1, y + 1, x + INV_SLOT - 1, y + INV_SLOT - 1, SLOT_HOV);
                ItemStack st = inv.getItem(index);
                if (!st.isEmpty()) g.item(st, x + 2, y + 2);
            }
        }
    }

    /**
     * A 2 px light top-left edge and a dark bottom-right edge make the panel look raised.
     */
    private static void drawVanillaPanel(GuiGraphicsExtractor g, int x, int y, int w, int h) {
        g.fill(x, y, x + w, y + h, PANEL_BG);
        g.fill(x, y, x + w, y + 2, EDGE_LIGHT);
        g.fill(x, y, x + 2, y + h, EDGE_LIGHT);
        g.fill(x, y + h - 2, x + w, y + h, EDGE_DARK);
        g.fill(x + w - 2, y, x + w, y + h, EDGE_DARK);
    }

    /**
     * The inverse 1 px bevel makes the slot look sunken.
     */
    private static void drawVanillaSlot(GuiGraphicsExtractor g, int x, int y, int size) {
        g.fill(x, y, x + size, y + size, SLOT_BG);
        g.fill(x, y, x + size, y + 1, EDGE_DARK);
        g.fill(x, y, x + 1, y + size, EDGE_DARK);
        g.fill(x, y + size - 1, x + size, y + size, EDGE_LIGHT);
        g.fill(x + size - 1, y, x + size, y + size, EDGE_LIGHT);
    }

    /**
     * Four strips of thickness t drawn inside the rectangle, so the border never grows past w by
     * h.
     */
    private static void border(GuiGraphicsExtractor g, int x, int y, int w, int h, int c, int t) {
        g.fill(x, y, x + w, y + t, c);
        g.fill(x, y + h - t, x + w, y + h, c);
        g.fill(x, y, x + t, y + h, c);
        g.fill(x + w - t, y, x + w, y + h, c);
    }

    private static boolean in(double mx, double my, int x, int y, int w, int h) {
        // Half-open bounds, so neighbouring rectangles never both claim a shared edge pixel.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mx = event.x();
        double my = event.y();

        for (int i = 0; i < SlotLocks.HOTBAR_SIZE; i++) {
            int x = hotbarX + i * (slotSize + gap);
            if (in(mx, my, x, hotbarY, slotSize, slotSize)) {
                // The click sound plays only when the selection actually changes.
                if (selected != i)
                    playSound(SoundEvents.UI_BUTTON_CLICK.value(), 1.2F);
                selected = i;
                return true;
            }
        }

        for (int i = 0; i < SlotLocks.HOTBAR_SIZE; i++) {
            int x = hotbarX + i * (slotSize + gap);
            List<Item> locked = SlotLocks.list(i);
            int y = listY;
            for (int k = 0; k < locked.size(); k++) {
                int ix = x + (slotSize - MINI) / 2;
                if (in(mx, my, ix, y, MINI, MINI)) {
                    // Removes by index k, which matches the order the entries are drawn in, and
                    // then pushes the slot's new list.
                    locked.remove(k);
                    sync(i);
                    playSound(SoundEvents.UI_BUTTON_CLICK.value(), 0.75F);
                    return true;
                }
                y += MINI + MINI_GAP;
            }
        }

        Inventory inv = minecraft.player.getInventory();
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 9; col++) {
                int index = row < 3 ? 9 + row * 9 + col : col;
                int x = invX + col * (INV_SLOT + INV_GAP);
                int y = invY + row * (INV_SLOT + INV_GAP) + (row == 3 ? 6 : 0);
                if (in(mx, my, x, y, INV_SLOT, INV_SLOT)) {
                    ItemStack st = inv.getItem(index);
                    // When SlotLocks.add reports false, nothing is sent and no sound plays, but
                    // the click is still consumed.
                    if (!st.isEmpty() && SlotLocks.add(selected, st.getItem())) {
                        sync(selected);
                        playSound(SoundEvents.UI_BUTTON_CLICK.value(), 1.5F);
                    }
                    return true;
                }
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    private void playSound(SoundEvent sound, float pitch) {
        // forUI takes the pitch first and the volume second, so every screen sound plays at half
        // volume.
        minecraft.getSoundManager().play(SimpleSoundInstance.forUI(sound, pitch, 0.5F));
    }

    /**
     * Sends the slot's complete list as registry id strings, the same format the V key handler
     * sends.
     */
    private void sync(int slot) {
        List<String> ids = new java.util.ArrayList<>();
        for (Item it : SlotLocks.list(slot)) ids.add(BuiltInRegistries.ITEM.getKey(it).toString());
        ClientPlayNetworking.send(new LockPayload(slot, ids));
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
