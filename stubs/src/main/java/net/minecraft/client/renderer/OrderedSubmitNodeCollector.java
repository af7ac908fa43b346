// Stand-in for Minecraft's OrderedSubmitNodeCollector: what renderers submit for drawing.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.rendertype.RenderType;

public interface OrderedSubmitNodeCollector {
    void submitCustomGeometry(PoseStack poseStack, RenderType renderType, SubmitNodeCollector.CustomGeometryRenderer renderer);

    <S> void submitModel(Model<? super S> model, S state, PoseStack poseStack, RenderType renderType,
                         int light, int overlay, int color);

    /** Records a non-geometry node (an item, block, shadow, beam...) with what it shows. */
    void submitNode(String kind, PoseStack poseStack, Object subject, int light);
}
