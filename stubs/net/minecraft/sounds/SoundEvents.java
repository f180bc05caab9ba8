// Stand-in for Minecraft's sound events: the sounds the mod plays.
package net.minecraft.sounds;

public final class SoundEvents {
    private SoundEvents() {}

    public static final SoundEvent ITEM_PICKUP = new SoundEvent("entity.item.pickup");
    public static final Holder<SoundEvent> UI_BUTTON_CLICK = new Holder<>(new SoundEvent("ui.button.click"));

    public record Holder<T>(T value) {}
}
