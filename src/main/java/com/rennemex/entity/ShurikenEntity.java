/*
 * An arrow-like projectile that returns a shuriken item on pickup, plays its own ground-hit sound
 * and keeps a spin value that advances while it flies. On hitting a living entity it restores the
 * target's stuck-arrow count to what it was before the arrow hit logic ran.
 */
package com.rennemex.entity;

import com.rennemex.registry.ModEntities;
import com.rennemex.registry.ModItems;
import com.rennemex.registry.ModSounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

/** A thrown star: flies and hits like an arrow, spinning, but never stays stuck in its target. */
public class ShurikenEntity extends AbstractArrow {
    public float spin;
    public float prevSpin;

    public ShurikenEntity(EntityType<? extends ShurikenEntity> type, Level level) {
        super(type, level);
    }

    public ShurikenEntity(Level level, LivingEntity thrower, ItemStack stack) {
        super(ModEntities.SHURIKEN.get(), thrower, level, stack, null);
    }

    @Override
    public void tick() {
        super.tick();
        // prevSpin holds last tick's value so the two can be blended between ticks; spin grows by
        // 40 each tick in flight and stops once the star is in the ground.
        prevSpin = spin;
        if (!isInGround()) spin += 40.0F;
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        // The star cuts and drops away: no stub is left in the target.
        int stuck = result.getEntity() instanceof LivingEntity living ? living.getArrowCount() : 0;
        // The count is read before the parent hit and written back after it, so whatever the
        // parent adds to the stuck-arrow count is undone.
        super.onHitEntity(result);
        if (result.getEntity() instanceof LivingEntity living) living.setArrowCount(stuck);
    }

    @Override
    protected ItemStack getDefaultPickupItem() {
        return new ItemStack(ModItems.SHURIKEN.get());
    }

    @Override
    protected SoundEvent getDefaultHitGroundSoundEvent() {
        return ModSounds.SHURIKEN_HIT.get();
    }
}
