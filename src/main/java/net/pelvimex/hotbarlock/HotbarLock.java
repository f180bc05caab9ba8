/*
 * Keeps a ranked list of preferred items for each player's hotbar slots on the server, and at the
 * end of every server tick swaps the best available item into each locked slot. Clients send a
 * slot's full list as id strings in LockPayload. The ids are resolved against the item registry,
 * kept in LOCKS and written through LockStorage after each change and again at shutdown. At server
 * start the saved ids go into LOADED. On a player's first join they move into LOCKS and are echoed
 * back as one SyncPayload per slot, so the client's SlotLocks match.
 */
package net.pelvimex.hotbarlock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HotbarLock implements ModInitializer {
    public static final String MOD_ID = "hotbarlock";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Live locks keyed by player UUID, holding an array of HOTBAR_SIZE lists indexed by hotbar
     * slot. Each list is ordered by preference, with index 0 the most wanted, and is created on
     * demand by locksOf.
     */
    private static final Map<UUID, List<net.minecraft.world.item.Item>[]> LOCKS = new HashMap<>();
    /**
     * Saved lock ids keyed by player UUID, filled at server start and taken on the first join; a
     * rejoin keeps the live locks, which hold every change since.
     */
    private static final Map<UUID, List<List<String>>> LOADED = new HashMap<>();

    @Override
    public void onInitialize() {
        PayloadTypeRegistry.serverboundPlay().register(LockPayload.TYPE, LockPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(SyncPayload.TYPE, SyncPayload.CODEC);

        // LockStorage.init must run before load. LOADED is cleared first so entries from an
        // earlier start do not carry into this one.
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            LockStorage.init(server);
            LOADED.clear();
            for (var e : LockStorage.load().entrySet()) {
                // Keys that are not valid UUIDs are skipped silently, so one bad entry does not
                // stop the rest from loading.
                try { LOADED.put(UUID.fromString(e.getKey()), e.getValue()); }
                catch (Exception ignored) {}
            }
            LOGGER.info("[HL] loaded {} player(s) locks", LOADED.size());
        });

        // Persists live locks, not LOADED; a player who never joined this session keeps the entry
        // the file already holds.
        ServerLifecycleEvents.SERVER_STOPPING.register(s -> LockStorage.save(LOCKS));

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            ServerPlayer p = handler.getPlayer();
            List<List<String>> saved = LOADED.remove(p.getUUID());
            if (saved == null) return;
            List<net.minecraft.world.item.Item>[] arr = locksOf(p.getUUID());
            // Saved lists beyond the hotbar size are ignored; slots with no saved list keep the
            // empty lists made by locksOf.
            for (int i = 0; i < Math.min(saved.size(), SlotLocks.HOTBAR_SIZE); i++) {
                List<net.minecraft.world.item.Item> items = new ArrayList<>();
                for (String id : saved.get(i)) {
                    net.minecraft.world.item.Item it = byId(id);
                    if (it != null) items.add(it);
                }
                arr[i] = items;
                // The payload carries the raw saved ids rather than the filtered list, so the
                // client resolves them again itself.
                ServerPlayNetworking.send(p, new SyncPayload(i, saved.get(i)));
            }
            LOGGER.info("[HL] restored locks for {}", p.getName().getString());
        });

        ServerPlayNetworking.registerGlobalReceiver(LockPayload.TYPE, (payload, ctx) -> {
            ServerPlayer p = ctx.player();
            // The work is deferred to the server thread so LOCKS is changed on the same thread
            // that the tick handler reads it from. Each packet replaces the slot's whole list, and
            // unknown ids are dropped.
            ctx.server().execute(() -> {
                int slot = payload.slot();
                if (slot < 0 || slot >= SlotLocks.HOTBAR_SIZE) return;
                List<net.minecraft.world.item.Item>[] arr = locksOf(p.getUUID());
                List<net.minecraft.world.item.Item> parsed = new ArrayList<>();
                for (String id : payload.itemIds()) {
                    net.minecraft.world.item.Item it = byId(id);
                    if (it != null) parsed.add(it);
                }
                arr[slot] = parsed;
                // Saves every player's live locks, not only this one's.
                LockStorage.save(LOCKS);
            });
        });

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Cheap exit when no player has touched locks this session.
            if (LOCKS.isEmpty()) return;
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                List<net.minecraft.world.item.Item>[] locks = LOCKS.get(player.getUUID());
                if (locks == null) continue;
                restock(player, locks);
            }
        });

        LOGGER.info("[HotbarLock] server ready.");
    }

    /**
     * Returns the player's lock array, first creating one whose every slot holds an empty list.
     * Callers can therefore index any slot, and restock's contains check never meets null.
     */
    private static List<net.minecraft.world.item.Item>[] locksOf(java.util.UUID id) {
        return LOCKS.computeIfAbsent(id, k -> {
            // Java cannot create a generic array directly, so a raw List array is made and the
            // unchecked cast is suppressed.
            @SuppressWarnings("unchecked")
            List<net.minecraft.world.item.Item>[] a = new List[SlotLocks.HOTBAR_SIZE];
            for (int i = 0; i < a.length; i++) a[i] = new ArrayList<>();
            return a;
        });
    }

    /**
     * For each slot with a non-empty list, finds the rank of the stack already there, then
     * searches for an item of strictly better rank and swaps the two stacks. For example, with a
     * list of [A, B, C] and C in the slot (rank 2), it looks for A and then B; the first match
     * found wins.
     */
    private static void restock(ServerPlayer player, List<net.minecraft.world.item.Item>[] locks) {
        Inventory inv = player.getInventory();
        for (int slot = 0; slot < SlotLocks.HOTBAR_SIZE; slot++) {
            List<net.minecraft.world.item.Item> want = locks[slot];
            if (want == null || want.isEmpty()) continue;
            ItemStack current = inv.getItem(slot);

            // Integer.MAX_VALUE stands for an empty slot or an unlisted item, so any listed item
            // outranks it.
            int curRank = Integer.MAX_VALUE;
            if (!current.isEmpty()) {
                for (int r = 0; r < want.size(); r++) {
                    if (current.is(want.get(r))) { curRank = r; break; }
                }
            }
            // The best-ranked item is already in place, so there is nothing to search for.
            if (curRank == 0) continue;

            // Look for a better-ranked item, first in the main inventory, then elsewhere on the hotbar
            int found = -1;
            outer:
            for (int r = 0; r < want.size() && r < curRank; r++) {
                net.minecraft.world.item.Item w = want.get(r);
                // Indices 9 to 35 cover the main inventory; armour and offhand slots are left alone.
                for (int i = 9; i < Inventory.INVENTORY_SIZE; i++) {
                    if (inv.getItem(i).is(w)) { found = i; break outer; }
                }
                for (int i = 0; i < SlotLocks.HOTBAR_SIZE; i++) {
                    // The slot itself is skipped so it is never swapped with itself, and so is a slot
                    // locked to the same item, so two slots never trade one stack back and forth.
                    if (i != slot && inv.getItem(i).is(w) && !locks[i].contains(w)) { found = i; break outer; }
                }
            }
            // A swap rather than a move, so the displaced stack lands in the source slot and
            // nothing is lost or dropped.
            if (found != -1) {
                ItemStack a = inv.getItem(slot);
                ItemStack b = inv.getItem(found);
                inv.setItem(slot, b);
                inv.setItem(found, a);
                player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.25F, 1.9F);
            }
        }
    }

    /**
     * Malformed id strings make Identifier.parse throw; the exception is turned into null, and
     * every caller skips null.
     */
    private static net.minecraft.world.item.Item byId(String id) {
        try {
            return BuiltInRegistries.ITEM.getValue(
                    ResourceKey.create(BuiltInRegistries.ITEM.key(), Identifier.parse(id)));
        } catch (Exception e) {
            return null;
        }
    }
}
