/*
 * A render layer that draws its parent's model a second time with a given texture through the eyes
 * render type at full packed light, so the texture shows at full brightness whatever the light in
 * the world. Nothing is drawn for invisible entities.
 */
package com.rennemex.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.rennemex.client.render.compat.SamuraiLayer;
import com.rennemex.client.renderer.MultiBufferSource;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;

/** Re-draws the parent model full-bright with an emissive texture. */
public class GlowLayer<S extends LivingEntityRenderState, M extends EntityModel<? super S>>
        extends SamuraiLayer<LivingEntity, S, M> {

    private final Identifier texture;

    public GlowLayer(RenderLayerParent<S, M> parent, Identifier texture) {
        super(parent);
        this.texture = texture;
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffers, int packedLight,
            LivingEntity entity, float limbSwing, float limbSwingAmount, float partialTick,
            float ageInTicks, float netHeadYaw, float headPitch) {
        if (entity.isInvisible()) {
            return;
        }
        // 15728880 is the packed value for full block and sky light, and the 0xFFFFFFFF tint
        // leaves the texture's colours as they are.
        getParentModel().renderToBuffer(poseStack, buffers.getBuffer(RenderTypes.eyes(texture)),
                15728880, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
    }
}
