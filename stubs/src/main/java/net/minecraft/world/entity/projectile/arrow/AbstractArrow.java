// Stand-in for Minecraft's AbstractArrow: flies under gravity, hurts what it hits by speed times base damage, sticks in blocks and can be picked up.
package net.minecraft.world.entity.projectile.arrow;

import javax.annotation.Nullable;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
    /** Whether it is stuck in a block: synced, so the client's copy stops too. */
    private static final EntityDataAccessor<Boolean> IN_GROUND = SynchedEntityData.defineId(AbstractArrow.class, EntityDataSerializers.BOOLEAN);
    private double baseDamage = 2.0;
    private boolean critArrow;
    private int life;
    private ItemStack pickupItemStack = ItemStack.EMPTY;
    public Pickup pickup = Pickup.DISALLOWED;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level,
                            ItemStack pickupItemStack, @Nullable ItemStack firedFromWeapon) {
        // The weapon argument is ignored here, while Minecraft keeps it as the weapon the arrow
        // was fired from.
        this(type, level);
        this.pickupItemStack = pickupItemStack.copy();
        setPos(x, y, z);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level,
                            ItemStack pickupItemStack, @Nullable ItemStack firedFromWeapon) {
        this(type, owner.getX(), owner.getEyeY() - 0.1, owner.getZ(), level, pickupItemStack, firedFromWeapon);
        setOwner(owner);
        this.pickup = owner instanceof Player player && player.hasInfiniteMaterials() ? Pickup.CREATIVE_ONLY : Pickup.ALLOWED;
    }

    protected abstract ItemStack getDefaultPickupItem();

    /** The sound of a hit; none by default. */
    @Nullable
    protected SoundEvent getDefaultHitGroundSoundEvent() {
        // Returns null here, so an arrow makes no hit sound unless a subclass names one, unlike
        // Minecraft, whose default is the arrow hit sound.
        return null;
    }

    private void playHitSound() {
        SoundEvent sound = getDefaultHitGroundSoundEvent();
        if (sound != null) playSound(sound, 1.0F, 1.2F);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(IN_GROUND, false);
    }

    public double getBaseDamage() {
        return baseDamage;
    }

    public void setBaseDamage(double baseDamage) {
        this.baseDamage = baseDamage;
    }

    public boolean isCritArrow() {
        return critArrow;
    }

    public void setCritArrow(boolean critArrow) {
        this.critArrow = critArrow;
    }

    public boolean isInGround() {
        return entityData.get(IN_GROUND);
    }

    private void setInGround(boolean inGround) {
        entityData.set(IN_GROUND, inGround);
    }

    protected ItemStack getPickupItem() {
        return pickupItemStack.isEmpty() ? getDefaultPickupItem() : pickupItemStack.copy();
    }

    @Override
    public void tick() {
        super.tick();
        // An arrow stays stuck for good here, whereas Minecraft makes it fall once the block it
        // sits in changes or goes away.
        if (isInGround()) {
            if (!level().isClientSide() && ++life >= 1200) discard();
            return;
        }
        Vec3 motion = getDeltaMovement();
        HitResult hit = level().isClientSide() ? null : ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity);
        if (hit != null && hit.getType() != HitResult.Type.MISS) {
            hitTargetOrDeflect(hit);
            if (isRemoved() || isInGround()) return;
            motion = getDeltaMovement(); // a hit that did not hurt bounces the arrow back
        }
        setPos(position().add(motion));
        setDeltaMovement(motion.scale(isInWater() ? 0.6 : 0.99).add(0.0, -0.05, 0.0));
    }

    /** Damage is the speed times the base damage, rounded up; a crit adds up to half again. */
    @Override
    protected void onHitEntity(EntityHitResult result) {
        Entity target = result.getEntity();
        double speed = getDeltaMovement().length();
        int damage = (int) Math.ceil(Math.max(0.0, Math.min(speed * baseDamage, Integer.MAX_VALUE)));
        if (critArrow) damage = (int) Math.min(random.nextInt(damage / 2 + 2) + (long) damage, Integer.MAX_VALUE);
        Entity owner = getOwner();
        DamageSource source = damageSources().arrow(this, owner != null ? owner : this);
        if (level() instanceof ServerLevel server && target.hurtServer(server, source, damage)) {
            if (target instanceof LivingEntity living) living.setArrowCount(living.getArrowCount() + 1);
            playHitSound();
            discard();
        } else {
            setDeltaMovement(getDeltaMovement().scale(-0.1));
            setYRot(getYRot() + 180.0F);
        }
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        setPos(result.getLocation().subtract(getDeltaMovement().normalize().scale(0.05)));
        setDeltaMovement(Vec3.ZERO);
        setInGround(true);
        critArrow = false;
        playHitSound();
    }

    /** A player picks up a landed arrow when allowed. */
    @Override
    public void playerTouch(Player player) {
        if (level().isClientSide() || !isInGround() || pickup == Pickup.DISALLOWED) return;
        // Any player removes a CREATIVE_ONLY arrow here, while Minecraft lets only a player with
        // infinite materials pick it up.
        if (pickup == Pickup.CREATIVE_ONLY || player.getInventory().add(getPickupItem())) discard();
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putDouble("damage", baseDamage);
        output.putBoolean("crit", critArrow);
        output.putBoolean("inGround", isInGround());
        output.putInt("pickup", pickup.ordinal());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        baseDamage = input.getDoubleOr("damage", 2.0);
        critArrow = input.getBooleanOr("crit", false);
        setInGround(input.getBooleanOr("inGround", false));
        pickup = Pickup.values()[input.getIntOr("pickup", 0)];
    }

    public enum Pickup {
        DISALLOWED,
        ALLOWED,
        CREATIVE_ONLY
    }
}
