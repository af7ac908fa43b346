package com.rennemex.client.render.compat;

import com.mojang.blaze3d.vertex.PoseStack;
import com.rennemex.client.renderer.MultiBufferSource;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;

/** Entity renderer over {@link EntityRenderState} that keeps the usual
 * {@code (Entity, yaw, partialTick, poseStack, buffer, light)} {@link #render} body:
 * {@link #submit} records it into a {@link DeferredBuffers} and submits that to the
 * collector. The entity is read from the state under {@link RenderData#ENTITY}. */
public abstract class SamuraiEntityRenderer<E extends Entity> extends EntityRenderer<E, EntityRenderState> {

    protected SamuraiEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public EntityRenderState createRenderState() {
        return new EntityRenderState();
    }

    @Override
    public final void submit(EntityRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        // Null when the render state carries no entity under RenderData.ENTITY. Then only
        // super.submit runs.
        E entity = RenderData.entity(state);
        if (entity != null) {
            DeferredBuffers deferredBuffers = new DeferredBuffers();
            // Yaw is read from the entity's current getYRot and is not interpolated with
            // partialTick.
            render(entity, entity.getYRot(), state.partialTick, poseStack, deferredBuffers, state.lightCoords);
            deferredBuffers.submit(poseStack, collector);
        }
        // Always runs, even with no entity, and after the deferred geometry and actions have been
        // submitted.
        super.submit(state, poseStack, collector, camera);
    }

    /** Old-style entity render; {@code buffers} is the {@link DeferredBuffers}
     * that {@link #submit} replays afterwards. Draws nothing by default. */
    public void render(E entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {

    }

    public Identifier getTextureLocation(E entity) {
        return null;
    }
}
