/*
 * Makes an oni stop and breathe a cone of flame, or of frost when isFrost() is true, at a target
 * 4–11 blocks away that it can see. canUse() only counts its cooldown down while the goal is idle.
 * The breath lasts DURATION ticks, and the first 8 are a wind-up. After that, particles stream
 * from the mouth every tick. Every fifth tick, living entities inside the cone take damage and are
 * either set on fire or frozen and slowed. stop() sets the random cooldown before the next breath.
 */
package com.rennemex.entity.ai;

import com.rennemex.Compat;
import com.rennemex.entity.OniEntity;
import com.rennemex.registry.ModParticles;
import com.rennemex.registry.ModSounds;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class OniFlameBreathGoal extends Goal {

    public static final int DURATION = 40;
    public static final double MIN_RANGE = 4.0;
    public static final double MAX_RANGE = 11.0;
    /**
     * Cosine of 22°, about 0.927; a victim whose direction from the mouth differs from the aim by
     * more than 22° gives a smaller dot product and is skipped.
     */
    public static final double CONE_COS = Math.cos(Math.toRadians(22.0));

    private final OniEntity oni;
    private int cooldown = 60;
    private int ticks;

    public OniFlameBreathGoal(OniEntity oni) {
        this.oni = oni;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (cooldown > 0) {
            // Only counts down while canUse() is being polled, that is while the goal is not
            // running.
            cooldown--;
            return false;
        }
        LivingEntity target = oni.getTarget();
        if (target == null || !target.isAlive() || !oni.hasLineOfSight(target)) return false;
        double dist = oni.distanceTo(target);
        return dist >= MIN_RANGE && dist <= MAX_RANGE;
    }

    @Override
    public boolean canContinueToUse() {
        // Range and line of sight are not checked again, so once started the breath runs its full
        // 40 ticks while a target exists.
        return ticks < DURATION && oni.getTarget() != null && oni.isAlive();
    }

    @Override
    public void start() {
        ticks = 0;
        oni.getNavigation().stop();
        oni.level().broadcastEntityEvent(oni, OniEntity.EVENT_BREATH);
        oni.playSound(oni.isFrost() ? ModSounds.ONI_FROST.get() : ModSounds.ONI_FLAME.get(), 2.0F, 1.0F);
    }

    @Override
    public void tick() {
        ticks++;
        LivingEntity target = oni.getTarget();
        if (target == null || !(oni.level() instanceof ServerLevel level)) return;
        oni.getLookControl().setLookAt(target, 20.0F, 20.0F);
        if (ticks < 8) return; // wind-up

        // The cone starts 0.8 blocks ahead of the eyes along the look direction and 0.2 blocks
        // below eye level.
        Vec3 mouth = oni.getEyePosition().add(oni.getLookAngle().scale(0.8)).subtract(0, 0.2, 0);
        Vec3 dir = target.getEyePosition().subtract(mouth).normalize();

        // stream of particles along the cone
        for (int i = 0; i < 6; i++) {
            double spread = 0.12;
            // Each axis is jittered by up to ±0.06, then speed is scaled by 0.7–1.1.
            Vec3 v = dir.add((oni.getRandom().nextDouble() - 0.5) * spread,
                    (oni.getRandom().nextDouble() - 0.5) * spread,
                    (oni.getRandom().nextDouble() - 0.5) * spread)
                    .scale(0.7 + oni.getRandom().nextDouble() * 0.4);
            // With a count of 0, sendParticles uses the offset values (v) as the particle's
            // motion, so each particle flies along the cone.
            level.sendParticles(oni.isFrost() ? ModParticles.FROST_BREATH.get()
                    : ModParticles.ONI_FLAME.get(),
                    mouth.x, mouth.y, mouth.z, 0, v.x, v.y, v.z, 1.0);
        }

        // damage/ignite entities inside the cone, every 5 ticks
        if (ticks % 5 != 0) return;
        // Hits land on ticks 10, 15, …, 40, which is 7 per breath. The box inflated by MAX_RANGE
        // is only a rough filter; the exact distance and angle are checked below.
        AABB area = oni.getBoundingBox().inflate(MAX_RANGE);
        for (LivingEntity victim : level.getEntitiesOfClass(LivingEntity.class, area)) {
            if (victim == oni || victim instanceof OniEntity) continue;
            // Aims at the victim's vertical midpoint instead of its feet.
            Vec3 to = victim.position().add(0, victim.getBbHeight() * 0.5, 0).subtract(mouth);
            if (to.length() > MAX_RANGE || to.normalize().dot(dir) < CONE_COS) continue;
            if (!oni.hasLineOfSight(victim)) continue;
            Compat.hurt(victim, oni.damageSources().mobAttack(oni), 3.0F);
            if (oni.isFrost()) {
                // Adds 25 frozen ticks but caps the total at the freeze threshold plus 60; a value
                // already above the cap is lowered to it.
                victim.setTicksFrozen(Math.min(victim.getTicksRequiredToFreeze() + 60, victim.getTicksFrozen() + 25));
                // Slowness amplifier 2 (level III) for 50 ticks.
                victim.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 50, 2), oni);
            } else {
                Compat.ignite(victim, 4.0F);
            }
        }
    }

    @Override
    public void stop() {
        // 100–159 ticks before canUse() can succeed again.
        cooldown = 100 + oni.getRandom().nextInt(60);
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }
}
