// Stand-in for Minecraft's item: one instance a kind, named by the item registry.
package net.minecraft.world.item;

public class Item {}
