// Stand-in for Minecraft's GuiGraphicsExtractor: records every GUI draw (in screen coordinates) instead of drawing.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
    /** One recorded draw: its kind, transformed corners, colour and what it shows. */
    public record Draw(String kind, float x0, float y0, float x1, float y1, int color, Object subject) {}

    public record Blit(RenderPipeline pipeline, Identifier texture, float u, float v, int regionWidth, int regionHeight,
                       int textureWidth, int textureHeight) {}

    public final List<Draw> draws = new ArrayList<>();
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final int width, height;

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    private void add(String kind, float x0, float y0, float x1, float y1, int color, Object subject) {
        Vector2f a = pose.transformPosition(x0, y0, new Vector2f());
        Vector2f b = pose.transformPosition(x1, y1, new Vector2f());
        draws.add(new Draw(kind, Math.min(a.x, b.x), Math.min(a.y, b.y), Math.max(a.x, b.x), Math.max(a.y, b.y), color, subject));
    }

    public List<Draw> of(String kind) {
        return draws.stream().filter(d -> d.kind().equals(kind)).toList();
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        add("fill", x0, y0, x1, y1, color, null);
    }

    public void fillGradient(int x0, int y0, int x1, int y1, int colorTop, int colorBottom) {
        add("gradient", x0, y0, x1, y1, colorTop, colorBottom);
    }

    /** As in the game, text whose colour has no alpha is not drawn. */
    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        if (color >>> 24 == 0) return;
        // The shadow flag is not recorded, whereas the game draws a darker offset copy of the text
        // when it is set.
        add("text", x, y, x + font.width(text), y + font.lineHeight, color, text);
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void item(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) {
            add("item", x, y, x + 16, y + 16, -1, stack);
        }
    }

    public void itemDecorations(Font font, ItemStack stack, int x, int y) {
        // Only the stack count is recorded; the game's version also draws the durability bar and
        // the cooldown overlay.
        if (!stack.isEmpty() && stack.getCount() != 1) {
            String count = String.valueOf(stack.getCount());
            text(font, count, x + 17 - font.width(count), y + 9, 0xFFFFFFFF, true);
        }
    }

    public void setComponentTooltipForNextFrame(Font font, List<Component> lines, int x, int y) {
        int w = 0;
        for (Component line : lines) {
            w = Math.max(w, font.width(line));
        }
        // Recorded at once at a fixed offset, with 10 pixels per line, not deferred to the end of
        // the frame and kept on screen as the game does.
        add("tooltip", x + 12, y - 12, x + 12 + w, y - 12 + lines.size() * 10, -1,
                lines.stream().map(Component::getString).toList());
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
                     int regionWidth, int regionHeight, int textureWidth, int textureHeight, int color) {
        add("blit", x, y, x + width, y + height, color,
                new Blit(pipeline, texture, u, v, regionWidth, regionHeight, textureWidth, textureHeight));
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
                     int textureWidth, int textureHeight) {
        blit(pipeline, texture, x, y, u, v, width, height, width, height, textureWidth, textureHeight, -1);
    }

    /** An entity drawn into a GUI rectangle, e.g. the inventory doll. */
    public void entity(LivingEntity entity, int x0, int y0, int x1, int y1, int scale, float yaw, float pitch) {
        add("entity", x0, y0, x1, y1, -1, entity);
    }
}
