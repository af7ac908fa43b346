/*
 * Draws a flying or landed throwing star by rendering the shuriken item model, oriented from the
 * entity's interpolated yaw, pitch and spin and scaled to 0.7. The model is drawn inside its own
 * pushed pose, which is popped before the parent renderer runs, so the parent receives the pose
 * stack unchanged.
 */
package com.rennemex.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.rennemex.client.render.compat.HeldItems;
import com.rennemex.client.render.compat.SamuraiEntityRenderer;
import com.rennemex.client.renderer.MultiBufferSource;
import com.rennemex.entity.ShurikenEntity;
import com.rennemex.registry.ModItems;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ShurikenRenderer extends SamuraiEntityRenderer<ShurikenEntity> {
    /**
     * Built on the first render call and then reused for every star this renderer draws.
     */
    private ItemStack stack;

    public ShurikenRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void render(
            ShurikenEntity star,
            float entityYaw,
            float partialTick,
            PoseStack poseStack,
            MultiBufferSource buffers,
            int packedLight
    ) {
        poseStack.pushPose();
        // Interpolates yaw between ticks, e.g. yRotO 80, yRot 100, partialTick 0.5 gives 90, minus
        // the 90 offset gives 0.
        poseStack.rotate(Axis.YP.rotationDegrees(
                Mth.lerp(partialTick, star.yRotO, star.getYRot()) - 90f));
        poseStack.rotate(Axis.ZP.rotationDegrees(
                Mth.lerp(partialTick, star.xRotO, star.getXRot())));
        // Lays the item model flat before the spin, so the spin turns it within its own plane.
        poseStack.rotate(Axis.XP.rotationDegrees(90f));
        poseStack.rotate(Axis.ZP.rotationDegrees(
                Mth.lerp(partialTick, star.prevSpin, star.spin)));
        // A star stuck in the ground gets an extra 20° tilt on top of its last spin.
        if (star.isInGround()) {
            poseStack.rotate(Axis.XP.rotationDegrees(-20f));
        }
        poseStack.scale(0.7f, 0.7f, 0.7f);
        if (stack == null) {
            stack = new ItemStack(ModItems.SHURIKEN.get());
        }
        HeldItems.renderStatic(stack, ItemDisplayContext.FIXED, packedLight, OverlayTexture.NO_OVERLAY, poseStack, buffers, star.level(), star.getId());
        poseStack.popPose();
        super.render(star, entityYaw, partialTick, poseStack, buffers, packedLight);
    }

    @Override
    public Identifier getTextureLocation(ShurikenEntity entity) {
        return TextureAtlas.LOCATION_BLOCKS;
    }
}
