/*
 * Draws the foxfire entity as one textured square that always faces the camera, spins and pulses
 * in size, using the eyes render type with full light. After its own quad is drawn it calls the
 * inherited render so the base renderer runs too.
 */
package com.rennemex.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.rennemex.RenneMexMod;
import com.rennemex.client.render.compat.SamuraiEntityRenderer;
import com.rennemex.client.renderer.MultiBufferSource;
import com.rennemex.entity.FoxfireEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;

public class FoxfireRenderer extends SamuraiEntityRenderer<FoxfireEntity> {

    public static final Identifier TEXTURE = RenneMexMod.id("textures/entity/foxfire.png");

    public FoxfireRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void render(FoxfireEntity fire, float entityYaw, float partialTick,
            PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        poseStack.pushPose();
        // Fractional tick age keeps spin and pulse smooth between ticks.
        float age = fire.tickCount + partialTick;
        // At 12 degrees per tick, one full turn takes 30 ticks.
        float spin = age * 12f;
        // Scale swings between 0.47 and 0.63 around 0.55, with one cycle about every 7.9 ticks (2π
        // / 0.8).
        float pulse = 0.55f + Mth.sin(age * 0.8f) * 0.08f;
        poseStack.translate(0, 0.2f, 0);
        // Rotating by the camera's rotation turns the quad to face the viewer; because the spin
        // comes after it, the spin happens in the screen plane around Z.
        poseStack.rotate(Minecraft.getInstance().gameRenderer.mainCamera().rotation());
        poseStack.rotate(Axis.ZP.rotationDegrees(spin));
        poseStack.scale(pulse, pulse, pulse);

        VertexConsumer consumer = buffers.getBuffer(RenderTypes.eyes(TEXTURE));
        Matrix4f pose = poseStack.last().pose();
        // These four corners form a unit square centred on the origin; v runs from 1 at the bottom
        // to 0 at the top because texture v grows downward.
        vertex(consumer, pose, poseStack, -0.5f, -0.5f, 0f, 1f);
        vertex(consumer, pose, poseStack, 0.5f, -0.5f, 1f, 1f);
        vertex(consumer, pose, poseStack, 0.5f, 0.5f, 1f, 0f);
        vertex(consumer, pose, poseStack, -0.5f, 0.5f, 0f, 0f);
        poseStack.popPose();
        // The call comes after popPose, so the inherited render sees the stack without the
        // billboard transforms.
        super.render(fire, entityYaw, partialTick, poseStack, buffers, packedLight);
    }

    /**
     * Writes one white vertex with packed light 0xF000F0, the full block and sky value, so the
     * flame ignores surrounding darkness, plus a fixed upward normal.
     */
    private static void vertex(VertexConsumer consumer, Matrix4f pose, PoseStack poseStack,
            float x, float y, float u, float v) {
        consumer.addVertex(pose, x, y, 0f)
                .setColor(255, 255, 255, 255)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(0xF000F0)
                .setNormal(poseStack.last(), 0f, 1f, 0f);
    }

    @Override
    public Identifier getTextureLocation(FoxfireEntity entity) {
        return TEXTURE;
    }
}
