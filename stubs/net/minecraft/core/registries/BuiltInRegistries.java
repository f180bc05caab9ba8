// Stand-in for Minecraft's built-in registries: the item registry, filled by the host.
package net.minecraft.core.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    private BuiltInRegistries() {}

    public static final Registry<Item> ITEM = new Registry<>(Identifier.parse("item"));

    public static final class Registry<T> {
        private final ResourceKey<Registry<T>> key;
        private final Map<Identifier, T> byId = new HashMap<>();
        private final Map<T, Identifier> ids = new HashMap<>();

        Registry(Identifier name) { key = new ResourceKey<>(Identifier.parse("root"), name); }

        public ResourceKey<Registry<T>> key() { return key; }

        /**
         * Unknown keys give null here, unlike the game's item registry, which falls back to air.
         */
        public T getValue(ResourceKey<T> key) { return byId.get(key.location()); }

        public Identifier getKey(T value) { return ids.get(value); }

        public T register(Identifier id, T value) {
            byId.put(id, value);
            ids.put(value, id);
            return value;
        }
    }
}
