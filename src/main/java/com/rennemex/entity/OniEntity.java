/*
 * Defines a large hostile mob with a synced colour variant: finalizeSpawn picks the variant and
 * arms it, registerGoals orders smash, breath and melee attacks by priority, and save data keeps
 * the variant. Attacks and the roar are signalled by entity events that the server broadcasts and
 * handleEntityEvent turns into animation starts, so the animation states advance on the receiving
 * side.
 */
package com.rennemex.entity;

import com.rennemex.Compat;
import com.rennemex.entity.ai.OniFlameBreathGoal;
import com.rennemex.entity.ai.OniSmashGoal;
import com.rennemex.registry.ModItems;
import com.rennemex.registry.ModSounds;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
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
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * 鬼 — the kanabo-wielding ogre. Smashes the ground at close range, breathes
 * fire (or frost) at range, and hunts villagers and players alike.
 */
public class OniEntity extends Monster {
    /**
     * Variant ordinal, synced to clients and read back through Variant.byId.
     */
    private static final EntityDataAccessor<Integer> VARIANT =
            SynchedEntityData.defineId(OniEntity.class, EntityDataSerializers.INT);

    /**
     * Entity event ids matched in handleEntityEvent; the server broadcasts each one and it starts
     * one animation.
     */
    public static final byte EVENT_SMASH = 101;
    public static final byte EVENT_BREATH = 102;
    public static final byte EVENT_ROAR = 103;

    public enum Variant {
        RED, FROST;

        private static final Variant[] VALUES = values();

        public static Variant byId(int id) {
            // Any id outside 0..1 falls back to RED instead of throwing.
            return id >= 0 && id < VALUES.length ? VALUES[id] : RED;
        }
    }

    public final AnimationState swingAnimation = new AnimationState();
    public final AnimationState smashAnimation = new AnimationState();
    public final AnimationState breathAnimation = new AnimationState();
    public final AnimationState roarAnimation = new AnimationState();

    public OniEntity(EntityType<? extends OniEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // 90 health is 45 hearts, and 12 attack damage is six hearts per blow before armour.
        return Monster.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 90.0)
                .add(Attributes.MOVEMENT_SPEED, 0.26)
                .add(Attributes.ATTACK_DAMAGE, 12.0)
                .add(Attributes.FOLLOW_RANGE, 32.0);
    }

    /** Oni are rare: besides the usual monster rules, a natural spawn passes one time in four. */
    public static boolean checkOniSpawnRules(EntityType<OniEntity> type, ServerLevelAccessor level,
                                             EntitySpawnReason reason, BlockPos pos, RandomSource random) {
        // Other spawn reasons, such as spawn eggs or commands, skip the one-in-four roll but still
        // follow the monster rules.
        return Monster.checkMonsterSpawnRules(type, level, reason, pos, random)
                && (reason != EntitySpawnReason.NATURAL || random.nextInt(4) == 0);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // A new oni starts red until finalizeSpawn or loaded data sets its variant.
        builder.define(VARIANT, Variant.RED.ordinal());
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win: floating outranks everything, then smash, breath and plain melee, so
        // the special attacks are tried before the ordinary swing.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new OniSmashGoal(this));
        this.goalSelector.addGoal(2, new OniFlameBreathGoal(this));
        this.goalSelector.addGoal(3, new MeleeAttackGoal(this, 1.0, false));
        this.goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.8));
        this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 10.0f));
        this.goalSelector.addGoal(7, new RandomLookAroundGoal(this));

        // Retaliation comes first, then players, then villagers.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        this.targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, AbstractVillager.class, true));
    }

    public Variant variant() {
        return Variant.byId(this.entityData.get(VARIANT));
    }

    public void setVariant(Variant variant) {
        this.entityData.set(VARIANT, variant.ordinal());
    }

    public boolean isFrost() {
        return variant() == Variant.FROST;
    }

    /** Below half health the oni rages. */
    public boolean isEnraged() {
        // Example: at the default 90 max health, rage begins below 45.
        return getHealth() < getMaxHealth() * 0.5f;
    }

    @Nullable
    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                        EntitySpawnReason spawnType, @Nullable SpawnGroupData data) {
        // One oni in four is a frost oni.
        setVariant(level.getRandom().nextInt(4) == 0 ? Variant.FROST : Variant.RED);
        // Every oni that passes through finalizeSpawn is handed a kanabo in the main hand.
        setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.KANABO.get()));
        return super.finalizeSpawn(level, difficulty, spawnType, data);
    }

    @Override
    public void setTarget(@Nullable LivingEntity target) {
        // A roar when it first locks on to prey.
        if (target != null && getTarget() == null && !level().isClientSide()) {
            // Only the change from no target to a target roars, and only on the server, so
            // switching prey or clearing the target stays silent.
            playSound(ModSounds.ONI_ROAR.get(), 2.0F, 1.0F);
            level().broadcastEntityEvent(this, EVENT_ROAR);
        }
        super.setTarget(target);
    }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // Event 4 goes out before the damage, so clients start the swing whether or not the blow
        // lands.
        level.broadcastEntityEvent(this, (byte) 4);
        return super.doHurtTarget(level, target);
    }

    @Override
    public void handleEntityEvent(byte id) {
        // Runs for each received event; the matching animation restarts at the current tick, and
        // unknown ids go to the base class.
        if (id == 4) swingAnimation.start(tickCount);
        else if (id == EVENT_SMASH) smashAnimation.start(tickCount);
        else if (id == EVENT_BREATH) breathAnimation.start(tickCount);
        else if (id == EVENT_ROAR) roarAnimation.start(tickCount);
        else super.handleEntityEvent(id);
    }

    @Override
    public void addAdditionalSaveData(ValueOutput output) {
        // The tag is written in finally, so Compat.write runs even if the base save throws, though
        // then before Variant has been added.
        var tag = new CompoundTag();
        try {
            super.addAdditionalSaveData(output);
            tag.putInt("Variant", variant().ordinal());
        } finally {
            Compat.write(output, tag);
        }
    }

    @Override
    public void readAdditionalSaveData(ValueInput input) {
        // The extra tag is read before the base data; without a Variant key the current variant
        // stays, red for a new entity.
        var tag = Compat.read(input);
        super.readAdditionalSaveData(input);
        if (tag.contains("Variant")) {
            // The 0 default of getIntOr is RED, and byId guards any out-of-range value.
            setVariant(Variant.byId(tag.getIntOr("Variant", 0)));
        }
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.ONI_AMBIENT.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return ModSounds.ONI_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.ONI_DEATH.get();
    }
}
