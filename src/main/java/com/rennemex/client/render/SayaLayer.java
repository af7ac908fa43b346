/*
 * Draws a sheath on the player's body when the player's gear attachment exists, its sheath item is
 * a SayaItem and the player is visible. The gilded item selects the gilded texture. The hilt is
 * shown only while the main hand holds no katana. For the local player, it also needs a katana
 * somewhere in the inventory.
 */
package com.rennemex.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.rennemex.RenneMexMod;
import com.rennemex.client.model.SayaModel;
import com.rennemex.client.render.compat.SamuraiLayer;
import com.rennemex.client.renderer.MultiBufferSource;
import com.rennemex.combat.SamuraiGear;
import com.rennemex.item.KatanaItem;
import com.rennemex.item.SayaItem;
import com.rennemex.registry.ModAttachments;
import com.rennemex.registry.ModItems;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/**
 * The saya worn at the samurai's hip, drawn on the player model's body.
 */
public class SayaLayer extends SamuraiLayer<AbstractClientPlayer, AvatarRenderState, PlayerModel> {
  public static final Identifier TEXTURE = RenneMexMod.id("textures/entity/saya.png");
  public static final Identifier GILDED = RenneMexMod.id("textures/entity/gilded_saya.png");

  private final SayaModel model;

  public SayaLayer(RenderLayerParent<AvatarRenderState, PlayerModel> parent, EntityModelSet models) {
    super(parent);
    this.model = new SayaModel(models.bakeLayer(SayaModel.LAYER));
  }

  @Override
  public void render(PoseStack poseStack, MultiBufferSource buffer, int light, AbstractClientPlayer player,
      float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw,
      float headPitch) {
    // A player with no gear attachment yields null here and gets no sheath.
    SamuraiGear gear = ModAttachments.GEAR.existing(player).orElse(null);
    if (gear == null || !(gear.sheath().getItem() instanceof SayaItem) || player.isInvisible()) {
      return;
    }
    // The hilt shows only while no katana is in the main hand; for the local player, only
    // if a katana is actually in the inventory.
    boolean drawn = player.getMainHandItem().getItem() instanceof KatanaItem;
    // A remote player with an empty hand always shows the hilt. A local player with an empty hand
    // shows it only if carriesKatana finds one, for example in any hotbar or backpack slot.
    model.showHilt(!drawn && (!player.isLocalPlayer() || carriesKatana(player.getInventory())));

    poseStack.pushPose();
    // Starting from the body part's own transform makes the sheath follow the body's pivot and
    // rotation, such as when crouching.
    getParentModel().body.translateAndRotate(poseStack);
    // Along the body's side, tilted.
    poseStack.translate(0.31875F, 0.65625F, -0.03125F);
    poseStack.rotate(Axis.XP.rotationDegrees(-28.0F));
    poseStack.rotate(Axis.YP.rotationDegrees(-8.0F));

    Identifier texture = gear.sheath().is(ModItems.GILDED_SAYA.get()) ? GILDED : TEXTURE;
    model.renderToBuffer(poseStack, buffer.getBuffer(RenderTypes.entityCutout(texture)), light,
        OverlayTexture.NO_OVERLAY, -1);
    poseStack.popPose();
  }

  /** Whether any inventory slot holds a katana. */
  private static boolean carriesKatana(Inventory inventory) {
    // Scans every slot the inventory reports, on every frame this check runs, and stops at the
    // first katana.
    for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
      if (inventory.getItem(slot).getItem() instanceof KatanaItem) {
        return true;
      }
    }
    return false;
  }
}
