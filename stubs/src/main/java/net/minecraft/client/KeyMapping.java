// Stand-in for Minecraft's KeyMapping: a named key that a run can press, hold and release.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    public record Category(Identifier id) {
    }

    /** GLFW codes of keys that print no character, with the names the host shows for them. */
    private static final Map<Integer, String> KEY_NAMES = Map.ofEntries(Map.entry(32, "Space"), Map.entry(256, "Escape"),
            Map.entry(257, "Enter"), Map.entry(258, "Tab"), Map.entry(259, "Backspace"), Map.entry(340, "Left Shift"),
            Map.entry(341, "Left Control"), Map.entry(342, "Left Alt"), Map.entry(344, "Right Shift"),
            Map.entry(345, "Right Control"), Map.entry(346, "Right Alt"));

    private final InputConstants.Type type;
    private final int key;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
        this.type = type;
        this.key = key;
    }

    public boolean isDown() {
        return isDown;
    }

    /** Holds or releases the key; going down counts one click. */
    public void setDown(boolean down) {
        if (down && !isDown) {
            clickCount++;
        }
        isDown = down;
    }

    /** A full press: down then up. */
    public void click() {
        setDown(true);
        setDown(false);
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    /** The key's name as the host's controls show it: its character, or the name of a key that prints none. */
    public Component getTranslatedKeyMessage() {
        if (type == InputConstants.Type.MOUSE) {
            return Component.literal(key < 3 ? new String[] {"Left", "Right", "Middle"}[key] + " Button" : "Button " + (key + 1));
        }
        if (key > 32 && key < 127) {
            return Component.literal(String.valueOf((char) key));
        }
        return Component.literal(key >= 290 && key <= 314 ? "F" + (key - 289) : KEY_NAMES.getOrDefault(key, "Unknown"));
    }
}
