package com.rennemex.client.compat;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

/** Textured GUI blits in the argument orders the HUD and screens use. */
public final class Gui {

    private Gui() {
    }

    /**
     * Draws the {@code regionW x regionH} region at ({@code u}, {@code v}) of a
     * {@code texW x texH} texture, stretched over {@code w x h} at ({@code x}, {@code y})
     * and tinted {@code argb}.
     */
    public static void blit(GuiGraphicsExtractor graphics, Identifier texture, int x, int y, int w, int h,
            int u, int v, int regionW, int regionH, int texW, int texH, int argb) {
        graphics.blit(RenderPipelines.GUI_TEXTURED, texture, x, y, u, v, w, h, regionW, regionH, texW, texH, argb);
    }

    /** Draws the {@code w x h} region at ({@code u}, {@code v}) of a {@code texW x texH} texture at ({@code x}, {@code y}). */
    public static void blit(GuiGraphicsExtractor graphics, Identifier texture, int x, int y, int u, int v,
            int w, int h, int texW, int texH) {
        graphics.blit(RenderPipelines.GUI_TEXTURED, texture, x, y, u, v, w, h, texW, texH);
    }

    /** White with alpha {@code a} (0..1), as an ARGB tint. */
    public static int alpha(float a) {
        return Mth.floor(Mth.clamp(a, 0.0F, 1.0F) * 255.0F) << 24 | 0xFFFFFF;
    }
}
