/*
 * A homing, short-lived projectile: each tick it bends its velocity toward a living target, the
 * client only trails particles, and the server ends it at its age limit or tests the move for a
 * hit. A hit on a living entity deals indirect magic damage and Slowness, and any hit ends it in a
 * particle burst.
 */
package com.rennemex.entity;

import com.rennemex.Compat;
import com.rennemex.registry.ModEntities;
import com.rennemex.registry.ModParticles;

import javax.annotation.Nullable;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * 狐火 — a kitsune's spirit flame. It bends toward its target, and on touch
 * it hurts and chills (Slowness) — a cold fire that never sets anything alight.
 */
public class FoxfireEntity extends Projectile {
    /**
     * Age limit in ticks, four seconds at 20 ticks per second, checked only on the server.
     */
    public static final int LIFE = 80;
    public static final float DAMAGE = 4.0F;

    @Nullable
    private LivingEntity target;

    public FoxfireEntity(EntityType<? extends FoxfireEntity> type, Level level) {
        super(type, level);
        this.noPhysics = true;
    }

    public FoxfireEntity(Level level, LivingEntity owner, LivingEntity target) {
        this(ModEntities.FOXFIRE.get(), level);
        setOwner(owner);
        // The target is set only here, so instances built from the type alone, such as when
        // loaded, fly straight.
        this.target = target;
        Compat.moveTo(this, owner.getX(), owner.getEyeY() - 0.2, owner.getZ());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    public void tick() {
        super.tick();
        Vec3 motion = getDeltaMovement();
        // Homing waits five ticks, so the flame first leaves the owner along its launch motion.
        if (target != null && target.isAlive() && tickCount > 5) {
            // Homing: bend the flight toward the target's chest.
            Vec3 to = target.position().add(0, target.getBbHeight() * 0.5, 0).subtract(position()).normalize();
            // Each tick keeps 80% of the old velocity and adds 0.12 toward the target, so a steady
            // chase settles near 0.12 / 0.2 = 0.6 blocks per tick.
            motion = motion.scale(0.8).add(to.scale(0.12));
            setDeltaMovement(motion);
        }
        if (level().isClientSide()) {
            level().addParticle(ModParticles.SPIRIT_FLAME.get(), getX(), getY() + 0.2, getZ(), 0, 0.01, 0);
        } else if (tickCount > LIFE) {
            discard();
            return;
        } else {
            HitResult hit = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity);
            if (hit.getType() != HitResult.Type.MISS) {
                hitTargetOrDeflect(hit);
                // A hit that removed the flame must not move it further.
                if (isRemoved()) return;
            }
        }
        // The move comes after the hit test, so the test covers the path about to be taken.
        setPos(position().add(motion));
    }

    @Override
    protected boolean canHitEntity(Entity entity) {
        Entity owner = getOwner();
        // With no owner any living entity can be hit; otherwise the owner and its allies are
        // spared.
        return super.canHitEntity(entity) && entity instanceof LivingEntity
                && (owner == null || entity != owner && !owner.isAlliedTo(entity));
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        Entity owner = getOwner();
        if (result.getEntity() instanceof LivingEntity victim && level() instanceof ServerLevel level) {
            // A cold fire: it hurts and chills, and never sets anything alight.
            Compat.hurt(victim, level.damageSources().indirectMagic(this, owner == null ? this : owner), DAMAGE);
            // Slowness II (amplifier 1) for 60 ticks, credited to the owner.
            victim.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 1), owner);
        }
        burst();
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        burst();
    }

    private void burst() {
        if (level() instanceof ServerLevel level) {
            level.sendParticles(ModParticles.SPIRIT_FLAME.get(), getX(), getY(), getZ(),
                    10, 0.2, 0.2, 0.2, 0.04);
        }
        // Discarded on both sides, though particles are only sent from the server.
        discard();
    }
}
