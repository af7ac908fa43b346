/*
 * Exposes AbstractArrow's baseDamage field through a getter that Mixin generates, prefixed to
 * avoid name clashes.
 */
package com.rennemex.mixin;

import net.minecraft.world.entity.projectile.arrow.AbstractArrow;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** The arrow's base damage. */
@Mixin(AbstractArrow.class)
public interface AbstractArrowAccessor {
    @Accessor("baseDamage")
    double samurai$baseDamage();
}
