/*
 * Turns projectiles that strike a tatami dummy block into hits on the dummy's block entity, on the
 * server only. The entity is looked up at the dummy's base position, damage comes from the
 * projectile's speed, and the direction the projectile came from is passed along with it.
 */
package com.rennemex.block.entity;

import com.rennemex.Compat;
import com.rennemex.block.TatamiDummyBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;

/**
 * Routes projectile hits onto the tatami dummy as score-board strikes.
 */
@EventBusSubscriber(modid = "samurai")
public final class DummyEvents {
    private DummyEvents() {
    }

    @SubscribeEvent
    public static void onImpact(ProjectileImpactEvent event) {
        Projectile projectile = event.getProjectile();
        Level level = projectile.level();
        // Client copies of the event, entity hits and misses are all ignored, and the BLOCK check
        // is what makes the cast to BlockHitResult below valid.
        if (level.isClientSide() || event.getRayTraceResult().getType() != HitResult.Type.BLOCK) {
            return;
        }
        BlockPos hit = ((BlockHitResult) event.getRayTraceResult()).getBlockPos();
        BlockState state = level.getBlockState(hit);
        if (!(state.getBlock() instanceof TatamiDummyBlock)) {
            return;
        }
        if (!(level.getBlockEntity(TatamiDummyBlock.basePos(state, hit))
                instanceof TatamiDummyBlockEntity dummy)) {
            return;
        }
        double speed = projectile.getDeltaMovement().length();
        float damage;
        if (projectile instanceof AbstractArrow arrow) {
            // Arrow damage is speed times the arrow's base damage, rounded up: speed 3.0 with base
            // damage 2.0 gives 6.
            damage = (float) Math.ceil(speed * Compat.baseDamage(arrow));
        } else {
            // Other projectiles deal damage from their speed alone.
            damage = (float) (speed * 2.0);
        }
        boolean crit = projectile instanceof AbstractArrow arrow
                && arrow.isCritArrow();
        // Direction the projectile came from, opposite to its motion.
        float fromAngle = (float) Math.toDegrees(Math.atan2(
                -projectile.getDeltaMovement().z, -projectile.getDeltaMovement().x));
        // Damage is floored at 1 so a slow projectile still counts. The angle uses the same
        // atan2(z, x) convention as melee strikes, pointing from the dummy toward the source, so
        // an arrow flying toward +x arrives from 180 degrees.
        dummy.registerHit(Math.max(1, damage), crit, fromAngle);
    }
}
