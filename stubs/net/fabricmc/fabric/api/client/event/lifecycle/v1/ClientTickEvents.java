// Stand-in for Fabric API's client tick events, fired by the host's client.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import java.util.function.Consumer;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.client.Minecraft;

public final class ClientTickEvents {
    private ClientTickEvents() {}

    public static final ServerLifecycleEvents.Event<Consumer<Minecraft>> END_CLIENT_TICK =
            new ServerLifecycleEvents.Event<>();
}
