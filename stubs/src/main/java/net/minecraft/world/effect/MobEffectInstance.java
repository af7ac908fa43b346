// Stand-in for Minecraft's MobEffectInstance: an effect with a duration that ticks down and an amplifier.
package net.minecraft.world.effect;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    public static final Codec<MobEffectInstance> CODEC = RecordCodecBuilder.create(i -> i.group(
            BuiltInRegistries.MOB_EFFECT.holderByNameCodec().fieldOf("id").forGetter(MobEffectInstance::getEffect),
            Details.MAP_CODEC.forGetter(e -> new Details(e.amplifier, e.duration, e.ambient, e.visible, e.showIcon))
    ).apply(i, (effect, d) -> new MobEffectInstance(effect, d.duration(), d.amplifier(), d.ambient(), d.showParticles(), d.showIcon())));

    private final Holder<MobEffect> effect;
    private int duration;
    private final int amplifier;
    private final boolean ambient;
    private final boolean visible;
    private final boolean showIcon;

    public MobEffectInstance(Holder<MobEffect> effect, int duration) {
        this(effect, duration, 0);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public Holder<MobEffect> getEffect() {
        return effect;
    }

    public int getDuration() {
        return duration;
    }

    public int getAmplifier() {
        return amplifier;
    }

    /**
     * Minecraft compares only the holders; this stub also matches two holders of the same effect
     * object.
     */
    public boolean is(Holder<MobEffect> other) {
        return effect.equals(other) || effect.value() == other.value();
    }

    /** Lets the effect act on the entity when due, then counts down; false once it ran out (-1 is infinite). */
    public boolean tick(LivingEntity entity) {
        // Minecraft schedules infinite instances by the entity's tick count; here -1 is passed, so
        // a check like -1 % 50 == 0 never passes.
        if (entity.level() instanceof ServerLevel level && effect.value().shouldApplyEffectTickThisTick(duration, amplifier)) {
            effect.value().applyEffectTick(level, entity, amplifier);
        }
        if (duration == -1) return true;
        if (duration > 0) duration--;
        return duration > 0;
    }

    /** The numbers and flags of an instance, as saved. */
    private record Details(int amplifier, int duration, boolean ambient, boolean showParticles, boolean showIcon) {
        /**
         * Minecraft also saves a nested hidden_effect, absent from this stub.
         */
        static final MapCodec<Details> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.INT.optionalFieldOf("amplifier", 0).forGetter(Details::amplifier),
                Codec.INT.optionalFieldOf("duration", 0).forGetter(Details::duration),
                Codec.BOOL.optionalFieldOf("ambient", false).forGetter(Details::ambient),
                Codec.BOOL.optionalFieldOf("show_particles", true).forGetter(Details::showParticles),
                Codec.BOOL.optionalFieldOf("show_icon", true).forGetter(Details::showIcon)
        ).apply(i, Details::new));
    }
}
