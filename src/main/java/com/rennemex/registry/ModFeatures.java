/*
 * Registers two world-generation features, crag spire and waterfall, under the samurai namespace.
 * Each registry entry holds the feature's MapCodec rather than a Feature instance. The codec field
 * is read only when the register invokes the supplier.
 */
package com.rennemex.registry;

import com.mojang.serialization.MapCodec;
import com.rennemex.reg.DeferredHolder;
import com.rennemex.reg.DeferredRegister;
import com.rennemex.world.feature.CragSpireFeature;
import com.rennemex.world.feature.WaterfallFeature;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.feature.Feature;

/**
 * Registers the mod's custom {@link Feature}s (ids {@code samurai:...}).
 */
public final class ModFeatures {
    /**
     * Keyed on Registries.FEATURE_TYPE with namespace samurai. Both holders below are created from
     * this register, so it has to be initialized ahead of them.
     */
    public static final DeferredRegister<MapCodec<? extends Feature>> FEATURES =
            DeferredRegister.create(Registries.FEATURE_TYPE, "samurai");

    public static final DeferredHolder<MapCodec<? extends Feature>, MapCodec<CragSpireFeature>> CRAG_SPIRE =
            FEATURES.register("crag_spire", () -> CragSpireFeature.CODEC);

    public static final DeferredHolder<MapCodec<? extends Feature>, MapCodec<WaterfallFeature>> WATERFALL =
            FEATURES.register("waterfall", () -> WaterfallFeature.CODEC);

    private ModFeatures() {}
}
