package com.rennemex.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.rennemex.RenneMexMod;
import com.rennemex.client.model.RyuDragonModel;
import com.rennemex.client.render.compat.DeferredBuffers;
import com.rennemex.client.render.compat.SamuraiEntityRenderer;
import com.rennemex.client.renderer.MultiBufferSource;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EndCrystalRenderer;
import net.minecraft.client.renderer.entity.EnderDragonRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.enderdragon.EnderDragonPart;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhase;
import net.minecraft.world.phys.Vec3;

/**
 * Renders the ender dragon as the segmented Ryu. The head follows the vanilla head part,
 * the body follows the head's recorded flight path, and the crystal beams and the
 * dissolving death are drawn on top.
 */
public class RyuDragonRenderer extends SamuraiEntityRenderer<EnderDragon> {
  public static final Identifier TEXTURE = RenneMexMod.id("textures/entity/ryu_dragon.png");
  public static final Identifier GLOW = RenneMexMod.id("textures/entity/ryu_dragon_glow.png");

  public static final Identifier DISSOLVE = RenneMexMod.id("textures/entity/ryu_dissolve.png");
  /** Body segments laid along the flight path, head to tail. */
  public static final int SEGMENTS = 28;
  /** Arc length between consecutive segments at rest. */
  public static final double SPACING = 1.55D;

  private static final int MAX_TRAIL = 400;

  /**
   * The dragon's recorded flight path (newest first), grown one point a game tick, keyed
   * by entity id.
   */
  private static final Int2ObjectOpenHashMap<Trail> TRAILS = new Int2ObjectOpenHashMap<>();

  private static final class Trail {
    final ArrayDeque<Vec3> points = new ArrayDeque<>();
    int lastTick = -1;
  }

  private final RyuDragonModel model;

  public RyuDragonRenderer(EntityRendererProvider.Context context) {
    super(context);
    this.model = new RyuDragonModel(context.bakeLayer(RyuDragonModel.LAYER));
    this.shadowRadius = 0.0F;
  }

  @Override
  public boolean shouldRender(EnderDragon dragon, Frustum frustum, double x, double y, double z,
      float partialTicks) {
    // The body is drawn along the flight path, far outside the dragon's own bounding box.
    return true;
  }

  @Override
  public void render(EnderDragon dragon, float entityYaw, float partialTick, PoseStack poseStack,
      MultiBufferSource buffer, int light) {
    EnderDragonPart head = dragon.getSubEntities()[0];
    Vec3 body = new Vec3(Mth.lerp(partialTick, dragon.xo, dragon.getX()),
        Mth.lerp(partialTick, dragon.yo, dragon.getY()),
        Mth.lerp(partialTick, dragon.zo, dragon.getZ()));
    // The muzzle, a little above the part's hitbox centre.
    Vec3 muzzle = new Vec3(Mth.lerp(partialTick, head.xo, head.getX()),
        Mth.lerp(partialTick, head.yo, head.getY()) + 0.5D,
        Mth.lerp(partialTick, head.zo, head.getZ()));

    // Record the head position once per game tick, newest first.
    Trail trail = TRAILS.computeIfAbsent(dragon.getId(), ignored -> new Trail());
    // Rendering runs every frame but the trail grows once per game tick; lastTick starting at -1
    // makes the first frame record a point.
    if (trail.lastTick != dragon.tickCount) {
      trail.lastTick = dragon.tickCount;
      // Stores the tick position, not the interpolated one, with the same 0.5 lift as the muzzle.
      trail.points.addFirst(head.position().add(0.0D, 0.5D, 0.0D));
      while (trail.points.size() > MAX_TRAIL) {
        trail.points.removeLast();
      }
    }
    // Drop trails of dragons whose entity has gone away, so the map can't keep growing.
    if (TRAILS.size() > 8) {
      // This only runs past 8 entries, and it checks ids against the level of the dragon being
      // drawn.
      TRAILS.keySet().removeIf(id -> dragon.level().getEntity(id) == null);
    }

    float time = dragon.tickCount + partialTick;
    Vec3 forward = facing(dragon, partialTick);
    List<Vec3> spine = layOutSpine(muzzle, forward, trail.points, time);
    boolean dying = dragon.dragonDeathTime > 0;
    int overlay = OverlayTexture.pack(0.0F, dragon.hurtTime > 0);
    VertexConsumer solid;
    if (dying) {
      // The dissolve advances with the death animation.
      float progress = dragon.dragonDeathTime / 200.0F;
      solid = buffer.getBuffer(RenderTypes.entityCutoutDissolve(TEXTURE, DISSOLVE));
      // The tint's alpha carries the progress: dragonDeathTime 100 gives 0.5, alpha 127.
      drawDragon(dragon, spine, muzzle, forward, body, time, partialTick, poseStack, solid, light, overlay,
          ARGB.color(Mth.floor(progress * 255.0F), 0xFFFFFFFF));
    } else {
      solid = buffer.getBuffer(RenderTypes.entityCutout(TEXTURE));
      drawDragon(dragon, spine, muzzle, forward, body, time, partialTick, poseStack, solid, light, overlay,
          -1);
    }
    // A second pass of the same geometry in the glow texture at packed full brightness, without
    // the hurt overlay.
    drawDragon(dragon, spine, muzzle, forward, body, time, partialTick, poseStack,
        buffer.getBuffer(RenderTypes.eyes(GLOW)), 15728880, OverlayTexture.NO_OVERLAY,
        -1);

    if (dragon.nearestCrystal != null) {
      poseStack.pushPose();
      // Offsets from the interpolated dragon position, the same origin orient uses for every part.
      float originX = (float) (dragon.nearestCrystal.getX() - body.x);
      float originY = (float) (dragon.nearestCrystal.getY() - body.y);
      float originZ = (float) (dragon.nearestCrystal.getZ() - body.z);
      float crystalY = originY + EndCrystalRenderer.getY(dragon.nearestCrystal.time + partialTick);
      float beamTime = dragon.tickCount + partialTick;
      // The crystal beams are submitted later, through the deferred collector.
      if (buffer instanceof DeferredBuffers deferred) {
        // The lambda runs later, so it captures the values computed above; with any other buffer
        // source no beam is drawn.
        deferred.later(poseStack, (pose, collector) -> EnderDragonRenderer.submitCrystalBeams(
            originX, crystalY, originZ, beamTime, pose, collector, light));
      }
      poseStack.popPose();
    }
    super.render(dragon, entityYaw, partialTick, poseStack, buffer, light);
  }

  /** The unit heading the head faces: from the neck part toward the head part. */
  private static Vec3 facing(EnderDragon dragon, float partialTick) {
    EnderDragonPart head = dragon.getSubEntities()[0];
    EnderDragonPart neck = dragon.getSubEntities()[1];
    Vec3 along = head.position().subtract(neck.position());
    if (along.lengthSqr() < 1.0E-4D) {
      // Head and neck coincide: fall back to the dragon's yaw.
      float yaw = dragon.getYRot() * Mth.DEG_TO_RAD;
      return new Vec3(Mth.sin(yaw), 0.0D, -Mth.cos(yaw));
    }
    return along.normalize();
  }

  /**
   * Lays {@link #SEGMENTS} spine points along the recorded flight path, {@link #SPACING}
   * apart, then bends the whole spine into a slow swim.
   */
  static List<Vec3> layOutSpine(Vec3 muzzle, Vec3 facing, ArrayDeque<Vec3> trail, float time) {
    List<Vec3> spine = new ArrayList<>(SEGMENTS);
    // The first segment sits 2.17 along the path behind the muzzle and each later one SPACING
    // further, so segment 27 lies at 2.17 + 27 × 1.55 ≈ 44.0.
    double target = 2.17D;
    double laid = 0.0D;
    Iterator<Vec3> points = trail.iterator();
    Vec3 direction = facing.scale(-1.0D);
    Vec3 current = muzzle;
    // Walks the trail newest first, with laid as the arc length covered so far. Once the trail
    // runs out it carries on straight along the last direction in SPACING steps, so all SEGMENTS
    // points get filled even from an empty trail.
    while (spine.size() < SEGMENTS) {
      Vec3 next = points.hasNext() ? points.next() : current.add(direction.scale(SPACING));
      Vec3 gap = next.subtract(current);
      double gapLength = gap.length();
      // Skips repeated points, which would divide by zero below; the muzzle and the newest trail
      // point can nearly coincide.
      if (gapLength < 1.0E-4D) {
        current = next;
        continue;
      }
      direction = gap.scale(1.0D / gapLength);
      // One long gap can hold several segments. For example, with laid 0, target 2.17 and a gap of
      // 3.0, a point goes 0.723 of the way along; the next target, 3.72, waits for the following
      // gap.
      while (laid + gapLength >= target && spine.size() < SEGMENTS) {
        spine.add(current.add(gap.scale((target - laid) / gapLength)));
        target += SPACING;
      }
      laid += gapLength;
      current = next;
    }

    // The swim: sidestep and heave the spine with a travelling wave, eased in near the head.
    for (int index = 0; index < spine.size(); index++) {
      Vec3 point = spine.get(index);
      // The neighbour was already displaced earlier in this loop, so each side is taken from the
      // swaying spine.
      Vec3 towardHead = index == 0 ? muzzle : spine.get(index - 1);
      // The horizontal perpendicular of the head-ward step; for a purely vertical step it stays
      // zero and that segment gets no sway.
      Vec3 side = new Vec3(towardHead.z - point.z, 0.0D, point.x - towardHead.x);
      if (side.lengthSqr() > 1.0E-6D) {
        side = side.normalize();
      }
      // Zero at the head and full from index 6 on. The phase drops with index, so the wave travels
      // toward the tail.
      float ease = Mth.clamp(index / 6.0F, 0.0F, 1.0F);
      double sway = Math.sin(time * 0.16D - index * 0.55D) * 0.75D * ease;
      double heave = Math.cos(time * 0.11D - index * 0.4D) * 0.35D * ease;
      spine.set(index, point.add(side.scale(sway)).add(0.0D, heave, 0.0D));
    }
    return spine;
  }

  private void drawDragon(EnderDragon entity, List<Vec3> spine, Vec3 muzzle, Vec3 forward,
      Vec3 body, float time, float partialTick,
      PoseStack poseStack, VertexConsumer buffer, int light, int overlay, int tint) {
    // The head, placed at the muzzle and turned along the heading.
    poseStack.pushPose();
    orient(poseStack, muzzle.subtract(body), forward, 2.1F);
    boolean roaring = isRoaring(entity);
    // The model parts are shared, so every pose is set again before each pass renders them.
    // Roaring holds the jaw open about 0.55 rad with a quick tremor.
    model.jaw.xRot = roaring ? 0.55F + Mth.sin(time * 0.8F) * 0.08F
        : 0.08F + Mth.sin(time * 0.07F) * 0.05F;
    model.leftWhisker.zRot = 0.35F + Mth.sin(time * 0.2F) * 0.25F;
    model.rightWhisker.zRot = -0.35F - Mth.sin(time * 0.2F + 1.0F) * 0.25F;
    model.head.render(poseStack, buffer, light, overlay, tint);
    poseStack.popPose();

    Vec3 ahead = muzzle;
    for (int index = 0; index < spine.size(); index++) {
      Vec3 point = spine.get(index);
      // Each body segment looks toward its own head-ward neighbour, so the spine curves
      // through a turn instead of kinking at its joints.
      Vec3 towardHead = ahead.subtract(point);
      // Scale shrinks linearly from 1.9 on the first segment to 0.65 on the last.
      float taper = 1.9F - 1.25F * ((float) index / (spine.size() - 1));
      poseStack.pushPose();
      orient(poseStack, point.subtract(body), towardHead, taper);
      model.segment.render(poseStack, buffer, light, overlay, tint);
      if (index == 3 || index == 13) {
        drawLegs(poseStack, buffer, light, overlay, tint, time, index, index == 3);
      }
      if (index == spine.size() - 1) {
        // The tail fin on the final segment, beating slowly.
        poseStack.translate(0.0F, 0.0F, 0.6F);
        model.fin.yRot = Mth.sin(time * 0.2F) * 0.3F;
        model.fin.render(poseStack, buffer, light, overlay, tint);
      }
      poseStack.popPose();
      ahead = point;
    }
  }

  /** A pair of legs hung from the segment just rendered; the fore pair holds the pearl. */
  private void drawLegs(PoseStack poseStack, VertexConsumer buffer, int light, int overlay, int tint,
      float time, int segment, boolean pearlFeet) {
    for (int side = -1; side <= 1; side += 2) {
      poseStack.pushPose();
      // One leg on each side of the segment.
      poseStack.translate(side * 6.0F / 16.0F, 0.25F, 0.0F);
      float sweep = Mth.sin(time * 0.25F + segment + side) * 0.5F;
      model.leg.xRot = 0.6F + sweep;
      model.leg.zRot = side * -0.5F;
      model.lowerLeg.xRot = -0.9F - sweep * 0.5F;
      model.leg.render(poseStack, buffer, light, overlay, tint);
      if (pearlFeet && side > 0) {
        // The pearl held at the foot of one foreleg, slowly spinning.
        poseStack.pushPose();
        model.leg.translateAndRotate(poseStack);
        model.lowerLeg.translateAndRotate(poseStack);
        poseStack.translate(0.0F, 0.75F, -0.125F);
        poseStack.rotate(Axis.YP.rotationDegrees(time * 4.0F));
        model.pearl.render(poseStack, buffer, light, overlay, tint);
        poseStack.popPose();
      }
      poseStack.popPose();
    }
  }

  /**
   * Moves the pose to {@code position}, turns it toward {@code forward} (yaw, then pitch) and
   * scales it, mirrored on X and Y.
   */
  private static void orient(PoseStack poseStack, Vec3 position, Vec3 forward, float scale) {
    poseStack.translate(position.x, position.y, position.z);
    double lateral = Math.sqrt(forward.x * forward.x + forward.z * forward.z);
    float yaw = (float) Math.toDegrees(Math.atan2(-forward.x, forward.z));
    float pitch = (float) Math.toDegrees(Math.atan2(forward.y, lateral));
    poseStack.rotate(Axis.YP.rotationDegrees(180.0F - yaw));
    poseStack.rotate(Axis.XP.rotationDegrees(pitch));
    // The negative X and Y match the flip vanilla entity renderers apply, since model parts are
    // built with Y pointing down.
    poseStack.scale(-scale, -scale, scale);
  }

  public static boolean isRoaring(EnderDragon dragon) {
    EnderDragonPhase<?> phase = dragon.getPhaseManager().getCurrentPhase().getPhase();
    return phase == EnderDragonPhase.SITTING_FLAMING || phase == EnderDragonPhase.SITTING_SCANNING
        || phase == EnderDragonPhase.SITTING_ATTACKING || phase == EnderDragonPhase.STRAFE_PLAYER
        || dragon.dragonDeathTime > 0;
  }

  @Override
  public Identifier getTextureLocation(EnderDragon entity) {
    return TEXTURE;
  }
}
