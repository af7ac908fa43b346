/*
 * Renders the oni with OniModel and chooses the base sheet from the frost variant. Two layers sit
 * on top: KanaboLayer draws the main-hand item at the right hand, and VariantGlowLayer draws a
 * full-bright glow overlay. While the oni is enraged, VariantGlowLayer also draws a pulsing rage
 * overlay. Both overlays switch to their frost textures when isFrost is true, so the variant stays
 * consistent across every pass.
 */
package com.rennemex.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.rennemex.RenneMexMod;
import com.rennemex.client.model.OniModel;
import com.rennemex.client.render.compat.HeldItems;
import com.rennemex.client.render.compat.MobState;
import com.rennemex.client.render.compat.SamuraiLayer;
import com.rennemex.client.render.compat.SamuraiMobRenderer;
import com.rennemex.client.renderer.MultiBufferSource;
import com.rennemex.entity.OniEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class OniRenderer extends SamuraiMobRenderer<OniEntity, OniModel> {

    public static final Identifier TEXTURE =
            RenneMexMod.id("textures/entity/oni.png");
    public static final Identifier GLOW =
            RenneMexMod.id("textures/entity/oni_glow.png");
    public static final Identifier FROST_TEXTURE =
            RenneMexMod.id("textures/entity/oni_frost.png");
    public static final Identifier FROST_GLOW =
            RenneMexMod.id("textures/entity/oni_frost_glow.png");
    public static final Identifier RAGE =
            RenneMexMod.id("textures/entity/oni_rage.png");
    public static final Identifier FROST_RAGE =
            RenneMexMod.id("textures/entity/oni_frost_rage.png");

    public OniRenderer(EntityRendererProvider.Context context) {
        super(context, new OniModel(context.bakeLayer(OniModel.LAYER)), 1.1F);
        addLayer(new KanaboLayer(this));
        addLayer(new VariantGlowLayer(this));
    }

    /**
     * A null entity falls back to the standard sheet.
     */
    @Override
    protected Identifier texture(OniEntity entity) {
        // The frost oni has its own texture sheet.
        return entity != null && entity.isFrost() ? FROST_TEXTURE : TEXTURE;
    }

    /**
     * Full-bright glow overlay matching the oni's variant, plus a pulsing
     * rage overlay while the oni is enraged.
     */
    static class VariantGlowLayer
            extends SamuraiLayer<OniEntity, MobState, OniModel> {

        VariantGlowLayer(RenderLayerParent parent) {
            super(parent);
        }

        @Override
        public void render(PoseStack poseStack, MultiBufferSource buffers, int packedLight,
                OniEntity oni, float limbSwing, float limbSwingAmount, float partialTick,
                float ageInTicks, float netHeadYaw, float headPitch) {
            // An invisible oni gets neither overlay, so its glow cannot give it away.
            if (oni.isInvisible()) {
                return;
            }
            boolean frost = oni.isFrost();
            // The parent model is drawn a second time with the glow texture and packed light
            // 15728880, which equals 0xF000F0, full light; the glow therefore stays bright in
            // darkness.
            getParentModel().renderToBuffer(poseStack,
                    buffers.getBuffer(RenderTypes.eyes(frost ? FROST_GLOW : GLOW)),
                    15728880, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
            if (oni.isEnraged()) {
                // Fade moves between 0.1 and 1.0, with a period of about 18 ticks (2π / 0.35). It
                // becomes a grey tint from 25 to 255, e.g. 0.55 gives 140. At full alpha this dims
                // and brightens the rage texture.
                float fade = 0.55f + 0.45f * Mth.sin(ageInTicks * 0.35f);
                int tint = (int) (fade * 255);
                getParentModel().renderToBuffer(poseStack,
                        buffers.getBuffer(RenderTypes.eyes(frost ? FROST_RAGE : RAGE)),
                        15728880, OverlayTexture.NO_OVERLAY,
                        ARGB.color(255, tint, tint, tint));
            }
        }
    }

    /** Draws the oni's main-hand item in its right hand. */
    static class KanaboLayer extends SamuraiLayer<OniEntity, MobState, OniModel> {

        KanaboLayer(RenderLayerParent parent) {
            super(parent);
        }

        @Override
        public void render(PoseStack poseStack, MultiBufferSource buffers, int packedLight,
                OniEntity oni, float limbSwing, float limbSwingAmount, float partialTick,
                float ageInTicks, float netHeadYaw, float headPitch) {
            // An empty main hand draws nothing.
            ItemStack stack = oni.getMainHandItem();
            if (stack.isEmpty()) {
                return;
            }
            poseStack.pushPose();
            // Starting from the right hand joint, the two rotations turn the item to lie along the
            // arm and the scale enlarges it. The translate comes after the scale, so its offsets
            // are also scaled by 1.7, e.g. 0.05 becomes 0.085 in hand space. The pop afterwards
            // undoes all of this for the layers that follow.
            getParentModel().translateToRightHand(poseStack);
            poseStack.rotate(Axis.XP.rotationDegrees(-90));
            poseStack.rotate(Axis.YP.rotationDegrees(180));
            poseStack.scale(1.7F, 1.7F, 1.7F);
            poseStack.translate(0, 0.05F, -0.05F);
            HeldItems.render(oni, stack, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, false,
                    poseStack, buffers, packedLight);
            poseStack.popPose();
        }
    }
}
