/*
 * A hostile mob with a synced diving flag, a wing-spread value eased toward open whenever it dives
 * or is off the ground, and two animation states started by entity events. Its goals put the dive
 * strike at priority 2 ahead of plain melee, and it targets whoever hurt it and then the nearest
 * seen player. Each melee attempt broadcasts event 4 so clients start the slash animation, and
 * event EVENT_LEAP starts the leap animation. It spawns holding a katana.
 */
package com.rennemex.entity;

import com.rennemex.entity.ai.TenguDiveStrikeGoal;
import com.rennemex.registry.ModItems;
import com.rennemex.registry.ModSounds;

import javax.annotation.Nullable;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

/**
 * 天狗 — the crow-winged swordsman. Leaps at distant foes and strikes on the
 * way down; its wings open while it is airborne.
 */
public class TenguEntity extends Monster {
    /**
     * Synced to clients so the wing easing in aiStep, which runs on both sides, reads the same
     * flag there.
     */
    private static final EntityDataAccessor<Boolean> DIVING =
            SynchedEntityData.defineId(TenguEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * Entity event id that handleEntityEvent maps to leapAnimation.
     */
    public static final byte EVENT_LEAP = 100;

    public final AnimationState slashAnimation = new AnimationState();
    public final AnimationState leapAnimation = new AnimationState();

    /** 0 = folded, 1 = fully spread; eased each tick. */
    public float wingSpread;
    /**
     * Last tick's spread, kept so it can be blended with wingSpread between ticks.
     */
    public float prevWingSpread;

    public TenguEntity(EntityType<? extends TenguEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Mob defaults plus 32 health, 0.3 movement speed, 6 attack damage and a 32-block follow
     * range.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 32.0)
                .add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.ATTACK_DAMAGE, 6.0)
                .add(Attributes.FOLLOW_RANGE, 32.0);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DIVING, false);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers take precedence: floating in water comes first, then the dive strike at 2,
        // which can pre-empt the melee goal at 3 when they compete.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(2, new TenguDiveStrikeGoal(this));
        this.goalSelector.addGoal(3, new MeleeAttackGoal(this, 1.2, false));
        this.goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.9));
        this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.goalSelector.addGoal(7, new RandomLookAroundGoal(this));

        // Striking back at an attacker outranks the nearest-player search; the true flag makes
        // that search require line of sight.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    public boolean isDiving() {
        return this.entityData.get(DIVING);
    }

    public void setDiving(boolean diving) {
        this.entityData.set(DIVING, diving);
    }

    @Nullable
    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                        EntitySpawnReason spawnType, @Nullable SpawnGroupData data) {
        // The katana goes into the main hand before the parent finishes the spawn, whatever the
        // spawn reason.
        setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.KATANA.get()));
        return super.finalizeSpawn(level, difficulty, spawnType, data);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // The wings carry the dive: no fall damage while diving.
        if (isDiving()) resetFallDistance();
        prevWingSpread = wingSpread;
        // The target is fully open while diving or off the ground and folded otherwise.
        float goal = isDiving() || !onGround() ? 1.0f : 0.0f;
        // Each tick closes 30% of the gap to the target: from folded, the spread goes 0.3, 0.51,
        // 0.657 and on toward 1 while airborne.
        wingSpread += (goal - wingSpread) * 0.3f;
    }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // Event 4 is sent before the hit is resolved, so the slash plays even when the attack does
        // no damage.
        level.broadcastEntityEvent(this, (byte) 4);
        return super.doHurtTarget(level, target);
    }

    @Override
    public void handleEntityEvent(byte id) {
        // Id 4 is taken here, so the parent never sees it for this mob; any id other than 4 and
        // EVENT_LEAP falls through to the parent.
        if (id == 4) slashAnimation.start(tickCount);
        else if (id == EVENT_LEAP) leapAnimation.start(tickCount);
        else super.handleEntityEvent(id);
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.TENGU_AMBIENT.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return ModSounds.TENGU_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.TENGU_DEATH.get();
    }
}
