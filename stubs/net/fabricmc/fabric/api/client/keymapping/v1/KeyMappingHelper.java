// Stand-in for Fabric API's key mapping registration: keeps the mappings and feeds them the host's key presses.
package net.fabricmc.fabric.api.client.keymapping.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    private KeyMappingHelper() {}

    private static final List<KeyMapping> MAPPINGS = new ArrayList<>();

    public static KeyMapping registerKeyMapping(KeyMapping mapping) {
        MAPPINGS.add(mapping);
        return mapping;
    }

    /** A press of the key with this GLFW code, given to every mapping. */
    public static void press(int keyCode) {
        for (KeyMapping mapping : MAPPINGS) mapping.press(keyCode);
    }
}
