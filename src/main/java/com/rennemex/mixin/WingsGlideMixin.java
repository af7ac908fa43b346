package com.rennemex.mixin;

import com.rennemex.item.SamuraiWings;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** The host's glide check asks {@link SamuraiWings#flightStack}, so wings in the back gear slot glide too. */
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
}
