/*
 * A tamable mob whose tail count, from 1 to 9 and synced to clients, sets its maximum health. The
 * tail count is rolled at spawn, inherited with a chance to grow on breeding, and saved with the
 * entity. On the server, a landed hit may trigger a blink teleport, limited by a cooldown that
 * aiStep counts down. The client draws spirit-flame particles and drives the sit and cast
 * animations from pose and entity events. Glow berries are both the taming offering and the
 * breeding food, and owners toggle sitting by interacting with any other item.
 */
package com.rennemex.entity;

import com.rennemex.Compat;
import com.rennemex.entity.ai.KitsuneFoxfireGoal;
import com.rennemex.registry.ModEntities;
import com.rennemex.registry.ModParticles;
import com.rennemex.registry.ModSounds;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.EventHooks;

public class KitsuneEntity extends TamableAnimal {
    /**
     * Tail count lives in synced entity data so the client can read it; its default of 1 is
     * registered in defineSynchedData.
     */
    private static final EntityDataAccessor<Integer> TAILS =
            SynchedEntityData.defineId(KitsuneEntity.class, EntityDataSerializers.INT);

    /**
     * Ids sent through broadcastEntityEvent and intercepted in handleEntityEvent before super sees
     * them, so they must not reuse ids the parent classes handle, such as 6 and 7 below.
     */
    public static final byte EVENT_CAST = 104;
    public static final byte EVENT_BLINK = 105;

    public static final Ingredient OFFERING = Ingredient.of(Items.GLOW_BERRIES);

    public final AnimationState castAnimation = new AnimationState();
    public final AnimationState sitAnimation = new AnimationState();

    /**
     * Ticks until another blink is allowed: set to 60 after a successful blink, decremented in
     * aiStep, checked only on the server, and not saved, so a reloaded kitsune starts at 0.
     */
    private int blinkCooldown;

    public KitsuneEntity(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    /**
     * The 24.0 health here matches what setTails(1) produces; setTails replaces the base value
     * whenever tails are set.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return TamableAnimal.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 24.0)
                .add(Attributes.MOVEMENT_SPEED, 0.32)
                .add(Attributes.ATTACK_DAMAGE, 4.0)
                .add(Attributes.FOLLOW_RANGE, 24.0);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(TAILS, 1);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win when goals compete for the same controls, so an ordered sit blocks
        // foxfire, melee and following.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new SitWhenOrderedToGoal(this));
        this.goalSelector.addGoal(2, new KitsuneFoxfireGoal(this));
        this.goalSelector.addGoal(3, new MeleeAttackGoal(this, 1.3, true));
        this.goalSelector.addGoal(4, new FollowOwnerGoal(this, 1.2, 8.0f, 2.0f));
        this.goalSelector.addGoal(5, new TemptGoal(this, 1.0, OFFERING, false));
        this.goalSelector.addGoal(6, new BreedGoal(this, 1.0));
        this.goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 0.9));
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.goalSelector.addGoal(9, new RandomLookAroundGoal(this));

        // Targeting order: defend the owner, then join the owner's attacks, then retaliate and
        // alert nearby kitsune.
        this.targetSelector.addGoal(1, new OwnerHurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new OwnerHurtTargetGoal(this));
        this.targetSelector.addGoal(3, new HurtByTargetGoal(this).setAlertOthers());
    }

    public int tails() {
        return this.entityData.get(TAILS);
    }

    public void setTails(int tails) {
        // Max health is 20 plus 4 per tail, e.g. 1 tail gives 24 and 9 tails give 56; health is
        // then refilled, so calling this on a wounded kitsune also heals it.
        this.entityData.set(TAILS, Mth.clamp(tails, 1, 9));
        this.getAttribute(Attributes.MAX_HEALTH).setBaseValue(20.0 + tails * 4.0);
        this.setHealth(this.getMaxHealth());
    }

    @Nullable
    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                        EntitySpawnReason spawnType, @Nullable SpawnGroupData data) {
        // One roll picks the band: 0.01 gives 9 tails, 0.07 gives 5, and 0.5 falls through to a
        // second draw giving 1, 2 or 3.
        float roll = level.getRandom().nextFloat();
        // 2% nine-tailed, 10% five-tailed, otherwise 1-3.
        setTails(roll < 0.02f ? 9 : roll < 0.12f ? 5 : 1 + level.getRandom().nextInt(3));
        return super.finalizeSpawn(level, difficulty, spawnType, data);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Counts down on both sides, but only the server-side value gates blinkAway.
        if (blinkCooldown > 0) blinkCooldown--;
        // Client-only particles, about one tick in three when dark outside and one in ten
        // otherwise, placed on a 0.4-block ring around a point 0.6 blocks behind the body's
        // facing.
        if (level().isClientSide() && random.nextInt(level().isDarkOutside() ? 3 : 10) == 0) {
            double angle = random.nextDouble() * Math.PI * 2;
            Vec3 tail = position().add(Vec3.directionFromRotation(0, yBodyRot).scale(-0.6));
            level().addParticle(ModParticles.SPIRIT_FLAME.get(),
                    tail.x + Math.cos(angle) * 0.4,
                    getY() + 0.7 + random.nextDouble() * 0.4,
                    tail.z + Math.sin(angle) * 0.4,
                    0, 0.01, 0);
        }
        if (level().isClientSide()) {
            // Runs the sit animation only while the sitting pose holds and stops it otherwise.
            sitAnimation.animateWhen(isInSittingPose(), tickCount);
        }
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        boolean hurt = super.hurtServer(level, source, amount);
        // Blinks only after damage actually landed, the entity survived, the cooldown expired and
        // a 50% roll passes; a non-living damage source falls back to blinking from the kitsune's
        // own position.
        if (hurt && !level().isClientSide() && isAlive() && blinkCooldown <= 0
                && random.nextFloat() < 0.5f) {
            blinkAway(source.getEntity() instanceof LivingEntity attacker ? attacker : null);
        }
        return hurt;
    }

    /** The kitsune's defensive blink: teleport 4-8 blocks from the attacker (or from itself). */
    public boolean blinkAway(@Nullable LivingEntity from) {
        // Teleporting and effects happen only on the server; the client call returns false.
        if (!(level() instanceof ServerLevel server)) return false;
        Vec3 origin = from != null ? from.position() : this.position();
        // Up to 12 tries, each aiming 4 to 8 blocks horizontally from the origin at a height
        // offset of -2 to +2; randomTeleport decides whether the spot is usable.
        for (int attempt = 0; attempt < 12; attempt++) {
            double angle = random.nextDouble() * Math.PI * 2;
            double dist = 4.0 + random.nextDouble() * 4.0;
            double tx = origin.x + Math.cos(angle) * dist;
            double tz = origin.z + Math.sin(angle) * dist;
            double ty = origin.y + random.nextInt(5) - 2;
            // Captured before teleporting so departure particles and sound land where the kitsune
            // stood.
            Vec3 before = this.position();
            if (randomTeleport(tx, ty, tz, false, s -> false)) {
                server.sendParticles(ModParticles.SPIRIT_FLAME.get(), before.x, before.y + 0.4, before.z,
                        16, 0.3, 0.3, 0.3, 0.05);
                server.sendParticles(ModParticles.SPIRIT_FLAME.get(), this.getX(), this.getY() + 0.4, this.getZ(),
                        16, 0.3, 0.3, 0.3, 0.05);
                this.level().broadcastEntityEvent(this, EVENT_BLINK);
                server.playSound(null, before.x, before.y, before.z, ModSounds.KITSUNE_BLINK.get(),
                        SoundSource.NEUTRAL, 1.0f, 1.0f);
                // Cooldown is set only on success, so if all 12 tries fail the next hit may try
                // again.
                this.blinkCooldown = 60;
                return true;
            }
        }
        return false;
    }

    @Override
    public void handleEntityEvent(byte id) {
        // Starts the cast animation; the blink id is swallowed so the parent handler never sees
        // it.
        if (id == EVENT_CAST) castAnimation.start(tickCount);
        else if (id == EVENT_BLINK) {
            // Consumed without effect; the teleport itself runs on the server.
        } else super.handleEntityEvent(id);
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // Each taming try uses one berry; the server tames on a 1-in-3 roll unless the tame event
        // is cancelled, and the kitsune is sat down with navigation and target cleared. Bytes 7
        // and 6 are the tamable animal's heart and smoke feedback.
        if (!isTame() && OFFERING.test(stack)) {
            Compat.consume(stack, 1, player);
            if (!level().isClientSide()) {
                if (random.nextInt(3) == 0 && !EventHooks.onAnimalTame(this, player)) {
                    this.tame(player);
                    this.navigation.stop();
                    this.setTarget(null);
                    this.setOrderedToSit(true);
                    level().broadcastEntityEvent(this, (byte) 7);
                } else {
                    level().broadcastEntityEvent(this, (byte) 6);
                }
            }
            // Both sides report success, so the hand swing plays and no other interaction runs.
            return Compat.success(level().isClientSide());
        }

        // Owners holding anything but berries toggle sitting; berries fall through to super so
        // owners can still feed and breed.
        if (isTame() && isOwnedBy(player) && !isFood(stack)) {
            if (!level().isClientSide()) {
                setOrderedToSit(!isOrderedToSit());
                jumping = false;
                navigation.stop();
                setTarget(null);
            }
            return Compat.success(level().isClientSide());
        }

        return super.mobInteract(player, hand);
    }

    public boolean isFood(ItemStack stack) {
        return OFFERING.test(stack);
    }

    @Nullable
    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob parent) {
        // If creation returns null there is no offspring.
        KitsuneEntity kit = Compat.create(ModEntities.KITSUNE.get(), level);
        if (kit != null) {
            // Starts from the better parent, e.g. parents with 3 and 5 tails give 5, or 6 on a
            // 1-in-4 roll, capped at 9.
            int tails = parent instanceof KitsuneEntity other ? Math.max(tails(), other.tails()) : tails();
            // Offspring has a 1-in-4 chance to gain a tail over its best parent.
            kit.setTails(Math.min(9, tails + (random.nextInt(4) == 0 ? 1 : 0)));
            // The kit inherits this parent's owner and is tamed only when that parent has an
            // owner.
            if (Compat.ownerUUID(this) != null) {
                Compat.copyOwner(this, kit);
                kit.setTame(true, true);
            }
        }
        return kit;
    }

    @Override
    public void addAdditionalSaveData(ValueOutput output) {
        var tag = new CompoundTag();
        // Compat.write sits in finally, so the tag is written even if the parent's save throws;
        // Tails is then missing from it.
        try {
            super.addAdditionalSaveData(output);
            tag.putInt("Tails", tails());
        } finally {
            Compat.write(output, tag);
        }
    }

    @Override
    public void readAdditionalSaveData(ValueInput input) {
        // The tag is read before the parent's load; a missing Tails key keeps the current value,
        // and stored values are clamped to 1..9. This bypasses setTails, so max health and health
        // are left unchanged.
        var tag = Compat.read(input);
        super.readAdditionalSaveData(input);
        if (tag.contains("Tails")) {
            this.entityData.set(TAILS, Mth.clamp(tag.getIntOr("Tails", 0), 1, 9));
        }
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.KITSUNE_AMBIENT.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return ModSounds.KITSUNE_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.KITSUNE_DEATH.get();
    }

    @Override
    protected void playStepSound(BlockPos pos, BlockState state) {
        // Every step plays a quiet, high-pitched fox sniff instead of a block-based step sound.
        playSound(SoundEvents.FOX_SNIFF, 0.08f, 1.6f);
    }
}
