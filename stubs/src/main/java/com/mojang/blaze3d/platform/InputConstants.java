// Stand-in for Mojang's InputConstants: only what the mod calls.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public enum Type { KEYBOARD, MOUSE }

    private InputConstants() {}
}
