// Stand-in for Minecraft's sound event: a sound's name.
package net.minecraft.sounds;

public record SoundEvent(String name) {}
