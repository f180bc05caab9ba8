// Stand-in for Fabric API's server tick events, fired by the host's server.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import java.util.function.Consumer;

import net.minecraft.server.MinecraftServer;

public final class ServerTickEvents {
    private ServerTickEvents() {}

    public static final ServerLifecycleEvents.Event<Consumer<MinecraftServer>> END_SERVER_TICK =
            new ServerLifecycleEvents.Event<>();
}
