package com.rennemex.client.render.compat;

import com.mojang.blaze3d.vertex.PoseStack;
import com.rennemex.client.renderer.MultiBufferSource;

import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/** Renders item stacks by deferring them through a {@link DeferredBuffers};
 * other buffer sources draw nothing. */
public final class HeldItems {

    /**
     * Defers the stack through DeferredBuffers.item. With any other buffer source this draws
     * nothing.
     */
    public static void render(LivingEntity entity, ItemStack stack, ItemDisplayContext displayContext, boolean leftHand,
                              PoseStack poseStack, MultiBufferSource buffers, int light) {
        // Only a DeferredBuffers can hand the item on to the collector.
        if (buffers instanceof DeferredBuffers deferred) {
            // The seed is the entity id plus the display context ordinal, e.g. id 42 with ordinal
            // 3 gives 45. Id 43 with ordinal 2 gives 45 too.
            deferred.item(stack, displayContext, poseStack, light, OverlayTexture.NO_OVERLAY,
                    entity.level(), entity.getId() + displayContext.ordinal());
        }
    }

    /** The same render for callers with no {@link LivingEntity}. */
    public static void renderStatic(ItemStack stack, ItemDisplayContext displayContext, int light, int overlay,
                                    PoseStack poseStack, MultiBufferSource buffers, @Nullable Level level, int seed) {
        if (buffers instanceof DeferredBuffers deferred) {
            deferred.item(stack, displayContext, poseStack, light, overlay, level, seed);
        }
    }

    /**
     * Static helpers only; never instantiated.
     */
    private HeldItems() {}
}
