package com.rennemex.mixin;

import com.rennemex.item.SamuraiWings;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** The host's glide check asks {@link SamuraiWings#flightStack}, so wings in the back gear slot glide too, and take the glide wear. */
@Mixin(LivingEntity.class)
public abstract class WingsGlideMixin {

    @Inject(method = "canGlide", at = @At("RETURN"), cancellable = true)
    private void samurai$backWings(CallbackInfoReturnable<Boolean> cir) {
        LivingEntity self = (LivingEntity) (Object) this;
        if (!cir.getReturnValueZ() && !self.onGround() && !self.isPassenger()
                && SamuraiWings.canFly(SamuraiWings.flightStack(self), self)) {
            cir.setReturnValue(true);
        }
    }

    /** No equipment slot glides under back-slot wings, so the wings take the host's wear themselves, one point every 20 glide ticks. */
    @Inject(method = "updateFallFlying", at = @At("HEAD"), cancellable = true)
    private void samurai$backWingsWear(CallbackInfo ci) {
        LivingEntity self = (LivingEntity) (Object) this;
        ItemStack back = self instanceof Player player ? SamuraiWings.back(player) : ItemStack.EMPTY;
        if (!self.level().isClientSide() && !back.isEmpty() && !self.onGround() && !self.isPassenger()
                && SamuraiWings.flightStack(self) == back) {
            if ((self.getFallFlyingTicks() + 1) % 20 == 0) {
                back.hurtAndBreak(1, self, EquipmentSlot.CHEST);
            }
            ci.cancel();
        }
    }
}
