/*
 * Persists per-player hotbar locks as JSON in the world's data folder, storing items by registry
 * id string. init must run first to set the file path; until it has run, or if it failed, load
 * returns an empty map and save does nothing. save merges into what load returns, and itemById
 * turns stored ids back into items.
 */
package net.pelvimex.hotbarlock;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.storage.LevelResource;

public final class LockStorage {
    private LockStorage() {}

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static Path file;

    /**
     * Resolves <world>/data/hotbarlock.json and creates the folder; any failure leaves file null,
     * which load and save treat as storage being off.
     */
    public static void init(MinecraftServer server) {
        try {
            Path dataDir = server.getWorldPath(LevelResource.ROOT).resolve("data");
            Files.createDirectories(dataDir);
            file = dataDir.resolve("hotbarlock.json");
            HotbarLock.LOGGER.info("[HL] storage: {}", file);
        } catch (Exception e) {
            HotbarLock.LOGGER.error("[HL] storage init failed", e);
            file = null;
        }
    }

    /** Format letto: map "uuid" → List<List<String>> ([slot] → [item ids]). */
    public static Map<String, List<List<String>>> load() {
        // A missing file is a normal first run rather than an error, so callers get a fresh
        // mutable map.
        if (file == null || !Files.exists(file)) return new HashMap<>();
        try {
            String json = Files.readString(file);
            // Format: { "uuid": [["id1","id2"], ...] }
            Map<String, List<List<String>>> data = GSON.fromJson(json,
                    new TypeToken<Map<String, List<List<String>>>>() {}.getType());
            // Gson yields null for an empty file, which becomes an empty map here.
            return data == null ? new HashMap<>() : data;
        } catch (Exception e) {
            HotbarLock.LOGGER.error("[HL] load failed", e);
            return new HashMap<>();
        }
    }

    public static void save(Map<UUID, List<Item>[]> locks) {
        if (file == null) return;
        try {
            // Starts from the stored map; if reading fails it starts empty, so the write below
            // then holds only the players in locks.
            Map<String, List<List<String>>> out = load();
            for (var e : locks.entrySet()) {
                List<List<String>> slots = new ArrayList<>();
                boolean any = false;
                // Each array element becomes one inner list, with null or empty ones written as
                // empty lists, so the position in the JSON array stays the slot index.
                for (List<Item> l : e.getValue()) {
                    List<String> ids = new ArrayList<>();
                    if (l != null) {
                        for (Item it : l) {
                            Identifier k = BuiltInRegistries.ITEM.getKey(it);
                            if (k != null) ids.add(k.toString());
                        }
                    }
                    if (!ids.isEmpty()) any = true;
                    slots.add(ids);
                }
                // A player whose slots are all empty is dropped from the file rather than stored
                // as empty lists.
                if (any) out.put(e.getKey().toString(), slots);
                else out.remove(e.getKey().toString());
            }
            // Rewrites the whole file from the current map; players absent from the map keep what
            // the file held.
            Files.writeString(file, GSON.toJson(out));
        } catch (Exception e) {
            HotbarLock.LOGGER.error("[HL] save failed", e);
        }
    }

    /**
     * Returns null when the id cannot be parsed; the registry lookup decides what a well-formed
     * but unknown id gives.
     */
    public static Item itemById(String id) {
        try {
            return BuiltInRegistries.ITEM.getValue(
                    ResourceKey.create(BuiltInRegistries.ITEM.key(), Identifier.parse(id)));
        } catch (Exception e) { return null; }
    }
}
