// Stand-in for Minecraft's mouse button event: where the click is, and which button.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, MouseButtonInfo buttonInfo) {
    public record MouseButtonInfo(int button) {}
}
