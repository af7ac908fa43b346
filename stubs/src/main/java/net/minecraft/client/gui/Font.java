// Stand-in for Minecraft's Font: fixed-advance glyph layout; prepared text yields one quad per glyph.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.font.TextRenderable;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix4f;

public class Font {
    public static final Identifier DEFAULT_FONT = Identifier.withDefaultNamespace("textures/font/ascii.png");
    public final int lineHeight = 9;

    public enum DisplayMode { NORMAL }

    @FunctionalInterface
    public interface GlyphVisitor {
        void acceptRenderable(TextRenderable glyph);
    }

    @FunctionalInterface
    public interface PreparedText {
        void visit(GlyphVisitor visitor);
    }

    public int width(int codePoint) {
        // Widths are fixed by code point range, unlike the game's Font, which takes each glyph's
        // advance from its font data.
        return codePoint == ' ' ? 4 : codePoint < 0x2E80 ? 6 : 9;
    }

    public int width(String text) {
        return text.codePoints().map(this::width).sum();
    }

    public int width(Component text) {
        return width(text.getString());
    }

    public static String plain(FormattedCharSequence text) {
        StringBuilder out = new StringBuilder();
        text.accept((index, style, codePoint) -> {
            out.appendCodePoint(codePoint);
            return true;
        });
        return out.toString();
    }

    public PreparedText prepareText(FormattedCharSequence text, float x, float y, int color, boolean shadow,
                                    boolean includeEmpty, int backgroundColor) {
        List<TextRenderable> glyphs = new ArrayList<>();
        float[] pen = {x};
        // The text's styles are dropped, so its colors and formatting have no effect and only the
        // color argument is used; backgroundColor is ignored as well.
        plain(text).codePoints().forEach(cp -> {
            int w = width(cp);
            if (cp != ' ' || includeEmpty) {
                if (shadow) {
                    glyphs.add(new Glyph(cp, pen[0] + 1, y + 1, w, (color & 0xFCFCFC) >> 2 | color & 0xFF000000));
                }
                glyphs.add(new Glyph(cp, pen[0], y, w, color));
            }
            pen[0] += w;
        });
        return visitor -> glyphs.forEach(visitor::acceptRenderable);
    }

    /** One character cell of the 16x16 ASCII sheet (other code points use the last cell). */
    record Glyph(int codePoint, float x, float y, float w, int color) implements TextRenderable {
        @Override
        public void render(Matrix4f pose, VertexConsumer buffer, int light, boolean seeThrough) {
            int cell = codePoint < 256 ? codePoint : 255;
            float u0 = (cell % 16) / 16.0F, v0 = (cell / 16) / 16.0F, u1 = u0 + 1 / 16.0F, v1 = v0 + 1 / 16.0F;
            float x1 = x + w - 1, y1 = y + 8;
            buffer.addVertex(pose, x, y, 0).setColor(color).setUv(u0, v0).setLight(light);
            buffer.addVertex(pose, x, y1, 0).setColor(color).setUv(u0, v1).setLight(light);
            buffer.addVertex(pose, x1, y1, 0).setColor(color).setUv(u1, v1).setLight(light);
            buffer.addVertex(pose, x1, y, 0).setColor(color).setUv(u1, v0).setLight(light);
        }

        @Override
        public RenderType renderType(DisplayMode mode) {
            return RenderTypes.text(DEFAULT_FONT);
        }
    }
}
