// Stand-in for Fabric API's server lifecycle events, fired by the host's server.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import java.util.ArrayList;
import java.util.function.Consumer;

import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleEvents {
    private ServerLifecycleEvents() {}

    public static final Event<Consumer<MinecraftServer>> SERVER_STARTED = new Event<>();
    public static final Event<Consumer<MinecraftServer>> SERVER_STOPPING = new Event<>();

    /** The listeners registered for one event, in order; the host calls them. */
    public static final class Event<T> extends ArrayList<T> {
        public void register(T listener) { add(listener); }
    }
}
