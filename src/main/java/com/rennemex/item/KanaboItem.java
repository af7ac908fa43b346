/*
 * Gives the kanabo its ground-shaking talent. Every landed hit on the server sends a screen shake
 * around the target. A hit charged to at least 0.9 also knocks the target back, slows it, and
 * calls smash. smash draws the shockwave and a ring of dust, then damages and shoves every
 * non-allied living entity near the impact point, apart from the attacker and the struck target.
 */
package com.rennemex.item;

import com.rennemex.Compat;
import com.rennemex.network.ModNetwork;
import com.rennemex.registry.ModParticles;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.ItemAbility;

/**
 * 鉄棒 — the blunt iron rod. Every hit shakes the ground nearby; a hard
 * enough hit also knocks back and slows the target and shatters the ground
 * around it: a shockwave that hurts and throws everything nearby.
 */
public class KanaboItem extends SamuraiWeaponItem {
    public KanaboItem(ToolMaterial tier, Properties props) {
        super(tier, WeaponProfile.KANABO, props);
    }

    @Override
    public boolean canPerformAction(ItemInstance stack, ItemAbility action) {
        // no vanilla sweep attack for the kanabo
        return action != ItemAbilities.SWORD_SWEEP && super.canPerformAction(stack, action);
    }

    @Override
    protected void onStrike(ItemStack stack, LivingEntity target, LivingEntity attacker, float strength) {
        // All effects run on the server only; a client-side call does nothing.
        if (!(attacker.level() instanceof ServerLevel level)) return;
        boolean big = strength >= 0.9f;
        float intensity = big ? 1.0f : 0.35f;
        // Every hit shakes, but a weak one uses 0.35 intensity and 6 for the last argument, where
        // a big hit uses 1.0 and 12.
        ModNetwork.shakeAround(level, target.position(), 14, intensity, big ? 12 : 6);
        if (!big) return;
        // The direction is flattened to the horizontal plane, so the knockback has no vertical
        // tilt from height differences.
        Vec3 dir = target.position().subtract(attacker.position()).multiply(1, 0, 1).normalize();
        target.knockback(1.2, -dir.x, -dir.z, target.damageSources().generic(), 0);
        // Slowness lasts 60 ticks at amplifier 1, the second level.
        target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 1), attacker);
        // Splash damage is 40% of the attacker's attack damage, so an attacker with 10 deals 4 to
        // each bystander.
        smash(level, attacker, target.position(), target, (float) attacker.getAttributeValue(Attributes.ATTACK_DAMAGE) * 0.4f);
    }

    /** The quake itself — crack, dust, and everything nearby reeling. */
    public static void smash(ServerLevel level, LivingEntity attacker, Vec3 at, LivingEntity except, float splashDamage) {
        level.sendParticles(ModParticles.SHOCKWAVE.get(), at.x, at.y + 0.1, at.z, 1, 0, 0, 0, 0);
        // 24 clouds are spaced 15 degrees apart on a circle of radius 1.4, and each drifts outward
        // along its own angle.
        for (int i = 0; i < 24; i++) {
            double a = i / 24.0 * Math.PI * 2;
            level.sendParticles(ParticleTypes.CLOUD, at.x + Math.cos(a) * 1.4, at.y + 0.1, at.z + Math.sin(a) * 1.4,
                    1, Math.cos(a) * 0.2, 0.02, Math.sin(a) * 0.2, 0.05);
        }
        // The search box is 5 blocks wide on x and z and 2 tall, centred on the impact point.
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, new AABB(at, at).inflate(2.5, 1, 2.5))) {
            // The struck target is skipped because it has already taken the main hit.
            if (e == attacker || e == except || e.isAlliedTo(attacker)) continue;
            // Damage is credited to the player, or to the mob, so kill credit and retaliation
            // follow the attacker.
            Compat.hurt(e, attacker instanceof Player p
                    ? level.damageSources().playerAttack(p) : level.damageSources().mobAttack(attacker), splashDamage);
            Vec3 push = e.position().subtract(at).multiply(1, 0, 1).normalize();
            // Each victim is thrown 0.6 outward from the impact point and 0.35 upward.
            e.push(push.x * 0.6, 0.35, push.z * 0.6);
        }
    }
}
