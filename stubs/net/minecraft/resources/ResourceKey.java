// Stand-in for Minecraft's resource key: an entry's identifier within a registry.
package net.minecraft.resources;

import net.minecraft.core.registries.BuiltInRegistries;

public record ResourceKey<T>(Identifier registry, Identifier location) {
    public static <T> ResourceKey<T> create(ResourceKey<? extends BuiltInRegistries.Registry<T>> registry,
                                            Identifier location) {
        return new ResourceKey<>(registry.location(), location);
    }
}
