/*
 * Tests the HotbarLock mod end to end through the host Main: each test starts a game on a
 * temporary world, feeds it player commands, and checks three things. These are the printed log,
 * the client-side SlotLocks lists and the world's data/hotbarlock.json file. SlotLocks is static
 * and outlives each Main, so it is cleared before every test, and some tests clear it on purpose
 * to prove that the server sends the lists back. Commands print to System.out, which output()
 * redirects into a buffer for the duration of one action, so assertions can search what a batch of
 * commands printed.
 */
package net.pelvimex.hotbarlock;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.main.Main;
import net.minecraft.world.item.Item;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the start's command handler, so each job runs through the mod as the host joins it. */
class HotbarLockTest {
    /**
     * Captured once in loadOnce, because Main loads the mods only at the first construction in the
     * JVM; later games print no startup lines.
     */
    private static String loadLog;

    /**
     * A fresh folder per test, so each test's world and lock file start empty.
     */
    @TempDir
    Path dir;

    /**
     * Like Runnable but allowed to throw checked exceptions, so game commands can run inside
     * output().
     */
    interface Action { void run() throws Exception; }

    @BeforeAll
    static void loadOnce(@TempDir Path world) throws Exception {
        // This first Main triggers the mod load, so its output is the only place the entrypoint
        // and load messages appear.
        loadLog = output(() -> new Main(world, "Loader", 427, 240));
    }

    @BeforeEach
    void resetClientLists() { SlotLocks.clearAll(); }

    private static String output(Action action) throws Exception {
        // The console is kept so that the finally block restores it even when the action throws;
        // otherwise later output would vanish into a dead buffer.
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush makes each println land in the buffer before it is read after the action.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.setOut(console);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static String run(Main game, String... commands) throws Exception {
        // All commands in one call share one buffer, so the result is their combined log.
        return output(() -> { for (String command : commands) game.command(command); });
    }

    /**
     * Every join in a test uses the same world folder, so restart and rejoin read back the same
     * file. The 427 by 240 GUI size fixes where the screen's clicks land.
     */
    private Main join(String player) throws Exception { return new Main(dir.resolve("world"), player, 427, 240); }

    /** The player's saved slot lists, or null when the file holds none. */
    private List<List<String>> saved(Main game) throws Exception {
        // The file maps player UUID strings to per-slot lists of item id strings; reading throws
        // if it has not been written yet.
        Map<String, List<List<String>>> all = new Gson().fromJson(
                Files.readString(dir.resolve("world/data/hotbarlock.json")),
                new TypeToken<Map<String, List<List<String>>>>() {}.getType());
        // Null once the player has no entry, as after every slot has been emptied.
        return all.get(game.client.serverPlayer.getUUID().toString());
    }

    /**
     * SlotLocks holds Item objects while the file holds id strings, so list comparisons need the
     * Item itself.
     */
    private static Item item(String id) { return LockStorage.itemById(id); }

    @Test
    void loadCreatesTheManifestEntrypoints() {
        // One line each from the server entrypoint, the client entrypoint and the lock load. The
        // load finds no players because the temporary world starts without a file.
        assertTrue(loadLog.contains("[HotbarLock] server ready."), loadLog);
        assertTrue(loadLog.contains("[HL] client ready"), loadLog);
        assertTrue(loadLog.contains("[HL] loaded 0 player(s) locks"), loadLog);
    }

    @Test
    void lockKeyTogglesTheHeldItemAndClearsOnEmptyHand() throws Exception {
        Main game = join("Locker");
        // Each V press adds the held item to the selected slot. Stone, then dirt, gives two items;
        // the expected log numbers hotbar index 0 as slot 1.
        String log = run(game, "give 0 stone", "press V", "give 0 dirt", "press V");
        assertTrue(log.contains("[HL] slot 1 -> 2 item(s)"), log);
        assertEquals(List.of("minecraft:stone", "minecraft:dirt"), saved(game).get(0));

        // Pressing again while dirt, the newest entry, is still held removes it and leaves only
        // stone.
        run(game, "press V");
        assertEquals(List.of(item("stone")), SlotLocks.list(0));
        assertEquals(List.of("minecraft:stone"), saved(game).get(0));

        // A count of 0 makes an empty hand. A press with nothing held is expected to unlock the
        // slot entirely and drop the player's entry from the file.
        run(game, "give 0 stone 0", "press V");
        assertFalse(SlotLocks.isLocked(0));
        assertNull(saved(game));
    }

    @Test
    void restockSwapsTheFirstChoiceIntoTheLockedSlot() throws Exception {
        Main game = join("Restocker");
        // Slot 0 ends holding dirt, ranked second, while three stone, ranked first, sit in
        // inventory slot 9.
        run(game, "give 0 stone", "press V", "give 0 dirt", "press V", "give 9 stone 3");
        String log = run(game, "tick", "inv");
        assertTrue(log.contains("sound entity.item.pickup"), log);
        // The tick swaps the two stacks: the stone moves into slot 0 and the dirt goes to slot 9.
        assertTrue(log.contains("slot 0: 3 minecraft:stone") && log.contains("slot 9: 1 minecraft:dirt"), log);
        // With the first choice already in place, a second tick does nothing audible.
        assertFalse(run(game, "tick").contains("sound"));
    }

    @Test
    void locksAreSavedAtStopAndRestoredToTheClientOnJoin() throws Exception {
        Main game = join("Saver");
        // Selecting 4 makes the press lock hotbar index 4; clearing SlotLocks afterwards proves
        // the restart refills it rather than leaving old state.
        run(game, "give 4 torch", "select 4", "press V");
        SlotLocks.clearAll();
        // A restart stops the server, which saves, then starts it and joins again, which restores
        // the locks.
        String log = run(game, "restart");
        assertTrue(log.contains("[HL] restored locks for Saver"), log);
        assertEquals(List.of(item("torch")), SlotLocks.list(4));
        assertEquals(List.of("minecraft:torch"), saved(game).get(4));

        // A rejoin before the next restart keeps the change made since the start.
        run(game, "give 4 bread", "press V", "rejoin", "restart");
        assertEquals(List.of("minecraft:torch", "minecraft:bread"), saved(game).get(4));
    }

    @Test
    void settingsScreenSelectsAddsAndRemoves() throws Exception {
        Main game = join("Clicker");
        run(game, "give 9 bread");
        // G opens the settings screen.
        assertTrue(run(game, "press G").contains("sound ui.button.click"));
        assertInstanceOf(LockConfigScreen.class, game.client.screen);

        // Slot 2, then the bread in the first inventory cell.
        assertTrue(run(game, "click 111 70", "click 130 120").contains("sound ui.button.click"));
        // Index 1 in the file is the screen's slot 2.
        assertEquals(List.of("minecraft:bread"), saved(game).get(1));
        // The list row now pushes the inventory down: the same bread again changes nothing.
        assertFalse(run(game, "click 130 128").contains("sound"));
        assertEquals(List.of(item("bread")), SlotLocks.list(1));

        // The screen does not pause: the server still restocks.
        assertTrue(run(game, "tick").contains("sound entity.item.pickup"));

        // This click is expected to clear the selected slot's whole list, which removes the player
        // from the file as well.
        assertTrue(run(game, "click 110 95").contains("sound ui.button.click"));
        assertFalse(SlotLocks.isLocked(1));
        assertNull(saved(game));
    }

    @Test
    void slotLocksKeepRankedLists() {
        // Items rank in the order added, so first() gives the earliest and removeLast() drops the
        // newest.
        assertTrue(SlotLocks.add(0, item("stone")));
        assertTrue(SlotLocks.add(0, item("dirt")));
        assertTrue(SlotLocks.isLocked(0));
        assertEquals(item("stone"), SlotLocks.first(0));
        assertTrue(SlotLocks.removeLast(0));
        assertEquals(List.of(item("stone")), SlotLocks.list(0));
        SlotLocks.clear(0);
        assertNull(SlotLocks.first(0));
        SlotLocks.add(8, item("apple"));
        SlotLocks.clearAll();
        assertFalse(SlotLocks.isLocked(8));
    }

    @Test
    void slotLocksRefuseOutOfRangeDuplicatesAndASeventhItem() {
        // Hotbar indexes run 0 to 8; anything outside is refused and lists as empty.
        assertFalse(SlotLocks.add(9, item("stone")));
        assertFalse(SlotLocks.add(-1, item("stone")));
        assertTrue(SlotLocks.list(9).isEmpty());
        assertFalse(SlotLocks.removeLast(0));
        // Six items fill a slot, so the seventh at 164 is refused.
        for (String id : List.of("stone", "dirt", "cobblestone", "torch", "bread", "apple"))
            assertTrue(SlotLocks.add(0, item(id)));
        assertFalse(SlotLocks.add(0, item("oak_planks")));
        // The same item may lock another slot, but not twice in one slot.
        assertTrue(SlotLocks.add(1, item("stone")));
        assertFalse(SlotLocks.add(1, item("stone")));
        assertEquals(1, SlotLocks.list(1).size());
    }

    @Test
    void serverDropsSlotsOutsideTheHotbarAndUnknownIds() throws Exception {
        Main game = join("Sender");
        // Here send encodes, decodes and calls the server receiver at once, so the file can be
        // read right after.
        ClientPlayNetworking.send(new LockPayload(9, List.of("minecraft:stone")));
        ClientPlayNetworking.send(new LockPayload(-1, List.of("minecraft:stone")));
        // The unknown id and the malformed one are expected to be dropped while dirt is kept.
        ClientPlayNetworking.send(new LockPayload(0, List.of("minecraft:unobtainium", "Not An Id", "minecraft:dirt")));
        List<List<String>> slots = saved(game);
        // The saved entry always holds nine lists, empty ones included.
        assertEquals(9, slots.size());
        assertEquals(List.of("minecraft:dirt"), slots.get(0));
        assertTrue(slots.subList(1, 9).stream().allMatch(List::isEmpty));
    }

    @Test
    void restockTakesTheInventoryFirstAndNeverDowngrades() throws Exception {
        Main game = join("Ranker");
        // Slot 0 ranks stone, dirt, cobblestone, and ends up holding cobblestone.
        run(game, "give 0 stone", "press V", "give 0 dirt", "press V", "give 0 cobblestone", "press V");
        // Dirt now in slot 0 outranks the cobblestone in slot 20, so no swap happens.
        run(game, "give 0 dirt", "give 20 cobblestone");
        assertFalse(run(game, "tick").contains("sound"));

        // Stone waits in both hotbar slot 5 and inventory slot 20; the restock is expected to take
        // from slot 20.
        run(game, "give 5 stone", "give 20 stone 2");
        String log = run(game, "tick", "inv");
        assertTrue(log.contains("slot 0: 2 minecraft:stone") && log.contains("slot 20: 1 minecraft:dirt")
                && log.contains("slot 5: 1 minecraft:stone"), log);

        // Slot 1 locked to stone too: the one stone stays put; a torch in the offhand is not taken.
        run(game, "give 5 dirt", "select 1", "give 1 stone", "press V", "give 1 apple",
                "select 2", "give 2 torch", "press V", "give 2 apple", "give 40 torch");
        assertFalse(run(game, "tick 2").contains("sound"));
    }

    @Test
    void loadSkipsBadKeysSurvivesBrokenFilesAndJoinReplacesTheClientList() throws Exception {
        // This first game only yields the player's UUID; the test relies on the same name giving
        // the same UUID in another world.
        UUID uuid = join("Returner").client.serverPlayer.getUUID();
        Path edited = Files.createDirectories(dir.resolve("edited/data"));
        // One key is not a UUID, and the player's list starts with an id the registry lacks.
        Files.writeString(edited.resolve("hotbarlock.json"), "{\"not-a-uuid\": [[\"minecraft:dirt\"]], \"" + uuid
                + "\": [[\"minecraft:unobtainium\", \"minecraft:stone\"]]}");
        // This apple lock is expected to be replaced, not merged, when the saved list arrives on
        // join.
        SlotLocks.add(0, item("apple"));
        // A one-element array lets the lambda hand the new game back out.
        Main[] game = new Main[1];
        String log = output(() -> game[0] = new Main(dir.resolve("edited"), "Returner", 427, 240));
        // The bad key is not counted, so only the player's entry loads.
        assertTrue(log.contains("[HL] loaded 1 player(s) locks"), log);
        // The unknown id is gone and stone moves up to index 0.
        assertEquals(List.of(item("stone")), SlotLocks.list(0));
        // The stop writes the live locks: the server dropped the unknown id on join; an entry no player joined for stays.
        run(game[0], "restart");
        // The stop rewrote the file, so it shows what the server held and not the hand-edited
        // text.
        String file = Files.readString(edited.resolve("hotbarlock.json"));
        assertFalse(file.contains("unobtainium"), file);
        assertTrue(file.contains("not-a-uuid"), file);
        assertTrue(file.contains(uuid.toString()), file);

        Path broken = Files.createDirectories(dir.resolve("broken/data"));
        // Invalid JSON: the load is expected to report the failure and carry on with no locks.
        Files.writeString(broken.resolve("hotbarlock.json"), "{broken");
        log = output(() -> new Main(dir.resolve("broken"), "Returner", 427, 240));
        assertTrue(log.contains("[HL] load failed") && log.contains("[HL] loaded 0 player(s) locks"), log);
    }
}
