/*
 * Makes a kitsune keep a middle distance from its target and fire volleys of foxfire at it. Each
 * tick, tick() first picks a movement: back off under 5 blocks, close in beyond 11 blocks or
 * without line of sight, otherwise stand still. It then either advances a running cast or counts
 * down to the next one. A cast spawns its volley on its tenth tick, ends after tick 16, and sets a
 * cooldown that gets shorter as the tail count grows.
 */
package com.rennemex.entity.ai;

import com.rennemex.entity.FoxfireEntity;
import com.rennemex.entity.KitsuneEntity;
import com.rennemex.registry.ModSounds;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * Kitsune foxfire attack: keeps a medium distance, fires a volley of FoxfireEntity projectiles.
 * The more tails, the more fireballs AND a shorter cooldown.
 */
public class KitsuneFoxfireGoal extends Goal {

    public static final double PREFERRED_DIST = 7.0;

    private final KitsuneEntity kitsune;
    private int cooldown = 20;
    /**
     * -1 means idle; 0 upward counts the ticks of the current cast, which ends once the count
     * passes 16.
     */
    private int castTicks = -1; // >=0 while casting animation

    public KitsuneFoxfireGoal(KitsuneEntity kitsune) {
        this.kitsune = kitsune;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity target = kitsune.getTarget();
        // No cooldown check here; the goal can run whenever a target is within 20 blocks, and
        // tick() handles timing.
        return target != null && target.isAlive() && !kitsune.isOrderedToSit()
                && kitsune.distanceTo(target) < 20.0;
    }

    @Override
    public void start() {
        // The first cast can start 15 ticks after the goal begins.
        cooldown = 15;
        castTicks = -1;
    }

    @Override
    public void tick() {
        LivingEntity target = kitsune.getTarget();
        if (target == null) return;
        kitsune.getLookControl().setLookAt(target, 30.0F, 30.0F);

        double dist = kitsune.distanceTo(target);
        if (dist < 5.0) {
            // too close — back off a few blocks
            Vec3 away = kitsune.position().subtract(target.position()).normalize().scale(4.0).add(kitsune.position());
            kitsune.getNavigation().moveTo(away.x, away.y, away.z, 1.3);
        } else if (dist > 11.0 || !kitsune.hasLineOfSight(target)) {
            kitsune.getNavigation().moveTo(target, 1.1);
        } else {
            kitsune.getNavigation().stop();
        }

        // Firing a volley: spawn foxfire after a short anticipation.
        if (castTicks >= 0) {
            castTicks++;
            if (castTicks == 10) {
                // Integer division: 0–2 tails give 1 flame, 3–5 give 2, and 9 give 4.
                int flames = Math.max(1, 1 + kitsune.tails() / 3);
                for (int i = 0; i < flames; i++) {
                    FoxfireEntity fire = new FoxfireEntity(kitsune.level(), kitsune, target);
                    // lateral spread across the volley
                    double spread = (i - (flames - 1) / 2.0) * 0.35;
                    Vec3 dir = target.getEyePosition().subtract(kitsune.getEyePosition()).normalize();
                    // (dir.z, -dir.x) is horizontal and at right angles to the aim, so spread
                    // pushes each flame sideways; vertical speed is a fixed 0.25.
                    fire.setDeltaMovement(dir.x * 0.35 + spread * dir.z, 0.25,
                            dir.z * 0.35 - spread * dir.x);
                    kitsune.level().addFreshEntity(fire);
                }
                kitsune.playSound(ModSounds.KITSUNE_FOXFIRE.get(), 1.0F, 1.0F);
            }
            if (castTicks > 16) {
                castTicks = -1;
                // 40–69 ticks minus 2 per tail; 9 tails gives 22–51.
                cooldown = 40 + kitsune.getRandom().nextInt(30) - kitsune.tails() * 2;
            }
            return;
        }

        // Without line of sight the cooldown keeps dropping below zero, so a cast starts as soon
        // as sight comes back.
        if (--cooldown <= 0 && kitsune.hasLineOfSight(target)) {
            if (kitsune.getRandom().nextInt(4) == 0 && dist < 5.0) {
                // A 1-in-4 chance, and only when the target is closer than 5 blocks.
                kitsune.blinkAway(target); // reposition, then attack
            }
            castTicks = 0;
            kitsune.level().broadcastEntityEvent(kitsune, KitsuneEntity.EVENT_CAST);
        }
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }
}
