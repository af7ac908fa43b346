package com.rennemex.client.render.compat;

import com.mojang.blaze3d.vertex.PoseStack;
import com.rennemex.client.renderer.MultiBufferSource;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/** Counterpart to {@link SamuraiEntityRenderer} for block entities: adapts the
 * {@code (BlockEntity, partialTick, ...)} {@link #draw} shape to
 * {@link BlockEntityRenderer}'s state model. The block entity is kept in the
 * {@link State}, and {@link #submit} records {@link #draw} into a
 * {@link DeferredBuffers} that is then submitted to the collector. */
public abstract class SamuraiBlockEntityRenderer<T extends BlockEntity>
        implements BlockEntityRenderer<T, SamuraiBlockEntityRenderer.State<T>> {

    /**
     * Holds the block entity itself, so draw reads it at submit time rather than a snapshot of its
     * fields.
     */
    public static class State<T> extends BlockEntityRenderState {
        public T blockEntity;
        public float partialTick;
    }

    @Override
    public State<T> createRenderState() {
        return new State<>();
    }

    @Override
    public void extractRenderState(T blockEntity, State<T> state, float partialTick, Vec3 cameraPos,
                                   @Nullable ModelFeatureRenderer.CrumblingOverlay breakProgress) {
        // super runs first and fills the base fields, including lightCoords, which submit passes
        // to draw.
        BlockEntityRenderer.super.extractRenderState(blockEntity, state, partialTick, cameraPos, breakProgress);
        state.blockEntity = blockEntity;
        state.partialTick = partialTick;
    }

    @Override
    public void submit(State<T> state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        // With no block entity stored, nothing is drawn.
        if (state.blockEntity != null) {
            // A fresh buffer on every submit, so no geometry or deferred actions carry over
            // between block entities.
            DeferredBuffers deferred = new DeferredBuffers();
            draw(state.blockEntity, state.partialTick, poseStack, deferred, state.lightCoords,
                    OverlayTexture.NO_OVERLAY);
            // Runs after draw returns, so the collector gets poseStack as draw leaves it. Any push
            // inside draw must be popped.
            deferred.submit(poseStack, collector);
        }
    }

    /** Old-style block entity render; {@code source} records the geometry that
     * {@link #submit} then hands to the collector. */
    protected abstract void draw(T blockEntity, float partialTick, PoseStack poseStack,
                                 MultiBufferSource source, int packedLight, int packedOverlay);
}
