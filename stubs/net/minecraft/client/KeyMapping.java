// Stand-in for Minecraft's key mapping: a key code and the clicks not yet consumed.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    public enum Category { INVENTORY }

    private final int key;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
        this.key = key;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** One click more when the pressed key is the one this mapping is bound to. */
    public void press(int keyCode) {
        if (keyCode == key) clickCount++;
    }
}
