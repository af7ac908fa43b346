// Stand-in for Minecraft's Gui: the HUD layers in draw order and the open screen slot.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.gui.GuiLayer;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

import org.jetbrains.annotations.Nullable;

public class Gui {
    public record NamedLayer(Identifier id, GuiLayer layer) {}

    public static class Hud {
        private boolean hidden;

        public boolean isHidden() {
            return hidden;
        }

        public void setHidden(boolean hidden) {
            this.hidden = hidden;
        }
    }

    private static final Identifier CROSSHAIR_SPRITE = Identifier.withDefaultNamespace("textures/gui/sprites/hud/crosshair.png");
    private static final Identifier HOTBAR_SPRITE = Identifier.withDefaultNamespace("textures/gui/sprites/hud/hotbar.png");

    private final Minecraft minecraft;
    public final Hud hud = new Hud();
    /** HUD layers, bottom first; mods insert theirs through RegisterGuiLayersEvent. */
    public final List<NamedLayer> layers = new ArrayList<>();
    @Nullable
    private Screen screen;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
        // Only the crosshair and hotbar layers exist here; the game's HUD has many more, such as
        // health, food, experience and chat.
        layers.add(new NamedLayer(VanillaGuiLayers.CROSSHAIR, this::renderCrosshair));
        layers.add(new NamedLayer(VanillaGuiLayers.HOTBAR, this::renderHotbar));
    }

    @Nullable
    public Screen screen() {
        return screen;
    }

    public void setScreen(@Nullable Screen screen) {
        this.screen = screen;
    }

    public void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        if (hud.isHidden()) {
            return;
        }
        for (NamedLayer layer : layers) {
            layer.layer().render(graphics, deltaTracker);
        }
    }

    private void renderCrosshair(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        if (minecraft.options.getCameraType().isFirstPerson()) {
            graphics.blit(RenderPipelines.GUI_TEXTURED, CROSSHAIR_SPRITE, graphics.guiWidth() / 2 - 7,
                    graphics.guiHeight() / 2 - 7, 0, 0, 15, 15, 15, 15);
        }
    }

    private void renderHotbar(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        if (minecraft.player == null) {
            return;
        }
        int x = graphics.guiWidth() / 2 - 91;
        int y = graphics.guiHeight() - 22;
        // Neither the selected-slot frame nor the offhand slot is drawn here, though the game's
        // hotbar shows both.
        graphics.blit(RenderPipelines.GUI_TEXTURED, HOTBAR_SPRITE, x, y, 0, 0, 182, 22, 182, 22);
        for (int slot = 0; slot < 9; slot++) {
            graphics.item(minecraft.player.getInventory().getItem(slot), x + 3 + slot * 20, y + 3);
        }
    }
}
