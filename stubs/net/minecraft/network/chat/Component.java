// Stand-in for Minecraft's text component: plain text, or a key looked up in the loaded language.
package net.minecraft.network.chat;

import java.util.HashMap;
import java.util.Map;

public final class Component {
    /** The language the loader read: key to text. */
    public static final Map<String, String> LANG = new HashMap<>();

    private final String text;

    private Component(String text) { this.text = text; }

    /**
     * Looked up once here; Minecraft resolves the key when it is rendered.
     */
    public static Component translatable(String key) { return new Component(LANG.getOrDefault(key, key)); }

    public static Component literal(String text) { return new Component(text); }

    public String getString() { return text; }
}
