/*
 * Draws a wings model on a player's back whenever SamuraiWings.samuraiWings returns a non-empty
 * stack for that player and the player is visible. Each frame it reads the player's
 * PlayerAnimState and turns it into a wing spread, a flap-beat fraction, a deploy value and the
 * horizontal speed. These values are fed to the shared model's setup, and the model is then drawn
 * in the body part's space using the cutout texture.
 */
package com.rennemex.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.rennemex.RenneMexMod;
import com.rennemex.client.anim.PlayerAnimState;
import com.rennemex.client.model.DragonWingsModel;
import com.rennemex.client.render.compat.SamuraiLayer;
import com.rennemex.client.renderer.MultiBufferSource;
import com.rennemex.item.SamuraiWings;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

/** Draws the dragon wings on the back while the Samurai Wings are worn. */
public class DragonWingsLayer extends SamuraiLayer<AbstractClientPlayer, AvatarRenderState, PlayerModel> {

    public static final Identifier TEXTURE =
            RenneMexMod.id("textures/entity/dragon_wings.png");

    /** Ticks the one-shot flap beat takes. */
    public static final int FLAP_TICKS = 12;

    /**
     * The layer bakes this once and uses the same instance for every player, so setup runs right
     * before each draw to replace the previous player's pose.
     */
    private final DragonWingsModel model;

    public DragonWingsLayer(RenderLayerParent<AvatarRenderState, PlayerModel> parent,
            EntityModelSet models) {
        super(parent);
        this.model = new DragonWingsModel(models.bakeLayer(DragonWingsModel.LAYER));
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffers, int packedLight,
            AbstractClientPlayer player, float limbSwing, float limbSwingAmount,
            float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        ItemStack wings = SamuraiWings.samuraiWings(player);
        if (wings.isEmpty() || player.isInvisible()) {
            return;
        }
        PlayerAnimState state = PlayerAnimState.of(player);

        // Spread is blended between the last tick and this one for smooth motion, e.g. prev 0.2,
        // current 0.6, partialTick 0.5 gives 0.4.
        float spread = Mth.lerp(partialTick, state.prevWingSpread, state.wingSpread);
        // While a beat runs, this gives its progress from 0 to 1, e.g. flapTicks 6 and partialTick
        // 0.5 gives 6.5 / 12 ≈ 0.54; once flapTicks reaches FLAP_TICKS the model receives -1, a
        // value outside that range.
        float flap = state.flapTicks < FLAP_TICKS
                ? (state.flapTicks + partialTick) / FLAP_TICKS
                : -1f;
        // Only horizontal velocity counts, so falling or jumping does not change the speed passed
        // to the model.
        float speed = (float) player.getDeltaMovement().horizontalDistance();
        model.setup(spread, flap, ageInTicks, speed, state.deploy(partialTick));

        poseStack.pushPose();
        // Applying the body part's transform makes the wings follow the body's turn and lean; the
        // push/pop around it keeps later layers unaffected.
        getParentModel().body.translateAndRotate(poseStack);
        VertexConsumer consumer = buffers.getBuffer(RenderTypes.entityCutout(TEXTURE));
        // Opaque white leaves the texture colours as they are, and NO_OVERLAY skips the hurt tint.
        model.renderToBuffer(poseStack, consumer, packedLight, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
        poseStack.popPose();
    }
}
