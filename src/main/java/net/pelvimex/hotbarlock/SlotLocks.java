/*
 * Holds one process-wide, in-memory set of hotbar locks: nine ordered lists, one per slot, each
 * holding up to six distinct items. Each method ignores an out-of-range slot instead of throwing.
 */
package net.pelvimex.hotbarlock;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.Item;

/**
 * Stato: 9 liste di item lockati (1 per slot hotbar). In memoria.
 */
public final class SlotLocks {
    private SlotLocks() {}

    public static final int HOTBAR_SIZE = 9;
    public static final int MAX_PER_SLOT = 6;
    @SuppressWarnings("unchecked")
    private static final List<Item>[] LOCKS = new List[HOTBAR_SIZE];
    static {
        for (int i = 0; i < HOTBAR_SIZE; i++) LOCKS[i] = new ArrayList<>();
    }

    /**
     * Returns the live backing list, so changes made through it skip the checks in add; an
     * out-of-range slot gets an immutable empty list.
     */
    public static List<Item> list(int slot) {
        if (slot < 0 || slot >= HOTBAR_SIZE) return List.of();
        return LOCKS[slot];
    }
    public static boolean add(int slot, Item item) {
        if (slot < 0 || slot >= HOTBAR_SIZE || item == null) return false;
        var l = LOCKS[slot];
        // Returns false for a duplicate or once the slot already holds MAX_PER_SLOT (6) items,
        // leaving the list unchanged.
        if (l.contains(item) || l.size() >= MAX_PER_SLOT) return false;
        l.add(item); return true;
    }
    public static boolean removeLast(int slot) {
        if (slot < 0 || slot >= HOTBAR_SIZE) return false;
        var l = LOCKS[slot];
        if (l.isEmpty()) return false;
        // Removes the most recently added item, undoing the last successful add.
        l.remove(l.size() - 1); return true;
    }
    public static void clear(int slot) {
        if (slot < 0 || slot >= HOTBAR_SIZE) return;
        LOCKS[slot].clear();
    }
    public static void clearAll() { for (int i = 0; i < HOTBAR_SIZE; i++) LOCKS[i].clear(); }
    public static boolean isLocked(int slot) { return !list(slot).isEmpty(); }
    /** Primo lock dello slot, o null. */
    public static Item first(int slot) { var l = list(slot); return l.isEmpty() ? null : l.get(0); }
}
