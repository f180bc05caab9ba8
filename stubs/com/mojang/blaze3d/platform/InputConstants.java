// Stand-in for Blaze3D's input constants: the kinds of key a mapping binds.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {}

    public enum Type { KEYSYM }
}
