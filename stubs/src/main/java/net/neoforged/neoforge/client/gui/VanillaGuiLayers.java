// Stand-in for NeoForge's VanillaGuiLayers: ids of the vanilla HUD layers.
package net.neoforged.neoforge.client.gui;

import net.minecraft.resources.Identifier;

public final class VanillaGuiLayers {
    public static final Identifier CROSSHAIR = Identifier.withDefaultNamespace("crosshair");
    public static final Identifier HOTBAR = Identifier.withDefaultNamespace("hotbar");

    private VanillaGuiLayers() {}
}
