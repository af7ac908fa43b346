/*
 * Gives the jitte its disarm talent. The base weapon's hurtEnemy passes each landed hit's charge
 * strength to onStrike, which, on a near-full charge, rolls a 35% chance to call disarm. disarm
 * works only on Mob targets that hold something in the main hand. It empties that slot, throws the
 * held stack out as a dropped item, and then plays the disarm sound.
 */
package com.rennemex.item;

import com.rennemex.combat.WeaponSounds;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ToolMaterial;

/**
 * 十手 — forked iron truncheon. On a committed hit there's a good chance it
 * disarms, spilling the opponent's mainhand item out onto the ground.
 */
public class JitteItem extends SamuraiWeaponItem {
    public JitteItem(ToolMaterial tier, Properties props) {
        super(tier, WeaponProfile.JITTE, props);
    }

    @Override
    protected void onStrike(ItemStack stack, LivingEntity target, LivingEntity attacker, float strength) {
        // Both conditions must pass: a charge of at least 0.9, then a roll below 0.35. A hit at
        // 0.85 strength never disarms, however lucky the roll.
        if (strength >= 0.9f && attacker.getRandom().nextFloat() < 0.35f) disarm(target);
    }

    public static boolean disarm(LivingEntity victim) {
        // Players and other non-Mob living entities are never disarmed, and the method returns
        // false for them.
        if (!(victim instanceof Mob mob)) return false;
        ItemStack held = mob.getItemBySlot(EquipmentSlot.MAINHAND);
        if (held.isEmpty()) return false;
        // The slot is cleared before the drop is spawned, so the same stack is not both held and
        // lying on the ground.
        mob.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        ItemEntity drop = new ItemEntity(mob.level(), mob.getX(), mob.getEyeY() - 0.3, mob.getZ(), held);
        // The item pops up at 0.3 with a small random horizontal scatter, and its 30-tick pick-up
        // delay keeps the mob from grabbing it back at once.
        drop.setDeltaMovement(mob.getRandom().nextGaussian() * 0.1, 0.3, mob.getRandom().nextGaussian() * 0.1);
        drop.setPickUpDelay(30);
        mob.level().addFreshEntity(drop);
        WeaponSounds.playDisarm(mob);
        return true;
    }
}
