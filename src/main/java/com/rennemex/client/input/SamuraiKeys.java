/*
 * Declares the mod's client key bindings, dodge and samurai inventory, as shared static constants
 * under one controls category built from the mod's id.
 */
package com.rennemex.client.input;

import com.mojang.blaze3d.platform.InputConstants;
import com.rennemex.RenneMexMod;

import net.minecraft.client.KeyMapping;

public final class SamuraiKeys {
    /**
     * Both bindings take this category, so the controls screen lists them together.
     */
    public static final KeyMapping.Category CATEGORY =
            new KeyMapping.Category(RenneMexMod.id("keys"));

    // Remappable in controls.
    public static final KeyMapping DODGE = new KeyMapping(
            "key.samurai.dodge", InputConstants.Type.KEYBOARD, 342, CATEGORY);

    public static final KeyMapping SAMURAI_INVENTORY = new KeyMapping(
            "key.samurai.inventory", InputConstants.Type.KEYBOARD, 73, CATEGORY);

    /**
     * Private constructor; the class only holds constants.
     */
    private SamuraiKeys() {}
}
