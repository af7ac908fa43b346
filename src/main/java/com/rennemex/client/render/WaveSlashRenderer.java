package com.rennemex.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.rennemex.client.render.compat.SamuraiEntityRenderer;
import com.rennemex.client.renderer.MultiBufferSource;
import com.rennemex.combat.Element;
import com.rennemex.entity.WaveSlashEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Renderer of the sword wave: a glowing curved blade, laid as a segmented
 * strip along a translucent arc, with feathered edges and a fade over the
 * entity's life.
 */
public class WaveSlashRenderer extends SamuraiEntityRenderer<WaveSlashEntity> {
    private static final int SEGMENTS = 24;
    private static final float HALF_ANGLE = 75f * Mth.DEG_TO_RAD;

    public WaveSlashRenderer(EntityRendererProvider.Context context) {
        super(context);
        // The wave casts no shadow.
        this.shadowRadius = 0f;
    }

    @Override
    public void render(
            WaveSlashEntity wave,
            float entityYaw,
            float partialTick,
            PoseStack pose,
            MultiBufferSource buffers,
            int packedLight
    ) {
        // Life progress from 0 to 1, clamped so interpolation past LIFE cannot overshoot the fade.
        float t = Mth.clamp((wave.tickCount + partialTick) / WaveSlashEntity.LIFE, 0f, 1f);
        /* fade in over the first 12% of its life, fade out over the last 30% */
        float fade = t < 0.12f ? t / 0.12f : t > 0.7f ? (1f - t) / 0.3f : 1f;
        Element element = wave.element();
        Vec3 v = wave.getDeltaMovement();
        // Faces along the velocity: atan2(x, z) is 0 for motion toward +Z. Zero velocity gives yaw
        // and pitch of 0.
        float yaw = (float) Math.toDegrees(Math.atan2(v.x, v.z));
        float pitch = (float) Math.toDegrees(Math.atan2(v.y, v.horizontalDistance()));
        float width = wave.width(partialTick);

        pose.pushPose();
        pose.rotate(Axis.YP.rotationDegrees(yaw));
        pose.rotate(Axis.XP.rotationDegrees(-pitch));
        /* the blade tilted by 10° */
        pose.rotate(Axis.ZP.rotationDegrees(-10f));

        // Both ribbons share one buffer, so they are drawn with the same render type.
        VertexConsumer buffer = buffers.getBuffer(RenderTypes.lightning());
        /* a wide outer halo in the glow color, a narrow core in the core color */
        ribbon(pose, buffer, width, 1.10f, element.glow, 0.55f * fade, 0.00f);
        // The core is slightly narrower and lifted 0.02 so it sits above the halo instead of
        // z-fighting with it.
        ribbon(pose, buffer, width * 0.97f, 0.32f, element.core, 0.95f * fade, 0.02f);
        pose.popPose();
        super.render(wave, entityYaw, partialTick, pose, buffers, packedLight);
    }

    /**
     * A flat arc of segmented quads: the thickness tapers toward the tips, the
     * inner edges fade alpha to zero (feather), the outer edge stays solid.
     */
    private static void ribbon(
            PoseStack pose,
            VertexConsumer buffer,
            float width,
            float thickness,
            int rgb,
            float alpha,
            float lift
    ) {
        // The radius is chosen so the chord between the tips equals width. For example, width 3
        // gives r = 1.5 / sin 75° ≈ 1.553.
        float radius = (width * 0.5f) / Mth.sin(HALF_ANGLE);
        float r = ((rgb >> 16) & 0xFF) / 255f;
        float g = ((rgb >> 8) & 0xFF) / 255f;
        float b = (rgb & 0xFF) / 255f;
        PoseStack.Pose last = pose.last();

        for (int i = 0; i < SEGMENTS; i++) {
            // Segment angles run from -75° to +75° in 24 steps of 6.25°.
            float a0 = Mth.lerp(i / (float) SEGMENTS, -HALF_ANGLE, HALF_ANGLE);
            float a1 = Mth.lerp((i + 1) / (float) SEGMENTS, -HALF_ANGLE, HALF_ANGLE);
            // Parabolic taper: full thickness at the centre and 0.02 at the tips, so a strip never
            // collapses to zero width.
            float th0 = thickness * (1f - (a0 / HALF_ANGLE) * (a0 / HALF_ANGLE)) + 0.02f;
            float th1 = thickness * (1f - (a1 / HALF_ANGLE) * (a1 / HALF_ANGLE)) + 0.02f;
            // Outer-edge alpha falls to 40% of alpha at the tips.
            float edge0 = alpha * (1f - Math.abs(a0) / HALF_ANGLE * 0.6f);
            float edge1 = alpha * (1f - Math.abs(a1) / HALF_ANGLE * 0.6f);

            // Subtracting radius puts the middle of the arc at the origin (oz = 0 at a = 0), with
            // the tips curving back toward -Z.
            float ox0 = radius * Mth.sin(a0), oz0 = radius * Mth.cos(a0) - radius;
            float ox1 = radius * Mth.sin(a1), oz1 = radius * Mth.cos(a1) - radius;
            float ix0 = (radius - th0) * Mth.sin(a0), iz0 = (radius - th0) * Mth.cos(a0) - radius;
            float ix1 = (radius - th1) * Mth.sin(a1), iz1 = (radius - th1) * Mth.cos(a1) - radius;

            /* front face and back face, visible from both sides */
            buffer.addVertex(last, ix0, lift, iz0).setColor(r, g, b, 0f);
            buffer.addVertex(last, ox0, lift, oz0).setColor(r, g, b, edge0);
            buffer.addVertex(last, ox1, lift, oz1).setColor(r, g, b, edge1);
            buffer.addVertex(last, ix1, lift, iz1).setColor(r, g, b, 0f);

            buffer.addVertex(last, ix1, lift, iz1).setColor(r, g, b, 0f);
            buffer.addVertex(last, ox1, lift, oz1).setColor(r, g, b, edge1);
            buffer.addVertex(last, ox0, lift, oz0).setColor(r, g, b, edge0);
            buffer.addVertex(last, ix0, lift, iz0).setColor(r, g, b, 0f);
        }
    }

    @Override
    public Identifier getTextureLocation(WaveSlashEntity wave) {
        return TextureAtlas.LOCATION_BLOCKS;
    }
}
