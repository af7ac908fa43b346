package com.rennemex.combat;

import com.rennemex.armor.ArmorSet;
import com.rennemex.registry.ModParticles;

import java.util.function.Supplier;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.LivingEntity;

/**
 * Elemental colors and particle of an effect. A full armor set carries its set's element;
 * {@link #byId} looks an element up by its ordinal.
 */
public enum Element {
    /**
     * Each constant holds a core color, a glow color and a particle supplier. The ordinal is the
     * id that byId reads, so reordering the constants changes what a stored id means.
     */
    WIND(0xE8F4FF, 0x9FC4E8, ModParticles.WIND_STREAK::get),
    FIRE(0xFFD27A, 0xFF3A10, ModParticles.EMBER::get),
    LIGHTNING(0xF0FFFF, 0x30A8FF, ModParticles.AZURE_SPARK::get),
    SHADOW(0xC9A6FF, 0x3A1A6E, ModParticles.SHADOW_WISP::get),
    HOLY(0xFFFBE0, 0xFFC23D, ModParticles.HOLY_LIGHT::get),
    NATURE(0xDFFFB0, 0x3FAF2A, ModParticles.LEAF_DASH::get);

    /**
     * values() returns a fresh array on each call. Caching it once keeps byId from allocating.
     */
    private static final Element[] VALUES = values();

    public final int core;
    public final int glow;
    /**
     * The supplier is only resolved when particle() is called, so building the enum never touches
     * the particle registry.
     */
    private final Supplier<? extends ParticleOptions> particle;

    Element(int core, int glow, Supplier<? extends ParticleOptions> particle) {
        this.core = core;
        this.glow = glow;
        this.particle = particle;
    }

    public ParticleOptions particle() {
        return particle.get();
    }

    public static Element byId(int id) {
        // An id outside 0..5 falls back to WIND rather than throwing.
        return id >= 0 && id < VALUES.length ? VALUES[id] : WIND;
    }

    /** Element of the strike: the full-set element for a swinger wearing one, else wind. */
    public static Element of(LivingEntity entity) {
        ArmorSet set = ArmorSet.fullSetOf(entity);
        if (set == null) return WIND;
        // This enum switch has no default, so every ArmorSet constant must be listed here or it
        // will not compile.
        return switch (set) {
            case CRIMSON_SHOGUN -> FIRE;
            case AZURE_DAIMYO -> LIGHTNING;
            case OBSIDIAN_SHADOW -> SHADOW;
            case GOLDEN_SUN -> HOLY;
            case VERDANT_FOREST -> NATURE;
        };
    }
}
