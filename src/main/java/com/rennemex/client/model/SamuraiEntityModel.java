package com.rennemex.client.model;

import com.rennemex.client.render.compat.MobState;
import com.rennemex.client.render.compat.RenderData;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.KeyframeAnimation;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.LivingEntity;

/**
 * Base class for the mod's entity models. It takes the entity out of the
 * {@link com.rennemex.client.render.compat.MobState} and feeds it to the entity-based
 * {@link #setupAnim}, so subclasses animate from the entity directly.
 *
 * @param <E> the entity this model animates
 */
public abstract class SamuraiEntityModel<E extends LivingEntity> extends EntityModel<MobState> {
	protected SamuraiEntityModel(ModelPart root) {
		super(root);
	}

	@Override
	public final void setupAnim(MobState state) {
		super.setupAnim(state);
		E entity = RenderData.entity(state);
		// Without an entity the subclass animation is skipped, and the pose is left as the base
		// class set it.
		if (entity != null) {
			setupAnim(entity, state.walkAnimationPos, state.walkAnimationSpeed, state.ageInTicks, state.yRot, state.xRot);
		}
	}

	/**
	 * @param entity          the entity being rendered
	 * @param limbSwing       walk cycle position (climbs while moving)
	 * @param limbSwingAmount walk cycle speed (0 = standing still)
	 * @param ageInTicks      animation time in ticks, including the partial tick
	 * @param netHeadYaw      head yaw relative to the body, degrees
	 * @param headPitch       head pitch, degrees
	 */
	public abstract void setupAnim(E entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch);

	// Keyframe animations, baked lazily against the model's own root part and cached per definition.
	private final Map<AnimationDefinition, KeyframeAnimation> baked = new IdentityHashMap<>();

	/**
	 * Keyed by identity: pass the same definition instance every frame, such as a static constant.
	 * Otherwise each new instance is baked again and kept in the map.
	 */
	private KeyframeAnimation bake(AnimationDefinition definition) {
		// Baking binds the definition's part names to this model's root, so they must name parts
		// of this model.
		return baked.computeIfAbsent(definition, d -> d.bake(root()));
	}

	/** Plays a keyframe animation driven by an {@link AnimationState} at the given age in ticks. */
	protected void animate(AnimationState state, AnimationDefinition definition, float ageInTicks) {
		bake(definition).apply(state, ageInTicks);
	}

	/**
	 * Plays a looping walk-cycle style keyframe animation from the limb swing, blended with
	 * the swing amount so the gait eases in and out.
	 */
	protected void animateWalk(AnimationDefinition definition, float limbSwing, float limbSwingAmount, float maxSpeed, float scale) {
		bake(definition).applyWalk(limbSwing, limbSwingAmount, maxSpeed, scale);
	}
}
