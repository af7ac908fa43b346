// Stand-in for Minecraft's KeyMapping: a named key that a run can press, hold and release.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    public record Category(Identifier id) {
    }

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

    public Component getTranslatedKeyMessage() {
        if (type == InputConstants.Type.KEYBOARD && key > 32 && key < 127) {
            return Component.literal(String.valueOf((char) key));
        }
        return Component.translatable((type == InputConstants.Type.MOUSE ? "key.mouse." : "key.keyboard.") + key);
    }
}
