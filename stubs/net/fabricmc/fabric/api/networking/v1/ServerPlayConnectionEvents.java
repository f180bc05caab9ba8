// Stand-in for Fabric API's connection events: JOIN fires when a player joins the host's server.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayConnectionEvents {
    private ServerPlayConnectionEvents() {}

    public static final ServerLifecycleEvents.Event<Join> JOIN = new ServerLifecycleEvents.Event<>();

    @FunctionalInterface
    public interface Join {
        void onPlayReady(Handler handler, Object sender, MinecraftServer server);
    }

    /** The joining player's connection on the server. */
    public static final class Handler {
        private final ServerPlayer player;

        public Handler(ServerPlayer player) { this.player = player; }

        public ServerPlayer getPlayer() { return player; }
    }
}
