/*
 * Registers fifteen simple particle types, which carry no extra data, in the samurai namespace.
 * All of them go through the private register helper, so only the name and one boolean vary per
 * entry.
 */
package com.rennemex.registry;

import com.rennemex.reg.DeferredHolder;
import com.rennemex.reg.DeferredRegister;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;

public final class ModParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(Registries.PARTICLE_TYPE, "samurai");

    /**
     * Six entries pass true: wind streak, slash arc, dragon beam, oni flame, shockwave and frost
     * breath. The other nine pass false.
     */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> SAKURA_PETAL = register("sakura_petal", false);
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> WIND_STREAK = register("wind_streak", true);
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> EMBER = register("ember", false);
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> SHADOW_WISP = register("shadow_wisp", false);
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> SPIRIT_FLAME = register("spirit_flame", false);
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> LEAF_DASH = register("leaf_dash", false);
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> SLASH_ARC = register("slash_arc", true);
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> DRAGON_BEAM = register("dragon_beam", true);
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> ONI_FLAME = register("oni_flame", true);
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> SHOCKWAVE = register("shockwave", true);
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> HOLY_LIGHT = register("holy_light", false);
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> RAGE_SPARK = register("rage_spark", false);
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> AZURE_SPARK = register("azure_spark", false);
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> FROST_BREATH = register("frost_breath", true);
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> MOUNTAIN_MIST = register("mountain_mist", false);

    private ModParticles() {
    }

    /**
     * alwaysShow becomes SimpleParticleType's override-limiter flag. When it is true, the client
     * spawns these particles even where the distance check or a reduced particle setting would
     * drop them. The type is constructed inside the supplier, so creation happens when the
     * register invokes it.
     */
    private static DeferredHolder<ParticleType<?>, SimpleParticleType> register(String name, boolean alwaysShow) {
        return PARTICLES.register(name, () -> new SimpleParticleType(alwaysShow));
    }
}
