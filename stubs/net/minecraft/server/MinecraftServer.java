// Stand-in for Minecraft's server: a world folder and a player list; start, stop, ticks and joins fire the events.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    private final Path world;
    private final PlayerList playerList = new PlayerList();

    public MinecraftServer(Path world) { this.world = world; }

    public Path getWorldPath(LevelResource resource) { return world.resolve(resource.id()).normalize(); }

    public PlayerList getPlayerList() { return playerList; }

    /**
     * Runs the task at once on the caller's thread, unlike the game's server, which hands tasks
     * from other threads to its own thread.
     */
    public void execute(Runnable task) { task.run(); }

    public void start() { ServerLifecycleEvents.SERVER_STARTED.forEach(listener -> listener.accept(this)); }

    public void stop() { ServerLifecycleEvents.SERVER_STOPPING.forEach(listener -> listener.accept(this)); }

    public void tick() { ServerTickEvents.END_SERVER_TICK.forEach(listener -> listener.accept(this)); }

    public ServerPlayer join(String name, Inventory inventory) {
        ServerPlayer player = new ServerPlayer(this, name, inventory);
        playerList.players.add(player);
        ServerPlayConnectionEvents.JOIN.forEach(listener ->
                listener.onPlayReady(new ServerPlayConnectionEvents.Handler(player), null, this));
        return player;
    }

    public static final class PlayerList {
        private final List<ServerPlayer> players = new ArrayList<>();

        public List<ServerPlayer> getPlayers() { return players; }
    }
}
