/*
 * Drives an oni's kanabo ground smash when it is on the ground with a living target closer than
 * 4.2 blocks. The goal runs for DURATION ticks. During the wind-up the oni turns toward the
 * target. On exactly tick WINDUP, on the server, it picks an impact point 2 blocks ahead and plays
 * the impact sound. It then shakes the surroundings and calls KanaboItem.smash with 90% of the
 * oni's attack damage. The remaining ticks are recovery, and stop() sets the next cooldown.
 */
package com.rennemex.entity.ai;

import com.rennemex.entity.OniEntity;
import com.rennemex.item.KanaboItem;
import com.rennemex.network.ModNetwork;
import com.rennemex.registry.ModSounds;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/** Kanabo ground smash: deals AoE damage in front of the oni when a target is within range. */
public class OniSmashGoal extends Goal {

    public static final int WINDUP = 18;
    public static final int DURATION = 30;
    public static final double RANGE = 4.2;

    private final OniEntity oni;
    private int cooldown = 30;
    private int ticks;

    public OniSmashGoal(OniEntity oni) {
        this.oni = oni;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (cooldown > 0) {
            // Only counts down while the goal is idle.
            cooldown--;
            return false;
        }
        LivingEntity target = oni.getTarget();
        return target != null && target.isAlive()
                && oni.distanceTo(target) < RANGE
                && oni.onGround();
    }

    @Override
    public boolean canContinueToUse() {
        // There is no target check, so the swing finishes even if the target dies or leaves.
        return ticks < DURATION && oni.isAlive();
    }

    @Override
    public void start() {
        ticks = 0;
        oni.getNavigation().stop();
        oni.level().broadcastEntityEvent(oni, OniEntity.EVENT_SMASH);
        oni.playSound(ModSounds.KANABO_SWING.get(), 1.4F, 0.7F);
    }

    @Override
    public void tick() {
        ticks++;
        LivingEntity target = oni.getTarget();
        // Turning stops at the wind-up, which fixes the swing direction.
        if (target != null && ticks < WINDUP) oni.getLookControl().setLookAt(target, 30.0F, 30.0F);
        // The smash happens once, on tick 18; ticks 19–30 are recovery.
        if (ticks != WINDUP || !(oni.level() instanceof ServerLevel level)) return;

        // A pitch of 0 gives a horizontal unit vector from the body's yaw.
        Vec3 look = Vec3.directionFromRotation(0, oni.getYRot());
        Vec3 impact = oni.position().add(look.scale(2.0));
        oni.playSound(ModSounds.KANABO_SMASH.get(), 2.0F, 0.6F);
        ModNetwork.shakeAround(level, impact, 20.0, 1.0F, 14);
        // For example, an attack damage of 10 gives 9.
        KanaboItem.smash(level, oni, impact, null, (float) oni.getAttributeValue(Attributes.ATTACK_DAMAGE) * 0.9F);
    }

    @Override
    public void stop() {
        // 50–89 ticks.
        cooldown = 50 + oni.getRandom().nextInt(40);
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }
}
