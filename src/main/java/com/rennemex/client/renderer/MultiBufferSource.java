/*
 * Maps a render type to the vertex consumer its geometry is written into.
 */
package com.rennemex.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.rendertype.RenderType;

public interface MultiBufferSource
{
    VertexConsumer getBuffer(RenderType type);
}
