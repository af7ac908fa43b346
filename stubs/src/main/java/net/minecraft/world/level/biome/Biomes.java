// Stand-in for Minecraft's Biomes: the vanilla biome keys.
package net.minecraft.world.level.biome;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Only twelve of Minecraft's vanilla biome keys are declared here, each under the default
 * namespace as in Minecraft.
 */
public final class Biomes {
    public static final ResourceKey<Biome> PLAINS = create("plains");
    public static final ResourceKey<Biome> FOREST = create("forest");
    public static final ResourceKey<Biome> FLOWER_FOREST = create("flower_forest");
    public static final ResourceKey<Biome> CHERRY_GROVE = create("cherry_grove");
    public static final ResourceKey<Biome> BAMBOO_JUNGLE = create("bamboo_jungle");
    public static final ResourceKey<Biome> JUNGLE = create("jungle");
    public static final ResourceKey<Biome> SPARSE_JUNGLE = create("sparse_jungle");
    public static final ResourceKey<Biome> BIRCH_FOREST = create("birch_forest");
    public static final ResourceKey<Biome> JAGGED_PEAKS = create("jagged_peaks");
    public static final ResourceKey<Biome> STONY_PEAKS = create("stony_peaks");
    public static final ResourceKey<Biome> WINDSWEPT_FOREST = create("windswept_forest");
    public static final ResourceKey<Biome> MEADOW = create("meadow");

    private Biomes() {}

    private static ResourceKey<Biome> create(String name) {
        return ResourceKey.create(Registries.BIOME, Identifier.withDefaultNamespace(name));
    }
}
