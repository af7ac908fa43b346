/*
 * Makes a tengu leap at a visible target 5–15 blocks away, starting from the ground, and dive onto
 * it. start() launches it upward and forward, with forward speed growing with distance, and marks
 * it as diving. tick() curves the descent toward the target and deals one strong hit when their
 * bounding boxes come near. The goal ends when the tengu lands after its first few ticks, after 60
 * ticks in the air, or when the target is gone. stop() clears the diving state and sets the
 * cooldown.
 */
package com.rennemex.entity.ai;

import com.rennemex.Compat;
import com.rennemex.entity.TenguEntity;
import com.rennemex.registry.ModSounds;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

public class TenguDiveStrikeGoal extends Goal {

    public static final double MIN_DIST = 5.0;
    public static final double MAX_DIST = 15.0;
    public static final int COOLDOWN = 90;

    private final TenguEntity tengu;
    private int cooldown = 40; // short initial delay
    /**
     * Ticks since the leap; limits the time in the air and delays steering.
     */
    private int airTicks;
    /**
     * Makes sure a dive hits only once.
     */
    private boolean struck;

    public TenguDiveStrikeGoal(TenguEntity tengu) {
        this.tengu = tengu;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.JUMP, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (cooldown > 0) {
            cooldown--;
            return false;
        }
        LivingEntity target = tengu.getTarget();
        if (target == null || !target.isAlive() || !tengu.onGround()) return false;
        if (!tengu.hasLineOfSight(target)) return false;
        double dist = tengu.distanceTo(target);
        return dist >= MIN_DIST && dist <= MAX_DIST;
    }

    @Override
    public boolean canContinueToUse() {
        // The first four ticks are allowed even while onGround() is still true right after the
        // launch.
        return airTicks < 60 && (airTicks <= 4 || !tengu.onGround())
                && tengu.getTarget() != null && tengu.getTarget().isAlive();
    }

    @Override
    public void start() {
        LivingEntity target = tengu.getTarget();
        Vec3 to = target.position().subtract(tengu.position());
        Vec3 flat = to.multiply(1, 0, 1).normalize();
        double dist = to.horizontalDistance();
        // Horizontal speed is 0.35 + 0.07 × distance, capped at 1.3. At 10 blocks it is 1.05, and
        // the cap is reached at about 13.6 blocks.
        tengu.setDeltaMovement(flat.x * Math.min(1.3, 0.35 + dist * 0.07),
                0.95, flat.z * Math.min(1.3, 0.35 + dist * 0.07));
        tengu.needsSync = true;
        tengu.setDiving(true);
        tengu.level().broadcastEntityEvent(tengu, TenguEntity.EVENT_LEAP);
        tengu.playSound(ModSounds.TENGU_WING.get(), 1.0F, 1.0F);
        tengu.playSound(ModSounds.TENGU_AMBIENT.get(), 1.2F, 0.8F);
        airTicks = 0;
        struck = false;
    }

    @Override
    public void tick() {
        airTicks++;
        LivingEntity target = tengu.getTarget();
        if (target == null) return;
        tengu.getLookControl().setLookAt(target, 60.0F, 60.0F);

        // Mid-air steering: curve the dive toward the target.
        Vec3 motion = tengu.getDeltaMovement();
        // Steering starts only after tick 8 and once upward speed has dropped below 0.1.
        if (airTicks > 8 && motion.y < 0.1) {
            Vec3 to = target.position().add(0, target.getBbHeight() * 0.5, 0).subtract(tengu.position()).normalize();
            // Keeps 80% of the current velocity and adds 0.28 toward the target's midpoint each
            // tick.
            tengu.setDeltaMovement(motion.scale(0.8).add(to.scale(0.28)));
            if (airTicks % 10 == 0) tengu.playSound(ModSounds.TENGU_WING.get(), 0.7F, 1.2F);
        }

        // Growing the box by 0.8 lets a near miss count as contact.
        if (!struck && tengu.getBoundingBox().inflate(0.8).intersects(target.getBoundingBox())) {
            struck = true;
            // 1.6 times attack damage; 5 gives 8.
            float damage = (float) tengu.getAttributeValue(Attributes.ATTACK_DAMAGE) * 1.6F;
            // The event, sound and knockback follow only if the hit was accepted.
            if (Compat.hurt(target, tengu.damageSources().mobAttack(tengu), damage)) {
                tengu.level().broadcastEntityEvent(tengu, (byte) 4);
                tengu.playSound(ModSounds.TENGU_STRIKE.get(), 1.0F, 1.0F);
                Vec3 push = target.position().subtract(tengu.position()).normalize();
                // knockback pushes against the given direction, so passing -push drives the target
                // away from the tengu.
                target.knockback(0.8, -push.x, -push.z, target.damageSources().generic(), 0);
            }
        }
    }

    @Override
    public void stop() {
        tengu.setDiving(false);
        // 90–129 ticks.
        cooldown = COOLDOWN + tengu.getRandom().nextInt(40);
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }
}
