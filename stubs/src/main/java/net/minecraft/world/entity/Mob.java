// Stand-in for Minecraft's Mob: goal and target selectors, target, navigation, look control, ambient sounds, spawning and melee.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;

public abstract class Mob extends LivingEntity {
    public final GoalSelector goalSelector = new GoalSelector();
    public final GoalSelector targetSelector = new GoalSelector();
    protected final PathNavigation navigation;
    protected final LookControl lookControl;
    @Nullable
    private LivingEntity target;
    public int ambientSoundTime;
    private boolean persistenceRequired;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.navigation = new PathNavigation(this);
        this.lookControl = new LookControl(this);
        if (!level.isClientSide()) registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0).add(Attributes.ATTACK_KNOCKBACK);
    }

    protected void registerGoals() {
    }

    /** Marks the mob as never despawning. */
    public void setPersistenceRequired() {
        this.persistenceRequired = true;
    }

    public boolean isPersistenceRequired() {
        return persistenceRequired;
    }

    @Nullable
    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(@Nullable LivingEntity target) {
        this.target = target;
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    public LookControl getLookControl() {
        return lookControl;
    }

    public void setJumping(boolean jumping) {
        this.jumping = jumping;
    }

    /** Clear sight from eye to eye: no solid block on the line between them. */
    public boolean hasLineOfSight(Entity other) {
        // Samples the eye-to-eye line every half block and stops at any solid block, with no range
        // limit; Minecraft instead casts a collision ray and gives false beyond 128 blocks.
        if (other.level() != level()) return false;
        Vec3 from = getEyePosition();
        Vec3 to = other.getEyePosition();
        double dist = from.distanceTo(to);
        for (double d = 0.5; d < dist; d += 0.5) {
            Vec3 at = from.add(to.subtract(from).scale(d / dist));
            if (level().getBlockState(net.minecraft.core.BlockPos.containing(at.x, at.y, at.z)).isSolid()) return false;
        }
        return true;
    }

    @Nullable
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason reason,
                                        @Nullable SpawnGroupData data) {
        // Returns the group data untouched, while Minecraft's Mob also rolls the follow range
        // bonus and left-handedness here.
        return data;
    }

    /** Hits the target with the attack damage attribute and the held weapon. */
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // Only the attribute damage and the weapon's hurtEnemy apply; Minecraft's Mob also adds
        // enchantment damage and knockback.
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        boolean hurt = target.hurtServer(level, damageSources().mobAttack(this), damage);
        if (hurt && target instanceof LivingEntity living) {
            ItemStack weapon = getMainHandItem();
            if (!weapon.isEmpty()) weapon.getItem().hurtEnemy(weapon, living, this);
        }
        return hurt;
    }

    public double getMeleeAttackRangeSqr(LivingEntity target) {
        double reach = getBbWidth() * 0.5 + target.getBbWidth() * 0.5 + 0.8;
        return reach * reach;
    }

    public boolean isWithinMeleeAttackRange(LivingEntity target) {
        return distanceToSqr(target) <= getMeleeAttackRangeSqr(target);
    }

    /** Interaction from a player; PASS when the mob does nothing with it. */
    public final InteractionResult interact(Player player, InteractionHand hand) {
        // Goes straight to mobInteract, while Minecraft's Mob first handles leashing and name
        // tags.
        return mobInteract(player, hand);
    }

    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    @Nullable
    protected SoundEvent getAmbientSound() {
        return null;
    }

    public int getAmbientSoundInterval() {
        return 80;
    }

    public void playAmbientSound() {
        SoundEvent sound = getAmbientSound();
        // Volume and pitch are fixed at 1.0 here, where Minecraft uses getSoundVolume and
        // getVoicePitch.
        if (sound != null) playSound(sound, 1.0F, 1.0F);
    }

    @Override
    public void baseTick() {
        super.baseTick();
        if (isAlive() && random.nextInt(1000) < ambientSoundTime++) {
            ambientSoundTime = -getAmbientSoundInterval();
            playAmbientSound();
        }
    }

    @Override
    protected void addAdditionalSaveData(net.minecraft.world.level.storage.ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putBoolean("PersistenceRequired", persistenceRequired);
    }

    @Override
    protected void readAdditionalSaveData(net.minecraft.world.level.storage.ValueInput input) {
        super.readAdditionalSaveData(input);
        persistenceRequired = input.getBooleanOr("PersistenceRequired", false);
    }

    @Override
    public void aiStep() {
        if (!level().isClientSide() && isAlive()) {
            targetSelector.tick();
            goalSelector.tick();
            navigation.tick();
            lookControl.tick();
        }
        super.aiStep();
    }
}
