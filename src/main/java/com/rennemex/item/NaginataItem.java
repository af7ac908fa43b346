package com.rennemex.item;

import com.rennemex.Compat;
import com.rennemex.registry.ModParticles;
import com.rennemex.registry.ModSounds;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.ItemAbility;

/**
 * 薙刀 — the polearm. A full-charge hit strikes out in an arc: every other
 * enemy within reach in front of the wielder is knocked back and hurt.
 */
public class NaginataItem extends SamuraiWeaponItem {
    public NaginataItem(ToolMaterial tier, Properties props) {
        super(tier, WeaponProfile.NAGINATA, props);
    }

    @Override
    public boolean canPerformAction(ItemInstance stack, ItemAbility action) {
        // no vanilla sweep attack; the naginata sweeps its own arc
        return action != ItemAbilities.SWORD_SWEEP && super.canPerformAction(stack, action);
    }

    /**
     * cos 70° is about 0.342, so the arc covers 140 degrees in front of the wielder.
     */
    public static final double SWEEP_HALF_ANGLE_COS = Math.cos(Math.toRadians(70));

    @Override
    protected void onStrike(ItemStack stack, LivingEntity target, LivingEntity attacker, float strength) {
        if (strength < 0.9f || !(attacker.level() instanceof ServerLevel level)) {
            return; // only the full-charge blow sweeps
        }
        // Non-players use a fixed reach of 4.5 blocks.
        double reach = attacker instanceof Player p ? p.entityInteractionRange() : 4.5;
        // Each swept enemy takes 60% of the attack damage attribute, e.g. 10 gives 6.
        float splash = (float) attacker.getAttributeValue(Attributes.ATTACK_DAMAGE) * 0.6f;
        Vec3 eye = attacker.getEyePosition();
        Vec3 look = attacker.getLookAngle().multiply(1, 0, 1).normalize();
        // everything else in an arc in front of the blade — the target was already hit
        var box = attacker.getBoundingBox().inflate(reach, 1.0, reach);
        // The box is only a coarse filter; the distance and angle tests below make the real cut.
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, box)) {
            if (e == attacker || e == target || e.isAlliedTo(attacker) || !e.isAttackable()) continue;
            // Distance is measured from the wielder's eyes to the middle of the entity's height.
            Vec3 to = e.position().add(0, e.getBbHeight() * 0.5, 0).subtract(eye);
            double dist = to.length();
            // within reach, give or take the hitbox
            if (dist > reach + e.getBbWidth() * 0.5) continue;
            Vec3 flat = to.multiply(1, 0, 1).normalize();
            // Only the horizontal direction is compared, so looking up or down does not narrow the
            // arc.
            if (flat.dot(look) < SWEEP_HALF_ANGLE_COS) continue;
            e.knockback(0.5, -look.x, -look.z, e.damageSources().generic(), 0);
            Compat.hurt(e, attacker instanceof Player p
                    ? level.damageSources().playerAttack(p)
                    : level.damageSources().mobAttack(attacker), splash);
        }
        // the raked arc itself: a fan of slash glints across the sector
        double yaw = Math.atan2(look.z, look.x);
        // Seven glints 20 degrees apart span ±60 degrees, inside the 70-degree half-angle, at a
        // radius of at most 3.5.
        for (int i = -3; i <= 3; i++) {
            double a = yaw + Math.toRadians(i * 20);
            double r = Math.min(reach, 3.5);
            level.sendParticles(ModParticles.SLASH_ARC.get(),
                    eye.x + Math.cos(a) * r, eye.y - 0.4, eye.z + Math.sin(a) * r, 1, 0, 0, 0, 0);
        }
        level.playSound(null, attacker.getX(), attacker.getY(), attacker.getZ(),
                ModSounds.NAGINATA_SWEEP.get(), SoundSource.PLAYERS, 0.8f, 0.8f);
    }
}
