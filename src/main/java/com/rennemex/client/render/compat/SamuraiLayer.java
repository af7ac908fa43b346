package com.rennemex.client.render.compat;

import com.mojang.blaze3d.vertex.PoseStack;
import com.rennemex.client.renderer.MultiBufferSource;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.LivingEntity;

/** Counterpart to {@link SamuraiEntityRenderer} for mob layers: adapts the
 * {@code (PoseStack, MultiBufferSource, ..)} {@code render} shape to
 * {@link RenderLayer}'s {@code submit} signature, recording it into a
 * {@link DeferredBuffers}. The entity is read from the state under
 * {@link RenderData#ENTITY}. */
public abstract class SamuraiLayer<E extends LivingEntity, S extends LivingEntityRenderState, M extends EntityModel<? super S>>
        extends RenderLayer<S, M> {

    protected SamuraiLayer(RenderLayerParent<S, M> renderer) {
        super(renderer);
    }

    /**
     * Final, so subclasses implement only render and every layer goes through DeferredBuffers.
     */
    @Override
    public final void submit(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int packedLight, S state, float netHeadYaw, float headPitch) {
        // Skips drawing when the state carries no entity. Unlike SamuraiEntityRenderer, nothing
        // else runs here.
        E entity = RenderData.entity(state);
        if (entity != null) {
            DeferredBuffers deferredBuffers = new DeferredBuffers();
            // walkAnimationPos and walkAnimationSpeed stand in for limbSwing and limbSwingAmount.
            // Head yaw and pitch pass straight through.
            render(poseStack, deferredBuffers, packedLight, entity, state.walkAnimationPos, state.walkAnimationSpeed, state.partialTick, state.ageInTicks, netHeadYaw, headPitch);
            deferredBuffers.submit(poseStack, submitNodeCollector);
        }
    }

    /** Old-style layer render; limb swing, partialTick and age are taken from the
     * {@code LivingEntityRenderState}. */
    public abstract void render(PoseStack poseStack, MultiBufferSource buffers, int packedLight, E livingEntity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch);
}
