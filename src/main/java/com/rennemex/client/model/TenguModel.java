/*
 * Builds and animates a winged humanoid whose head, arms and wings are children of the body, while
 * the legs hang from the root beside it. Each frame, setupAnim first resets every part to the
 * layer pose, then sets head look, a default sword-arm hold, the looping walk, the slash and leap
 * clips, and finally the wing angles from the entity's interpolated wing spread. Since the arms
 * sit under the body, translateToHand has to pass through the body's transform as well, and body
 * twists in the clips carry the arms and wings along.
 */
package com.rennemex.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.rennemex.RenneMexMod;
import com.rennemex.client.anim.Keyframes;
import com.rennemex.entity.TenguEntity;

import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.model.ArmedModel;
import net.minecraft.client.model.HeadedModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;

/**
 * The Tengu: a winged humanoid with a long-nosed mask. The wings unfurl and flap with the
 * {@link TenguEntity}'s wing spread.
 */
public class TenguModel extends SamuraiEntityModel<TenguEntity> implements ArmedModel, HeadedModel {
	public static final ModelLayerLocation LAYER = new ModelLayerLocation(RenneMexMod.id("tengu"), "main");

	// Keyframe animations: the walk loops off the limb swing, slash and leap play from the
	// AnimationStates the entity carries.
	public static final AnimationDefinition WALK = AnimationDefinition.Builder.withLength(1.0F).looping()
		.addAnimation("right_leg", Keyframes.rot(0.0F, 28.0F,0.0F,0.0F, 0.5F, -28.0F,0.0F,0.0F, 1.0F, 28.0F,0.0F,0.0F))
		.addAnimation("left_leg", Keyframes.rot(0.0F, -28.0F,0.0F,0.0F, 0.5F, 28.0F,0.0F,0.0F, 1.0F, -28.0F,0.0F,0.0F))
		.addAnimation("left_arm", Keyframes.rot(0.0F, 22.0F,0.0F,0.0F, 0.5F, -22.0F,0.0F,0.0F, 1.0F, 22.0F,0.0F,0.0F))
		.addAnimation("right_arm", Keyframes.rot(0.0F, -8.0F,0.0F,0.0F, 0.5F, 6.0F,0.0F,0.0F, 1.0F, -8.0F,0.0F,0.0F))
		.build();

	/**
	 * Right arm rises to -165 degrees pitch by 0.12s, sweeps across to 45 degrees yaw by 0.28s,
	 * and returns by 0.55s, while the body yaws -22 then 28 degrees to follow the cut.
	 */
	public static final AnimationDefinition SLASH = AnimationDefinition.Builder.withLength(0.55F)
		.addAnimation("right_arm", Keyframes.rot(0.0F, -20.0F,0.0F,0.0F, 0.12F, -165.0F,-25.0F,15.0F, 0.28F, -25.0F,45.0F,0.0F, 0.55F, -20.0F,0.0F,0.0F))
		.addAnimation("left_arm", Keyframes.rot(0.0F, 0.0F,0.0F,0.0F, 0.12F, -45.0F,0.0F,-25.0F, 0.28F, 10.0F,0.0F,-10.0F, 0.55F, 0.0F,0.0F,0.0F))
		.addAnimation("body", Keyframes.rot(0.0F, 0.0F,0.0F,0.0F, 0.12F, 0.0F,-22.0F,0.0F, 0.28F, 0.0F,28.0F,0.0F, 0.55F, 0.0F,0.0F,0.0F))
		.build();

	/**
	 * Not looping, so it plays from the entity's leapAnimation state: legs tuck forward and the
	 * sword arm lifts to -150 degrees at 0.20s, then settle by 0.70s.
	 */
	public static final AnimationDefinition LEAP = AnimationDefinition.Builder.withLength(0.70F)
		.addAnimation("right_leg", Keyframes.rot(0.0F, 0.0F,0.0F,0.0F, 0.20F, -65.0F,0.0F,0.0F, 0.70F, -15.0F,0.0F,0.0F))
		.addAnimation("left_leg", Keyframes.rot(0.0F, 0.0F,0.0F,0.0F, 0.20F, -55.0F,0.0F,0.0F, 0.70F, -10.0F,0.0F,0.0F))
		.addAnimation("left_arm", Keyframes.rot(0.0F, 0.0F,0.0F,0.0F, 0.20F, 50.0F,0.0F,-30.0F, 0.70F, 10.0F,0.0F,-10.0F))
		.addAnimation("right_arm", Keyframes.rot(0.0F, 0.0F,0.0F,0.0F, 0.20F, -150.0F,0.0F,20.0F, 0.70F, -40.0F,0.0F,0.0F))
		.addAnimation("body", Keyframes.rot(0.0F, 0.0F,0.0F,0.0F, 0.20F, 25.0F,0.0F,0.0F, 0.70F, 5.0F,0.0F,0.0F))
		.build();

	private final ModelPart root;
	/**
	 * A child of body, so its yaw and pitch are relative to the torso, not the root.
	 */
	private final ModelPart head;
	private final ModelPart body;
	private final ModelPart rightArm;
	private final ModelPart leftArm;
	private final ModelPart rightWing;
	private final ModelPart leftWing;

	/**
	 * Names looked up here must match those in createLayer; head, arms and wings are reached
	 * through body because that is where createLayer puts them.
	 */
	public TenguModel(ModelPart root) {
		super(root);
		this.root = root;
		this.body = root.getChild("body");
		this.head = body.getChild("head");
		this.rightArm = body.getChild("right_arm");
		this.leftArm = body.getChild("left_arm");
		this.rightWing = body.getChild("right_wing");
		this.leftWing = body.getChild("left_wing");
	}

	public static LayerDefinition createLayer() {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.getRoot();

		// 128x64 sheet. Body 9x12x5, arms 4x12x4, legs 4x13x4, head 8x8x8 with the mask boxes in
		// front. Negative y is up; the body and legs hang from y = 11.
		PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create()
			.texOffs(0, 16).addBox(-4.5F, -12.0F, -2.5F, 9.0F, 12.0F, 5.0F)
			.texOffs(28, 16).addBox(-5.0F, -2.0F, -3.0F, 10.0F, 6.0F, 6.0F),
			PartPose.offset(0.0F, 11.0F, 0.0F));

		// Offset -12 puts the neck at the top of the 12-tall body box; the mask boxes start at z
		// -7.5 and -6.5, in front of the head's face at z -4.
		body.addOrReplaceChild("head", CubeListBuilder.create()
			.texOffs(0, 0).addBox(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F)
			.texOffs(32, 0).addBox(-1.5F, -4.5F, -7.5F, 3.0F, 2.0F, 4.0F)
			.texOffs(46, 0).addBox(-1.0F, -2.5F, -6.5F, 2.0F, 1.0F, 3.0F)
			.texOffs(56, 0).addBox(-1.5F, -10.0F, -2.5F, 3.0F, 2.0F, 3.0F),
			PartPose.offset(0.0F, -12.0F, 0.0F));
		// The wings hang from the upper back; the left one uses a mirrored texture.
		body.addOrReplaceChild("right_wing", CubeListBuilder.create().texOffs(64, 20)
			.addBox(-10.0F, -2.0F, 0.0F, 10.0F, 18.0F, 1.0F),
			PartPose.offset(-2.0F, -11.0F, 2.5F));
		// Its box grows toward +x from the pivot where the right wing's grows toward -x, and
		// mirror() flips the texture to match.
		body.addOrReplaceChild("left_wing", CubeListBuilder.create().texOffs(86, 20).mirror()
			.addBox(0.0F, -2.0F, 0.0F, 10.0F, 18.0F, 1.0F),
			PartPose.offset(2.0F, -11.0F, 2.5F));

		PartDefinition rightArm = body.addOrReplaceChild("right_arm", CubeListBuilder.create()
			.texOffs(0, 33).addBox(-3.0F, -1.0F, -2.0F, 4.0F, 12.0F, 4.0F),
			PartPose.offset(-5.5F, -10.0F, 0.0F));
		rightArm.addOrReplaceChild("sleeve", CubeListBuilder.create()
			.texOffs(32, 33).addBox(-3.5F, 0.0F, -2.5F, 5.0F, 6.0F, 5.0F),
			PartPose.ZERO);
		PartDefinition leftArm = body.addOrReplaceChild("left_arm", CubeListBuilder.create()
			.texOffs(16, 33).addBox(-1.0F, -1.0F, -2.0F, 4.0F, 12.0F, 4.0F),
			PartPose.offset(5.5F, -10.0F, 0.0F));
		leftArm.addOrReplaceChild("sleeve", CubeListBuilder.create()
			.texOffs(52, 33).addBox(-1.5F, 0.0F, -2.5F, 5.0F, 6.0F, 5.0F),
			PartPose.ZERO);

		// Pivot y 11 plus the 13-tall box puts the soles at y 24; the second box at y 12 is a flat
		// plate reaching forward to z -4.
		root.addOrReplaceChild("right_leg", CubeListBuilder.create()
			.texOffs(64, 0).addBox(-2.0F, 0.0F, -2.0F, 4.0F, 13.0F, 4.0F)
			.texOffs(96, 0).addBox(-2.0F, 12.0F, -4.0F, 4.0F, 1.0F, 3.0F),
			PartPose.offset(-2.2F, 11.0F, 0.0F));
		root.addOrReplaceChild("left_leg", CubeListBuilder.create()
			.texOffs(80, 0).addBox(-2.0F, 0.0F, -2.0F, 4.0F, 13.0F, 4.0F)
			.texOffs(96, 4).addBox(-2.0F, 12.0F, -4.0F, 4.0F, 1.0F, 3.0F),
			PartPose.offset(2.2F, 11.0F, 0.0F));
		// Must match the 128x64 texture sheet or the texOffs coordinates above land in the wrong
		// place.
		return LayerDefinition.create(mesh, 128, 64);
	}

	@Override
	public ModelPart getHead() {
		return head;
	}

	@Override
	public void setupAnim(TenguEntity tengu, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// Clears last frame's rotations so values set below, and the clip offsets, start from the
		// layer pose each frame.
		root.getAllParts().forEach(ModelPart::resetPose);

		// The incoming angles are in degrees; ModelPart rotations are in radians.
		head.yRot = netHeadYaw * Mth.DEG_TO_RAD;
		head.xRot = headPitch * Mth.DEG_TO_RAD;

		// Default hold before the animations: sword arm slightly forward.
		rightArm.xRot = -0.35F;

		// The hold above is set before the clips so they are applied over it.
		animateWalk(WALK, limbSwing, limbSwingAmount, 2.0F, 2.5F);
		animate(tengu.slashAnimation, SLASH, ageInTicks);
		animate(tengu.leapAnimation, LEAP, ageInTicks);

		// Wings: the spread is interpolated between ticks; the wings open and flap harder as it grows.
		float partialTick = ageInTicks - tengu.tickCount;
		float spread = Mth.lerp(partialTick, tengu.prevWingSpread, tengu.wingSpread);
		// Scaled by spread, so a spread of 0 gives no flap and a spread of 1 gives a swing of up
		// to 0.35 radians.
		float flap = Mth.sin(ageInTicks * 1.1F) * 0.35F * spread;
		float tremor = Mth.sin(ageInTicks * 0.10F) * 0.04F;
		// Spread 0 gives -1.30 radians and spread 1 gives -0.10, e.g. 0.5 gives -0.70.
		rightWing.yRot = Mth.lerp(spread, -1.30F, -0.10F);
		// The left wing mirrors yaw and roll by negation but shares the same pitch, since pitch is
		// symmetric across the body.
		leftWing.yRot = -rightWing.yRot;
		rightWing.zRot = Mth.lerp(spread, 0.15F, -0.25F) + flap + tremor;
		leftWing.zRot = -rightWing.zRot;
		rightWing.xRot = Mth.lerp(spread, 0.25F, 0.0F);
		leftWing.xRot = rightWing.xRot;
	}

	/** Moves the pose stack to the given hand, through the body the arms hang from. */
	public void translateToHand(EntityRenderState state, HumanoidArm side, PoseStack poseStack) {
		// Root then body then arm, in that order, since each transform is relative to its
		// parent's.
		root.translateAndRotate(poseStack);
		body.translateAndRotate(poseStack);
		(side == HumanoidArm.RIGHT ? rightArm : leftArm).translateAndRotate(poseStack);
	}
}
