// Stand-in for Minecraft's TextRenderable: one prepared glyph that writes its quad.
package net.minecraft.client.gui.font;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.rendertype.RenderType;

import org.joml.Matrix4f;

public interface TextRenderable {
    void render(Matrix4f pose, VertexConsumer buffer, int light, boolean seeThrough);

    RenderType renderType(Font.DisplayMode mode);
}
