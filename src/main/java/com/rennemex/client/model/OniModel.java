/*
 * Builds and animates the oni's part tree: createLayer defines the parts, the constructor looks
 * them up by name, and setupAnim poses them each frame from the entity's state. Five keyframe
 * clips drive named parts. The walk clip follows limb movement, and swing, smash, breath and roar
 * play from the entity's animation states. After the clips, setupAnim adds two procedural touches:
 * horns that grow and shake with fury, and shoulder plates that open as the arms lift.
 * translateToRightHand walks the same right-arm chain, so it reflects whatever pose setupAnim last
 * left.
 */
package com.rennemex.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.rennemex.RenneMexMod;
import com.rennemex.client.anim.Keyframes;
import com.rennemex.entity.OniEntity;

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
 * The oni's model: a torso with a head (horns, and a jaw with tusks), arms
 * with forearms and sode, and legs. A 128x128 texture.
 */
public class OniModel extends SamuraiEntityModel<OniEntity> {

    public static final ModelLayerLocation LAYER =
            new ModelLayerLocation(RenneMexMod.id("oni"), "main");

    /**
     * This looping clip is 1.4 long. Each Keyframes.rot list runs in groups of four: a time, then
     * three values. Each part's first and last groups match, so the loop has no jump. The legs and
     * the left arm swing in opposite phase, and the body's last value alternates between 3 and -3.
     */
    public static final AnimationDefinition WALK = AnimationDefinition.Builder.withLength(1.4f).looping()
            .addAnimation("right_leg", Keyframes.rot(0, 22, 0, 0, 0.7f, -22, 0, 0, 1.4f, 22, 0, 0))
            .addAnimation("left_leg", Keyframes.rot(0, -22, 0, 0, 0.7f, 22, 0, 0, 1.4f, -22, 0, 0))
            .addAnimation("left_arm", Keyframes.rot(0, 14, 0, -8, 0.7f, -14, 0, -8, 1.4f, 14, 0, -8))
            .addAnimation("right_arm", Keyframes.rot(0, -10, 0, 8, 0.7f, 8, 0, 8, 1.4f, -10, 0, 8))
            .addAnimation("body", Keyframes.rot(0, 0, 0, 3, 0.7f, 0, 0, -3, 1.4f, 0, 0, 3))
            .build();

    /**
     * This one-shot clip is 0.6 long. The right arm winds up to its extreme at 0.2 and follows
     * through by 0.38, while the body's middle value swings -15 then 18. The right arm ends on
     * -10, 0, 8, which is both its start and the walk's first right-arm key.
     */
    public static final AnimationDefinition SWING = AnimationDefinition.Builder.withLength(0.6f)
            .addAnimation("right_arm", Keyframes.rot(0, -10, 0, 8, 0.2f, -125, 0, 25, 0.38f, -20, 0, 0, 0.6f, -10, 0, 8))
            .addAnimation("body", Keyframes.rot(0, 0, 0, 0, 0.2f, 0, -15, 0, 0.38f, 0, 18, 0, 0.6f, 0, 0, 0))
            .build();

    /**
     * Both arms rise together until 0.8 and drop by 0.95 as the body and head lean back, then
     * forward. The jaw stays shut until 0.9, opens to 30 on the same 0.95 key as the downswing,
     * and closes again by 1.3, before the 1.5 clip ends.
     */
    public static final AnimationDefinition SMASH = AnimationDefinition.Builder.withLength(1.5f)
            .addAnimation("right_arm", Keyframes.rot(0, -10, 0, 8, 0.8f, -175, 0, -12, 0.95f, -35, 0, 0, 1.5f, -10, 0, 8))
            .addAnimation("left_arm", Keyframes.rot(0, 0, 0, -8, 0.8f, -175, 0, 12, 0.95f, -35, 0, 0, 1.5f, 0, 0, -8))
            .addAnimation("body", Keyframes.rot(0, 0, 0, 0, 0.8f, -16, 0, 0, 0.95f, 24, 0, 0, 1.5f, 0, 0, 0))
            .addAnimation("head", Keyframes.rot(0, 0, 0, 0, 0.8f, -20, 0, 0, 0.95f, 15, 0, 0, 1.5f, 0, 0, 0))
            .addAnimation("jaw", Keyframes.rot(0, 0, 0, 0, 0.9f, 0, 0, 0, 0.95f, 30, 0, 0, 1.3f, 0, 0, 0))
            .build();

    /**
     * The head rears back by 0.4, then drops as the jaw opens to 38. Both hold that pose from 0.55
     * to 1.8 and return to zero at 2.0.
     */
    public static final AnimationDefinition BREATH = AnimationDefinition.Builder.withLength(2.0f)
            .addAnimation("head", Keyframes.rot(0, 0, 0, 0, 0.4f, -28, 0, 0, 0.55f, 8, 0, 0, 1.8f, 8, 0, 0, 2.0f, 0, 0, 0))
            .addAnimation("jaw", Keyframes.rot(0, 0, 0, 0, 0.4f, 0, 0, 0, 0.55f, 38, 0, 0, 1.8f, 38, 0, 0, 2.0f, 0, 0, 0))
            .addAnimation("body", Keyframes.rot(0, 0, 0, 0, 0.4f, -10, 0, 0, 0.55f, 6, 0, 0, 2.0f, 0, 0, 0))
            .build();

    /**
     * The arms spread mirror-wise, with opposite signs on the last value. Like the head and jaw,
     * they are held from 0.3 to 1.0 and released by 1.3.
     */
    public static final AnimationDefinition ROAR = AnimationDefinition.Builder.withLength(1.3f)
            .addAnimation("head", Keyframes.rot(0, 0, 0, 0, 0.3f, -32, 0, 0, 1.0f, -28, 0, 0, 1.3f, 0, 0, 0))
            .addAnimation("jaw", Keyframes.rot(0, 0, 0, 0, 0.3f, 42, 0, 0, 1.0f, 40, 0, 0, 1.3f, 0, 0, 0))
            .addAnimation("right_arm", Keyframes.rot(0, 0, 0, 0, 0.3f, -30, 0, 55, 1.0f, -30, 0, 60, 1.3f, 0, 0, 0))
            .addAnimation("left_arm", Keyframes.rot(0, 0, 0, 0, 0.3f, -30, 0, -55, 1.0f, -30, 0, -60, 1.3f, 0, 0, 0))
            .addAnimation("body", Keyframes.rot(0, 0, 0, 0, 0.3f, -12, 0, 0, 1.0f, -10, 0, 0, 1.3f, 0, 0, 0))
            .build();

    /**
     * These parts are cached because setupAnim or translateToRightHand touches them every frame.
     * The left arm is not held; setupAnim looks it up by name instead.
     */
    private final ModelPart root;
    private final ModelPart head;
    private final ModelPart rightArm;
    private final ModelPart rightForearm;
    private final ModelPart rightHorn;
    private final ModelPart leftHorn;
    private final ModelPart rightSode;
    private final ModelPart leftSode;

    public OniModel(ModelPart root) {
        super(root);
        this.root = root;
        // Each lookup follows the parent chain built in createLayer, for example body, then
        // right_arm, then forearm. Renaming or re-parenting a part there without changing these
        // paths makes getChild fail when the model is built.
        this.head = root.getChild("body").getChild("head");
        this.rightArm = root.getChild("body").getChild("right_arm");
        this.rightForearm = rightArm.getChild("forearm");
        this.rightHorn = head.getChild("right_horn");
        this.leftHorn = head.getChild("left_horn");
        this.rightSode = rightArm.getChild("sode");
        this.leftSode = root.getChild("body").getChild("left_arm").getChild("sode");
    }

    /**
     * Coordinates are model pixels with y growing downward. The body pivot sits at y 8 and the
     * torso reaches 18 up from it, so the torso spans y -10 to 8. The legs hang from y 8 and are
     * 16 long, so they end at y 24. Child offsets are measured from the parent's pivot: the head
     * at -18 sits on the torso top, and the arms at x ±7 sit on its 14-wide sides.
     */
    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        PartDefinition body = root.addOrReplaceChild("body",
                CubeListBuilder.create()
                        // torso
                        .texOffs(0, 20).addBox(-7, -18, -4.5f, 14, 18, 9)
                        .texOffs(46, 20).addBox(-6, -9, -6.5f, 12, 8, 2)
                        // loincloth
                        .texOffs(46, 30).addBox(-7, -1, -4.5f, 14, 6, 9),
                PartPose.offset(0, 8, 0));

        PartDefinition head = body.addOrReplaceChild("head",
                CubeListBuilder.create()
                        // skull
                        .texOffs(0, 0).addBox(-5, -10, -5, 10, 10, 10)
                        .texOffs(68, 0).addBox(-5.5f, -11, 0, 11, 8, 6)
                        .texOffs(92, 20).addBox(-5, -7.5f, -5.6f, 10, 2, 1),
                PartPose.offset(0, -18, -1));

        // Right horn: a base with the tip as its child (the two curve together).
        PartDefinition rHorn = head.addOrReplaceChild("right_horn",
                CubeListBuilder.create().texOffs(102, 0).addBox(-1, -5, -1, 2, 5, 2),
                PartPose.offsetAndRotation(-3, -9.5f, -1.5f, -0.20f, 0, -0.35f));
        // The tip's pivot at -4.5 sits 0.5 inside the top of the 5-high base. Its z turn of 0.55
        // opposes the base's -0.35, so the horn leans out and the tip curls back. As a child, the
        // tip takes the horn's swell and quiver from setupAnim.
        rHorn.addOrReplaceChild("tip",
                CubeListBuilder.create().texOffs(40, 91).addBox(-0.5f, -4, -0.5f, 1, 4, 1),
                PartPose.offsetAndRotation(0, -4.5f, 0, -0.25f, 0, 0.55f));

        PartDefinition lHorn = head.addOrReplaceChild("left_horn",
                CubeListBuilder.create().texOffs(110, 0).addBox(-1, -5, -1, 2, 5, 2),
                PartPose.offsetAndRotation(3, -9.5f, -1.5f, -0.20f, 0, 0.35f));
        // This mirrors the right horn: the x offset and both z turns flip sign.
        lHorn.addOrReplaceChild("tip",
                CubeListBuilder.create().texOffs(44, 91).addBox(-0.5f, -4, -0.5f, 1, 4, 1),
                PartPose.offsetAndRotation(0, -4.5f, 0, -0.25f, 0, -0.55f));

        // The jaw, with the tusks as its children (they open together).
        PartDefinition jaw = head.addOrReplaceChild("jaw",
                CubeListBuilder.create().texOffs(40, 0).addBox(-4, 0, -5, 8, 3, 6),
                PartPose.offset(0, -2, -0.5f));
        // With a zero pose the tusks sit on the jaw's pivot, so the jaw keys in SMASH, BREATH and
        // ROAR carry them. Their boxes rise 2 above the jaw and sit at z -5.2, just ahead of the
        // jaw's front at -5.
        jaw.addOrReplaceChild("tusks",
                CubeListBuilder.create()
                        .texOffs(118, 0).addBox(-3.5f, -2, -5.2f, 1, 2, 1)
                        .texOffs(122, 0).addBox(2.5f, -2, -5.2f, 1, 2, 1),
                PartPose.ZERO);

        // Arms: the forearms are children, so that elbow poses carry through to the hands.
        PartDefinition rArm = body.addOrReplaceChild("right_arm",
                CubeListBuilder.create().texOffs(0, 47).addBox(-6.5f, -2, -3.5f, 7, 14, 7),
                PartPose.offset(-7, -16, 0));
        // The elbow pivot at y 11 lies inside the upper arm, which spans -2 to 12, so the two
        // overlap by 1. The x offset of -3 centres the forearm under the upper arm box, which
        // spans -6.5 to 0.5.
        rArm.addOrReplaceChild("forearm",
                CubeListBuilder.create().texOffs(56, 47).addBox(-3, 0, -3, 6, 12, 6),
                PartPose.offset(-3, 11, 0));
        // A z turn of 0.30 is the same base that setupAnim writes before adding the arm-raise
        // term.
        rArm.addOrReplaceChild("sode",
                CubeListBuilder.create().texOffs(0, 91).addBox(-2, 0, -4, 2, 8, 8),
                PartPose.offsetAndRotation(-6.5f, -3, 0, 0, 0, 0.30f));

        PartDefinition lArm = body.addOrReplaceChild("left_arm",
                CubeListBuilder.create().texOffs(28, 47).addBox(-0.5f, -2, -3.5f, 7, 14, 7),
                PartPose.offset(7, -16, 0));
        lArm.addOrReplaceChild("forearm",
                CubeListBuilder.create().texOffs(80, 47).addBox(-3, 0, -3, 6, 12, 6),
                PartPose.offset(3, 11, 0));
        // This mirrors the right sode, so setupAnim writes -0.30 as its base.
        lArm.addOrReplaceChild("sode",
                CubeListBuilder.create().texOffs(20, 91).addBox(0, 0, -4, 2, 8, 8),
                PartPose.offsetAndRotation(6.5f, -3, 0, 0, 0, -0.30f));

        root.addOrReplaceChild("right_leg",
                CubeListBuilder.create().texOffs(0, 68).addBox(-3.5f, 0, -3.5f, 7, 16, 7),
                PartPose.offset(-3.8f, 8, 0));
        root.addOrReplaceChild("left_leg",
                CubeListBuilder.create().texOffs(28, 68).addBox(-3.5f, 0, -3.5f, 7, 16, 7),
                PartPose.offset(3.8f, 8, 0));

        // The size must match the texture sheet, and every texOffs region has to fit within
        // 128x128.
        return LayerDefinition.create(mesh, 128, 128);
    }

    @Override
    public void setupAnim(OniEntity oni, float limbSwing, float limbSwingAmount,
                          float ageInTicks, float netHeadYaw, float headPitch) {
        // Every part goes back to its layer pose first because later steps add to rotations, such
        // as the horn quiver. Without this reset, those additions would stack frame after frame.
        root.getAllParts().forEach(ModelPart::resetPose);
        // The head follows only part of the gaze.
        head.yRot = netHeadYaw * Mth.DEG_TO_RAD * 0.8f;
        head.xRot = headPitch * Mth.DEG_TO_RAD * 0.6f;
        // Relaxed stance: hanging arms with the elbows slightly bent.
        rightArm.xRot = -0.15f;
        rightForearm.xRot = -0.55f;

        animateWalk(WALK, limbSwing, limbSwingAmount, 1.6f, 2.0f);

        // The clips run in a fixed order after the walk, each from its animation state on the
        // entity.
        animate(oni.swingAnimation, SWING, ageInTicks);
        animate(oni.smashAnimation, SMASH, ageInTicks);
        animate(oni.breathAnimation, BREATH, ageInTicks);
        animate(oni.roarAnimation, ROAR, ageInTicks);

        // Enraged or roaring: the horns swell and quiver.
        float fury = (oni.isEnraged() ? 0.6f : 0.0f) + (oni.roarAnimation.isStarted() ? 0.5f : 0.0f);
        // fury is 0.6 when enraged, 0.5 when roaring, and 1.1 for both. Multiplied by 0.35 that
        // gives 0.21, 0.175 and 0.385, with the last capped to 0.35. The horns therefore scale to
        // 1.21, 1.175 or 1.35.
        float swell = 1.0f + Math.min(0.35f, fury * 0.35f);
        // The quiver is a sine of age with amplitude 0.04 × fury, about ±0.044 at a fury of 1.1.
        // It is zero when calm.
        float quiver = fury > 0.0f ? Mth.sin(ageInTicks * 1.9f) * 0.04f * fury : 0.0f;
        // Scale is assigned rather than added, so it cannot grow across frames.
        rightHorn.xScale = rightHorn.zScale = rightHorn.yScale = swell;
        leftHorn.xScale = leftHorn.zScale = leftHorn.yScale = swell;
        // The quiver is added to the reset z turn with opposite signs, so the two horns move
        // mirror-wise.
        rightHorn.zRot += quiver;
        leftHorn.zRot -= quiver;

        // The shoulder plates (sode) open as the arm is raised.
        float rRaise = Math.max(0, -rightArm.xRot - 1.0f);
        // The raise counts only past 1 of forward lift, and xRot is read after the clips. For
        // example, an xRot of -2.0 gives 1.0 and a zRot of 0.55, while the resting -0.15 gives 0
        // and keeps 0.30.
        rightSode.zRot = 0.30f + rRaise * 0.25f;
        // The sign is flipped for the left side, so that plate opens the other way.
        float lRaise = Math.max(0, -root.getChild("body").getChild("left_arm").xRot - 1.0f);
        leftSode.zRot = -0.30f - lRaise * 0.25f;
    }

    /** Right-hand space: 11 px below the forearm's pivot. */
    public void translateToRightHand(PoseStack poseStack) {
        // Transforms are applied from parent to child, because each is relative to the one before.
        // The current pose is used, so call this after setupAnim.
        root.translateAndRotate(poseStack);
        root.getChild("body").translateAndRotate(poseStack);
        rightArm.translateAndRotate(poseStack);
        rightForearm.translateAndRotate(poseStack);
        // 11 model pixels become blocks at 16 per block. That point lies 1 above the forearm box's
        // lower end at 12.
        poseStack.translate(0.0f, 11 / 16.0f, 0.0f);
    }
}
