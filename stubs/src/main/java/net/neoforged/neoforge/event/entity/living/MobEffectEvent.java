// Stand-in for NeoForge's MobEffectEvent: events about an effect on a living entity.
package net.neoforged.neoforge.event.entity.living;

import javax.annotation.Nullable;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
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
        @Nullable
        private final Entity source;
        private Result result = Result.DEFAULT;

        public Applicable(LivingEntity living, MobEffectInstance effectInstance, @Nullable Entity source) {
            super(living, effectInstance);
            this.source = source;
        }

        @Nullable
        public Entity getEffectSource() {
            return source;
        }

        public Result getResult() {
            return result;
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
