/*
 * Swaps the consumer that OverworldBiomeBuilder.addBiomes receives, at method entry, for the one
 * FeudalBiomeInjector.wrap returns. Every climate point and biome pair the builder emits then
 * passes through the injector.
 */
package com.rennemex.mixin;

import com.mojang.datafixers.util.Pair;
import com.rennemex.world.FeudalBiomeInjector;

import java.util.function.Consumer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.OverworldBiomeBuilder;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/** Hands the overworld biome parameter list through {@link FeudalBiomeInjector}. */
@Mixin(OverworldBiomeBuilder.class)
public abstract class OverworldBiomeBuilderMixin {

    /**
     * argsOnly limits the match to the method's parameters, where the Consumer is the only one of
     * this type.
     */
    @ModifyVariable(method = "addBiomes", at = @At("HEAD"), argsOnly = true)
    private Consumer<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> samurai$feudalBiomes(
            Consumer<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> out) {
        return FeudalBiomeInjector.wrap(out);
    }
}
