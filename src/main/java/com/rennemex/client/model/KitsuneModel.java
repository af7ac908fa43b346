/*
 * Builds and poses a small fox model with nine two-part tails. createLayer puts the head and tails
 * under the body and the four legs at the root, and the constructor looks the parts up by those
 * same names, so a rename must happen in both places and in the animation channels. Each frame,
 * setupAnim resets every part and applies head look. It then plays either the sit loop or the walk
 * trot, layers the cast clip on top, and finally poses the tails. Only as many tails as the entity
 * reports are shown, and they fan wider while a cast is recent.
 */
package com.rennemex.client.model;

import com.rennemex.RenneMexMod;
import com.rennemex.client.anim.Keyframes;
import com.rennemex.entity.KitsuneEntity;

import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * Kitsune model.
 *
 * Tails: up to nine two-part tails fan out behind the body and flare open while
 * the cast animation is running.
 */
public class KitsuneModel extends SamuraiEntityModel<KitsuneEntity> {
    public static final ModelLayerLocation LAYER =
            new ModelLayerLocation(RenneMexMod.id("kitsune"), "main");
    /**
     * Sizes both tail arrays and the tail-building loop, so the entity's tail count can hide tails
     * but never show more than nine.
     */
    public static final int MAX_TAILS = 9;

    /** Walk cycle: short-stepped trot of a small fox. Part names match the model tree. */
    public static final AnimationDefinition WALK = AnimationDefinition.Builder.withLength(0.8f).looping()
            .addAnimation("front_right_leg", Keyframes.rot(
                    0f, 30f, 0f, 0f,   0.4f, -30f, 0f, 0f,   0.8f, 30f, 0f, 0f))
            .addAnimation("front_left_leg", Keyframes.rot(
                    0f, -30f, 0f, 0f,  0.4f, 30f, 0f, 0f,    0.8f, -30f, 0f, 0f))
            .addAnimation("back_right_leg", Keyframes.rot(
                    0f, -30f, 0f, 0f,  0.4f, 30f, 0f, 0f,    0.8f, -30f, 0f, 0f))
            .addAnimation("back_left_leg", Keyframes.rot(
                    0f, 30f, 0f, 0f,   0.4f, -30f, 0f, 0f,   0.8f, 30f, 0f, 0f))
            .addAnimation("head", Keyframes.rot(
                    0f, 3f, 0f, 0f,    0.2f, -2f, 0f, 0f,    0.4f, 3f, 0f, 0f,
                    0.6f, -2f, 0f, 0f, 0.8f, 3f, 0f, 0f))
            .build();
    /** One-shot pose played over the base when the fox casts: head and body pitch up,
     *  front legs swing forward. */
    public static final AnimationDefinition CAST = AnimationDefinition.Builder.withLength(0.8f)
            .addAnimation("head", Keyframes.rot(
                    0f, 0f, 0f, 0f,      0.25f, -18f, 0f, 0f,   0.6f, -6f, 0f, 0f, 0.8f, 0f, 0f, 0f))
            .addAnimation("body", Keyframes.rot(
                    0f, 0f, 0f, 0f,      0.25f, -14f, 0f, 0f,   0.6f, -4f, 0f, 0f, 0.8f, 0f, 0f, 0f))
            .addAnimation("front_right_leg", Keyframes.rot(
                    0f, 0f, 0f, 0f,  0.25f, -40f, 0f, 0f,   0.8f, 0f, 0f, 0f))
            .addAnimation("front_left_leg", Keyframes.rot(
                    0f, 0f, 0f, 0f,   0.25f, -40f, 0f, 0f,   0.8f, 0f, 0f, 0f))
            .build();
    /** Looping sitting pose: body tilted back and lowered, head and front legs compensating,
     *  hind legs folded under and shifted so the haunches rest on the ground. */
    public static final AnimationDefinition SIT = AnimationDefinition.Builder.withLength(1.0f).looping()
            .addAnimation("body", Keyframes.rot(
                    0f, -28f, 0f, 0f,    1f, -28f, 0f, 0f))
            .addAnimation("body", Keyframes.pos(
                    0f, 0f, -2.5f, 0f,      1f, 0f, -2.5f, 0f))
            .addAnimation("head", Keyframes.rot(
                    0f, 28f, 0f, 0f,     1f, 28f, 0f, 0f))
            .addAnimation("front_right_leg", Keyframes.rot(
                    0f, 28f, 0f, 0f,  1f, 28f, 0f, 0f))
            .addAnimation("front_left_leg", Keyframes.rot(
                    0f, 28f, 0f, 0f,   1f, 28f, 0f, 0f))
            .addAnimation("back_right_leg", Keyframes.rot(
                    0f, -80f, 0f, 0f,     1f, -80f, 0f, 0f))
            .addAnimation("back_left_leg", Keyframes.rot(
                    0f, -80f, 0f, 0f,  1f, -80f, 0f, 0f))
            .addAnimation("back_right_leg", Keyframes.pos(
                    0f, 0f, -3f, 1.5f,       1f, 0f, -3f, 1.5f))
            .addAnimation("back_left_leg", Keyframes.pos(
                    0f, 0f, -3f, 1.5f,       1f, 0f, -3f, 1.5f))
            .build();

    /**
     * root is kept so every part can be reset each frame; head is cached for the look rotation.
     */
    private final ModelPart root, head;
    private final ModelPart[] tails = new ModelPart[MAX_TAILS];
    /**
     * Each tailMids[i] is the "mid" child of tails[i], so it inherits that tail's rotation and its
     * own rotation adds the curl on top.
     */
    private final ModelPart[] tailMids = new ModelPart[MAX_TAILS];

    public KitsuneModel(ModelPart root) {
        super(root);
        this.root = root;
        ModelPart body = root.getChild("body");
        this.head = body.getChild("head");
        for (int i = 0; i < MAX_TAILS; i++) {
            tails[i] = body.getChild("tail" + i);
            tailMids[i] = tails[i].getChild("mid");
        }
    }

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // The body box runs from z -5 to 6 around y 16, so the tails attach at z 5.5 near the rear
        // face and the head at z -4.5 near the front.
        PartDefinition body = root.addOrReplaceChild("body",
                CubeListBuilder.create().texOffs(0, 0).addBox(-3, -3, -5, 6, 6, 11),
                PartPose.offset(0, 16, 0));
        // Nine tails, two-part (root + mid) so they curl. The fan is applied
        // per-frame in setupAnim.
        for (int i = 0; i < MAX_TAILS; i++) {
            // Every tail gets the same offset and no rotation here; they only separate through the
            // yaw set in setupAnim.
            PartDefinition t = body.addOrReplaceChild("tail" + i, CubeListBuilder.create()
                            .texOffs(0, 24).addBox(-1.5f, -1.5f, 0, 3, 3, 6), PartPose.offset(0, -1, 5.5f));
            // Offset 5.5 along the tail starts the mid segment near the end of the 6-long root
            // box; its second box runs from 7 to 9 as the tip.
            t.addOrReplaceChild("mid", CubeListBuilder.create()
                            .texOffs(18, 24).addBox(-2, -2, 0, 4, 4, 7)
                            .texOffs(40, 24).addBox(-1.5f, -1.5f, 7, 3, 3, 2),
                    PartPose.offset(0, 0, 5.5f));
        }
        // Head + snout + ears, children of body so they move with it.
        body.addOrReplaceChild("head", CubeListBuilder.create()
                        .texOffs(34, 0).addBox(-3.5f, -3, -5, 7, 6, 5)
                        .texOffs(34, 11).addBox(-1.5f, 0, -8, 3, 3, 3)
                        .texOffs(46, 11).addBox(-3, -5, -3, 2, 2, 1)
                        .texOffs(52, 11).addBox(1, -5, -3, 2, 2, 1),
                PartPose.offset(0, -1.5f, -4.5f));

        // Legs sit at the root rather than under the body, so body pitch from SIT or CAST does not
        // carry them; those clips move the legs with their own channels.
        root.addOrReplaceChild("front_right_leg", CubeListBuilder.create().texOffs(0, 17).addBox(-1, 0, -1, 2, 5, 2), PartPose.offset(-1.8f, 19, -3.5f));
        root.addOrReplaceChild("front_left_leg", CubeListBuilder.create().texOffs(8, 17).addBox(-1, 0, -1, 2, 5, 2), PartPose.offset(1.8f, 19, -3.5f));
        root.addOrReplaceChild("back_right_leg", CubeListBuilder.create().texOffs(16, 17).addBox(-1, 0, -1, 2, 5, 2), PartPose.offset(-1.8f, 19, 4));
        root.addOrReplaceChild("back_left_leg", CubeListBuilder.create().texOffs(24, 17).addBox(-1, 0, -1, 2, 5, 2), PartPose.offset(1.8f, 19, 4));
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void setupAnim(KitsuneEntity kitsune, float limbSwing, float limbSwingAmount,
                          float ageInTicks, float netHeadYaw, float headPitch) {
        // Animations and the tail code write rotations and offsets every frame, so without this
        // reset values such as SIT's body drop would carry over after the fox stands up.
        root.getAllParts().forEach(ModelPart::resetPose);
        // The look angles arrive in degrees; because the head is a child of the body, this
        // rotation adds to any body pitch from SIT or CAST.
        head.yRot = netHeadYaw * Mth.DEG_TO_RAD;
        head.xRot = headPitch * Mth.DEG_TO_RAD;

        // Sit loop vs walk trot.
        if (kitsune.isInSittingPose()) {
            // While sitting, the trot is skipped entirely, so leg swing from movement has no
            // effect.
            animate(kitsune.sitAnimation, SIT, ageInTicks);
        } else {
            animateWalk(WALK, limbSwing, limbSwingAmount, 2.5f, 2.5f);
        }
        // Cast one-shot blended over the locomotion base.
        animate(kitsune.castAnimation, CAST, ageInTicks);

        // Cast flare envelope, falling 1→0 over the cast's 800 ms.
        float flare = 0f;
        // Before any cast, flare stays 0 and the tails rest at their base fan. For example, 400 ms
        // into a cast gives flare = 1 - 400/800 = 0.5, and from 800 ms on it stays at 0.
        if (kitsune.castAnimation.isStarted()) {
            flare = Math.max(0f, 1f - kitsune.castAnimation.getTimeInMillis(ageInTicks) / 800f);
        }

        // Tails with an index at or above count are hidden and skipped, so a count of zero or less
        // shows none and a count above nine shows all nine.
        int count = kitsune.tails();
        for (int i = 0; i < MAX_TAILS; i++) {
            ModelPart t = tails[i];
            t.visible = i < count;
            if (!t.visible) continue;
            // Spread visible tails evenly across the fan, widened by the flare, with a gentle sway.
            float base = (count == 1) ? 0f : (-1f + 2f * i / (count - 1)) * Math.min(1.1f, 0.25f * count);
            // The per-tail phase offset of i*0.9 staggers the sway so the tails do not move in
            // lockstep.
            float sway = Mth.sin(ageInTicks * 0.12f + i * 0.9f) * 0.18f;
            // A fresh cast (flare 1) widens the base fan by 40%, for example 1.1 to 1.54 rad on an
            // outer tail of five, while the sway is added unscaled.
            t.yRot = base * (1f + flare * 0.4f) + sway;
            // Tails lift 0.6 rad at rest and up to 1.1 rad at the start of a cast, plus a small
            // bob of ±0.08.
            t.xRot = 0.6f + flare * 0.5f + Mth.cos(ageInTicks * 0.09f + i) * 0.08f;
            // The mid segment pitches against the root's lift to form the curl, and its yaw
            // follows 80% of the root's sway so the tip trails.
            tailMids[i].xRot = -0.25f + Mth.sin(ageInTicks * 0.15f + i * 1.3f) * 0.15f;
            tailMids[i].yRot = sway * 0.8f;
        }
    }

}
