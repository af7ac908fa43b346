// Stand-in for NeoForge's MobEffectEvent: events about an effect on a living entity.
package net.neoforged.neoforge.event.entity.living;

import javax.annotation.Nullable;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

public abstract class MobEffectEvent extends LivingEvent {
    @Nullable
    protected final MobEffectInstance effectInstance;

    protected MobEffectEvent(LivingEntity living, @Nullable MobEffectInstance effectInstance) {
        super(living);
        this.effectInstance = effectInstance;
    }

    @Nullable
    public MobEffectInstance getEffectInstance() {
        return effectInstance;
    }

    /** Posted by LivingEntity.addEffect: decides whether the effect may be applied. */
    public static class Applicable extends MobEffectEvent {
        private Result result = Result.DEFAULT;

        public Applicable(LivingEntity living, MobEffectInstance effectInstance) {
            super(living, effectInstance);
        }

        public void setResult(Result result) {
            this.result = result;
        }

        /** With DEFAULT, the entity's own rule decides. */
        public boolean getApplicationResult(boolean vanilla) {
            return result == Result.APPLY || (result == Result.DEFAULT && vanilla);
        }

        public enum Result {
            APPLY,
            DEFAULT,
            DO_NOT_APPLY
        }
    }
}
