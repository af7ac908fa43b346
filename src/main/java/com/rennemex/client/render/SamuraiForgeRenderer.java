/*
 * Draws the forge's two hammers pivoting over the block, the item being forged and a pulsing ember
 * glow. The constructor bakes the layer that createLayer defines and looks up its two parts by
 * name. In draw, one pose turned to the block's FACING wraps everything. While the forge works,
 * the hammers follow swing half a cycle apart; otherwise they settle toward restAngle by idle
 * ticks.
 */
package com.rennemex.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.rennemex.RenneMexMod;
import com.rennemex.block.SamuraiForgeBlock;
import com.rennemex.block.entity.SamuraiForgeBlockEntity;
import com.rennemex.client.render.compat.HeldItems;
import com.rennemex.client.render.compat.SamuraiBlockEntityRenderer;
import com.rennemex.client.renderer.MultiBufferSource;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;

/** Renders the hammers rising and falling over the forge, the piece being worked and the embers. */
public class SamuraiForgeRenderer extends SamuraiBlockEntityRenderer<SamuraiForgeBlockEntity> {
  /**
   * The constructor reads children "hammer" and "sledge" from this layer, so it must be registered
   * with createLayer's definition.
   */
  public static final ModelLayerLocation LAYER = new ModelLayerLocation(RenneMexMod.id("forge_hammer"), "main");
  public static final Identifier TEXTURE = RenneMexMod.id("textures/entity/forge_hammer.png");
  public static final Identifier EMBERS = RenneMexMod.id("textures/entity/forge_embers.png");

  private final ModelPart hammer;
  private final ModelPart sledge;

  public SamuraiForgeRenderer(BlockEntityRendererProvider.Context context) {
    ModelPart root = context.bakeLayer(LAYER);
    this.hammer = root.getChild("hammer");
    this.sledge = root.getChild("sledge");
  }

  public static LayerDefinition createLayer() {
    MeshDefinition mesh = new MeshDefinition();
    PartDefinition root = mesh.getRoot();
    // Pivot at the handle's end, head hanging out over the work.
    root.addOrReplaceChild("hammer",
        CubeListBuilder.create()
            .texOffs(0, 0).addBox(-0.5F, -0.5F, -9.0F, 1.0F, 1.0F, 9.0F)
            .texOffs(0, 10).addBox(-1.5F, -1.0F, -11.0F, 3.0F, 2.0F, 2.0F),
        PartPose.ZERO);
    // A longer handle with a heavier head.
    root.addOrReplaceChild("sledge",
        CubeListBuilder.create()
            .texOffs(0, 14).addBox(-0.5F, -0.5F, -10.0F, 1.0F, 1.0F, 10.0F)
            .texOffs(0, 26).addBox(-2.0F, -1.5F, -13.0F, 4.0F, 3.0F, 3.0F),
        PartPose.ZERO);
    // The texture offsets stack the four boxes' UV areas down the 32×32 sheet. The sledge head at
    // v = 26 uses 3 + 3 rows and ends exactly at 32, so any larger box needs a larger sheet.
    return LayerDefinition.create(mesh, 32, 32);
  }

  @Override
  protected void draw(SamuraiForgeBlockEntity forge, float partialTick, PoseStack poseStack,
      MultiBufferSource buffer, int light, int overlay) {
    Direction facing = forge.getBlockState().getValue(SamuraiForgeBlock.FACING);
    boolean lit = forge.getBlockState().getValue(SamuraiForgeBlock.LIT);
    // The partial tick is added only while working, so a stalled forge holds still instead of
    // creeping between ticks. Dividing by the period in ticks turns time into cycles for swing.
    float time = forge.animTicks + (forge.isWorking() ? partialTick : 0.0F);
    float period = SamuraiForgeBlockEntity.HAMMER_CYCLE;

    poseStack.pushPose();
    // Moves to the centre of the block's base so the facing turn spins about the block's vertical
    // axis.
    poseStack.translate(0.5F, 0.0F, 0.5F);
    // Turn to the block's facing.
    poseStack.rotate(Axis.YP.rotationDegrees(180.0F - facing.toYRot()));

    VertexConsumer solid = buffer.getBuffer(RenderTypes.entityCutout(TEXTURE));
    // The sledge and hammer sit either side of centre and are offset by 0.5 cycle, so they strike
    // alternately. At 0.1 cycles the sledge is rising at 24° while the hammer, at 0.6, is at rest.
    // When idle, the hammer rests at 80% of the sledge's angle.
    drawHammer(poseStack, solid, sledge, light, -0.28F,
        forge.isWorking() ? swing(time / period) : restAngle(forge.idleTicks));
    drawHammer(poseStack, solid, hammer, light, 0.28F,
        forge.isWorking() ? swing(time / period + 0.5F) : restAngle(forge.idleTicks) * 0.8F);

    // The piece being forged, laid flat under the hammers.
    ItemStack piece = forge.forgingPreview();
    if (!piece.isEmpty() && forge.isWorking()) {
      poseStack.pushPose();
      poseStack.translate(0.0F, 1.02F, -0.18F);
      poseStack.rotate(Axis.XP.rotationDegrees(90.0F));
      poseStack.scale(0.5F, 0.5F, 0.5F);
      // Full-bright light, so the piece stays visible whatever the block light.
      HeldItems.renderStatic(piece, ItemDisplayContext.FIXED, 15728880,
          OverlayTexture.NO_OVERLAY, poseStack, buffer, forge.getLevel(), 0);
      poseStack.popPose();
    }

    if (lit) {
      // Driven by level game time rather than animTicks, so the embers pulse whether or not the
      // forge works. Glow swings between 0.5 and 1.0, giving brightness from 127 to 255.
      float glow = 0.75F + 0.25F * Mth.sin((forge.getLevel().getGameTime() + partialTick) * 0.15F);
      int brightness = (int) (255.0F * glow);
      VertexConsumer emissive = buffer.getBuffer(RenderTypes.eyes(EMBERS));
      Matrix4f matrix = poseStack.last().pose();
      float y = 0.2F;
      // Sits 0.005 outside the block face at z = -0.5 in the turned frame, in front of the face
      // rather than in it.
      float z = -0.505F;
      // A 0.6 by 0.35 quad whose corners go bottom-left, bottom-right, top-right, top-left. V runs
      // from 1 at the bottom to 0 at the top, so the texture shows upright.
      emissive.addVertex(matrix, -0.3F, y, z).setColor(brightness, brightness, brightness, 255).setUv(0.0F, 1.0F)
          .setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880)
          .setNormal(poseStack.last(), 0.0F, 0.0F, -1.0F);
      emissive.addVertex(matrix, 0.3F, y, z).setColor(brightness, brightness, brightness, 255).setUv(1.0F, 1.0F)
          .setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880)
          .setNormal(poseStack.last(), 0.0F, 0.0F, -1.0F);
      emissive.addVertex(matrix, 0.3F, y + 0.35F, z).setColor(brightness, brightness, brightness, 255)
          .setUv(1.0F, 0.0F).setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880)
          .setNormal(poseStack.last(), 0.0F, 0.0F, -1.0F);
      emissive.addVertex(matrix, -0.3F, y + 0.35F, z).setColor(brightness, brightness, brightness, 255)
          .setUv(0.0F, 0.0F).setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880)
          .setNormal(poseStack.last(), 0.0F, 0.0F, -1.0F);
    }
    poseStack.popPose();
  }

  /** Raise, strike, settle — over the first half of each period. */
  static float swing(float cycles) {
    // Taking only the fractional part keeps phase in [0, 1) for any cycle count. The stages are a
    // linear rise to 72° up to 0.30, a quadratic drop to 0 by 0.42, then a 6° rebound sine until
    // 0.50. For example, phase 0.36 gives t = 0.5 and 72 × 0.75 = 54°.
    float phase = cycles - Mth.floor(cycles);
    if (phase < 0.30F) {
      return Mth.lerp(phase / 0.30F, 0.0F, 72.0F);
    } else if (phase < 0.42F) {
      float t = (phase - 0.30F) / 0.12F;
      return 72.0F * (1.0F - t * t);
    } else if (phase < 0.50F) {
      return Mth.sin((phase - 0.42F) / 0.08F * Mth.PI) * 6.0F;
    }
    return 0.0F;
  }

  private static float restAngle(int idleTicks) {
    // Eases from 0 to 55° over the first 20 idle ticks, then holds; 10 idle ticks give 27.5°.
    return Math.min(1.0F, idleTicks / 20.0F) * 55.0F;
  }

  private static void drawHammer(PoseStack poseStack, VertexConsumer buffer, ModelPart part,
      int light, float x, float lift) {
    poseStack.pushPose();
    // The parts' boxes extend along negative z from their pivot. Placing the pivot at z = 0.5 and
    // just above the block top lets the head hang back over the work, and the X rotation lifts it.
    poseStack.translate(x, 1.05F, 0.5F);
    poseStack.rotate(Axis.XP.rotationDegrees(lift));
    part.render(poseStack, buffer, light, OverlayTexture.NO_OVERLAY);
    poseStack.popPose();
  }
}
