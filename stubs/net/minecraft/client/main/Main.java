// Stand-in for the game's start: loads the mods as Fabric Loader does, runs a server and a client, and reads a player's commands.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Main {
    static {
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info");
        System.setProperty("org.slf4j.simpleLogger.showThreadName", "false");
        System.setProperty("java.awt.headless", "true");
    }

    private static final String[] ITEMS = {"stone", "dirt", "cobblestone", "torch", "bread", "apple", "oak_planks",
            "stone_sword", "iron_sword", "diamond_sword", "diamond_pickaxe", "water_bucket"};
    private static final String USAGE = "commands: give SLOT ITEM [COUNT], select N, press KEY, click X Y, tick [N], "
            + "inv, shot FILE, rejoin, restart, quit";
    private static boolean modsLoaded;

    private final Path world;
    private final String name;
    private final Inventory inventory = new Inventory();
    public final Minecraft client;
    private MinecraftServer server;
    private int mouseX = -1;
    private int mouseY = -1;

    /** Loads the mods (once a JVM), starts the server on the world and joins the player. */
    public Main(Path world, String name, int guiWidth, int guiHeight) throws Exception {
        loadMods();
        this.world = world;
        this.name = name;
        client = new Minecraft(guiWidth, guiHeight);
        client.player = new LocalPlayer(inventory);
        startServer();
    }

    /**
     * Takes the world folder and GUI size as plain positional arguments and then reads commands
     * from standard input. Minecraft's launcher entry parses named options and opens a window.
     */
    public static void main(String[] args) throws Exception {
        Main main = new Main(Path.of(args.length > 0 ? args[0] : "run/world"), "Player",
                args.length > 2 ? Integer.parseInt(args[1]) : 427, args.length > 2 ? Integer.parseInt(args[2]) : 240);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && main.command(line)) {}
        main.server.stop();
    }

    /** Registers the items, reads each mod's language, then creates and runs the main and the client entrypoints. */
    private static void loadMods() throws Exception {
        if (modsLoaded) return;
        modsLoaded = true;
        // Only these twelve items exist here, unlike Minecraft's full item registry, so "give"
        // reports any other id as unknown.
        for (String id : ITEMS) BuiltInRegistries.ITEM.register(Identifier.parse(id), new Item());
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(Main.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mods.add(new Gson().fromJson(reader, JsonObject.class));
            }
        }
        for (JsonObject mod : mods) {
            InputStream lang = Main.class.getResourceAsStream(
                    "/assets/" + mod.get("id").getAsString() + "/lang/en_us.json");
            // A mod with no en_us.json yields a null stream and the load throws here; the game
            // instead just lacks that mod's translations.
            try (Reader reader = new InputStreamReader(lang, StandardCharsets.UTF_8)) {
                Component.LANG.putAll(new Gson().<Map<String, String>>fromJson(reader,
                        new TypeToken<Map<String, String>>() {}.getType()));
            }
        }
        for (String side : List.of("main", "client")) {
            for (JsonObject mod : mods) {
                for (JsonElement entry : mod.getAsJsonObject("entrypoints").getAsJsonArray(side)) {
                    Object entrypoint = Class.forName(entry.getAsString()).getDeclaredConstructor().newInstance();
                    if (side.equals("main")) ((ModInitializer) entrypoint).onInitialize();
                    else ((ClientModInitializer) entrypoint).onInitializeClient();
                }
            }
        }
    }

    private void startServer() {
        server = new MinecraftServer(world);
        server.start();
        client.serverPlayer = server.join(name, inventory);
    }

    /** Runs one player's command and prints what came of it; false once the player quits. */
    public boolean command(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "give" -> {
                    Item item = BuiltInRegistries.ITEM.getValue(
                            ResourceKey.create(BuiltInRegistries.ITEM.key(), Identifier.parse(words[2])));
                    if (item == null) {
                        System.out.println("unknown item " + words[2]);
                    } else {
                        int slot = Integer.parseInt(words[1]);
                        inventory.setItem(slot, new ItemStack(item, words.length > 3 ? Integer.parseInt(words[3]) : 1));
                        System.out.println("slot " + slot + ": " + inventory.getItem(slot));
                    }
                }
                case "select" -> {
                    inventory.setSelectedSlot(Integer.parseInt(words[1]));
                    System.out.println("selected " + inventory.getSelectedSlot());
                }
                case "press" -> {
                    KeyMappingHelper.press(Character.toUpperCase(words[1].charAt(0)));
                    tick(1);
                }
                case "click" -> {
                    if (client.screen == null) {
                        System.out.println("no screen open");
                    } else {
                        mouseX = Integer.parseInt(words[1]);
                        mouseY = Integer.parseInt(words[2]);
                        boolean hit = client.screen.mouseClicked(
                                new MouseButtonEvent(mouseX, mouseY), false);
                        System.out.println(hit ? "clicked" : "nothing there");
                        draw();
                    }
                }
                case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
                case "inv" -> {
                    System.out.println("selected " + inventory.getSelectedSlot());
                    for (int i = 0; i < inventory.getContainerSize(); i++) {
                        if (!inventory.getItem(i).isEmpty()) System.out.println("slot " + i + ": " + inventory.getItem(i));
                    }
                }
                case "shot" -> {
                    GuiGraphicsExtractor g = draw();
                    if (g == null) {
                        System.out.println("no screen open");
                    } else {
                        ImageIO.write(g.image, "png", new File(words[1]));
                        System.out.println("wrote " + words[1]);
                    }
                }
                case "rejoin" -> {
                    server.getPlayerList().getPlayers().remove(client.serverPlayer);
                    client.serverPlayer = server.join(name, inventory);
                }
                case "restart" -> {
                    server.stop();
                    startServer();
                }
                case "quit" -> { return false; }
                case "" -> {}
                default -> System.out.println(USAGE);
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            System.out.println("bad command: " + line + " (" + e.getMessage() + ")");
        }
        return true;
    }

    /** A game tick: the client's, then the server's unless the open screen pauses the game. */
    private void tick(int count) {
        for (int i = 0; i < count; i++) {
            client.tick();
            if (client.screen == null || !client.screen.isPauseScreen()) server.tick();
            draw();
        }
    }

    /** The game draws the open screen every frame; here, once a tick and after each click. */
    private GuiGraphicsExtractor draw() {
        if (client.screen == null) return null;
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(client.guiWidth, client.guiHeight);
        client.screen.extractBackground(g, mouseX, mouseY, 0);
        return g;
    }
}
