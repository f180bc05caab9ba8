// Stand-in for Minecraft's client: its player, sounds and open screen, ticked by the host.
package net.minecraft.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    /** The host's connection: this client's player on the server. */
    public ServerPlayer serverPlayer;
    public Screen screen;
    public final int guiWidth;
    public final int guiHeight;
    private final SoundManager soundManager = new SoundManager();

    public Minecraft(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
        instance = this;
    }

    public static Minecraft getInstance() { return instance; }

    public SoundManager getSoundManager() { return soundManager; }

    public void setScreenAndShow(Screen screen) {
        this.screen = screen;
        screen.init(this, guiWidth, guiHeight);
    }

    public void execute(Runnable task) { task.run(); }

    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.forEach(listener -> listener.accept(this));
    }

    public static final class SoundManager {
        /**
         * Prints the sound's name instead of playing it, unlike Minecraft's sound manager, which
         * plays audio.
         */
        public void play(SimpleSoundInstance sound) {
            System.out.println("sound " + sound.sound().name());
        }
    }
}
