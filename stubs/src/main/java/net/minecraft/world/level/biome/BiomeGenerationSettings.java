// Stand-in for Minecraft's BiomeGenerationSettings: a biome's placed features, one list per generation step.
package net.minecraft.world.level.biome;

import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryFixedCodec;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public record BiomeGenerationSettings(List<HolderSet<PlacedFeature>> features) {
    /**
     * Reads only features, while Minecraft's codec also requires a carvers field.
     */
    public static final MapCodec<BiomeGenerationSettings> CODEC = RegistryFixedCodec.create(Registries.PLACED_FEATURE).listOf()
            .<HolderSet<PlacedFeature>>xmap(HolderSet::direct, HolderSet::contents).listOf().fieldOf("features")
            .xmap(BiomeGenerationSettings::new, BiomeGenerationSettings::features);
}
