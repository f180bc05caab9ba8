// Stand-in for Minecraft's server-side player: name, UUID from the name, inventory and level.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Inventory;

public class ServerPlayer {
    public final MinecraftServer server;
    private final String name;
    private final Inventory inventory;
    private final Level level = new Level();

    public ServerPlayer(MinecraftServer server, String name, Inventory inventory) {
        this.server = server;
        this.name = name;
        this.inventory = inventory;
    }

    public UUID getUUID() { return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)); }

    public Component getName() { return Component.literal(name); }

    public Inventory getInventory() { return inventory; }

    public Level level() { return level; }

    /**
     * Always at 0, 64, 0 in this stub.
     */
    public double getX() { return 0; }

    public double getY() { return 64; }

    public double getZ() { return 0; }

    public static final class Level {
        public void playSound(ServerPlayer except, double x, double y, double z, SoundEvent sound,
                              SoundSource source, float volume, float pitch) {
            // Prints the name instead of playing the sound to nearby players.
            System.out.println("sound " + sound.name());
        }
    }
}
