/*
 * Builds the resource keys and tag keys for biomes, features, placed features and structures, all
 * with ids formed through RenneMexMod.id. The small helpers configured, placed, structure and
 * biomeTag each pair one registry with an id string. These keys only name entries, so lookups
 * succeed only if matching definitions exist under the same ids. FeudalBiomeInjector hands out the
 * three biome keys when it splits donor climate rows.
 */
package com.rennemex.world;

import com.rennemex.RenneMexMod;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.Structure;

/**
 * Every registry key the world layer refers to by id, in one place.
 */
public final class SamuraiWorldKeys {
    private SamuraiWorldKeys() {}

    /**
     * These three biome keys are the targets of FeudalBiomeInjector's humidity split. Changing an
     * id here changes which biome the claimed climate rows point to.
     */
    public static final ResourceKey<Biome> SAKURA_FOREST =
            ResourceKey.create(Registries.BIOME, RenneMexMod.id("sakura_forest"));
    public static final ResourceKey<Biome> BAMBOO_GROVE =
            ResourceKey.create(Registries.BIOME, RenneMexMod.id("bamboo_grove"));
    public static final ResourceKey<Biome> SAMURAI_PEAKS =
            ResourceKey.create(Registries.BIOME, RenneMexMod.id("samurai_peaks"));

    /**
     * Keys made here live in Registries.FEATURE and are typed ResourceKey<Feature>.
     */
    private static ResourceKey<Feature> configured(String id) {
        return ResourceKey.create(Registries.FEATURE, RenneMexMod.id(id));
    }

    /**
     * Each id string must be unique within its registry; two constants built from the same string
     * would name the same entry.
     */
    public static final ResourceKey<Feature> SAKURA_TREE = configured("sakura_tree");
    public static final ResourceKey<Feature> GRAND_SAKURA_TREE = configured("grand_sakura_tree");
    public static final ResourceKey<Feature> SAKURA_TREES = configured("sakura_trees");
    public static final ResourceKey<Feature> DENSE_BAMBOO = configured("dense_bamboo");
    public static final ResourceKey<Feature> MOUNTAIN_PINE = configured("mountain_pine");
    public static final ResourceKey<Feature> PETAL_CARPET = configured("petal_carpet");
    public static final ResourceKey<Feature> MOSSY_BOULDER = configured("mossy_boulder");
    public static final ResourceKey<Feature> CRAG_SPIRE = configured("crag_spire");
    public static final ResourceKey<Feature> WATERFALL = configured("waterfall");

    /**
     * Placed-feature keys. Several share a feature family but differ by biome prefix: PEAKS_CRAGS,
     * SAKURA_CRAGS and BAMBOO_CRAGS are three separate ids.
     */
    private static ResourceKey<PlacedFeature> placed(String id) {
        return ResourceKey.create(Registries.PLACED_FEATURE, RenneMexMod.id(id));
    }

    public static final ResourceKey<PlacedFeature> SAKURA_TREE_CHECKED = placed("sakura_tree_checked");
    public static final ResourceKey<PlacedFeature> SAKURA_FOREST_TREES = placed("sakura_forest_trees");
    public static final ResourceKey<PlacedFeature> BAMBOO_GROVE_BAMBOO = placed("bamboo_grove_bamboo");
    public static final ResourceKey<PlacedFeature> BAMBOO_GROVE_SAKURA = placed("bamboo_grove_sakura");
    public static final ResourceKey<PlacedFeature> PEAKS_PINES = placed("peaks_pines");
    public static final ResourceKey<PlacedFeature> SAKURA_PETALS = placed("sakura_petals");
    public static final ResourceKey<PlacedFeature> PEAKS_BOULDERS = placed("peaks_boulders");
    public static final ResourceKey<PlacedFeature> PEAKS_CRAGS = placed("peaks_crags");
    public static final ResourceKey<PlacedFeature> SAKURA_CRAGS = placed("sakura_crags");
    public static final ResourceKey<PlacedFeature> BAMBOO_CRAGS = placed("bamboo_crags");
    public static final ResourceKey<PlacedFeature> PEAKS_WATERFALLS = placed("peaks_waterfalls");
    public static final ResourceKey<PlacedFeature> FEUDAL_WATERFALLS = placed("feudal_waterfalls");

    /**
     * Pairs an id with Registries.STRUCTURE, as configured and placed do for their registries.
     */
    private static ResourceKey<Structure> structure(String id) {
        return ResourceKey.create(Registries.STRUCTURE, RenneMexMod.id(id));
    }

    /**
     * The biome tags below reuse these ids under a has_structure/ prefix, so renaming a structure
     * id leaves its tag path unchanged unless that is renamed too.
     */
    public static final ResourceKey<Structure> TORII_GATE = structure("torii_gate");
    public static final ResourceKey<Structure> SHINTO_SHRINE = structure("shinto_shrine");
    public static final ResourceKey<Structure> PAGODA = structure("pagoda");

    /**
     * Each tag path mirrors a structure id above, so torii_gate gives has_structure/torii_gate.
     * Which biomes belong to each tag comes from data.
     */
    public static final TagKey<Biome> HAS_TORII = biomeTag("has_structure/torii_gate");
    public static final TagKey<Biome> HAS_SHRINE = biomeTag("has_structure/shinto_shrine");
    public static final TagKey<Biome> HAS_PAGODA = biomeTag("has_structure/pagoda");

    /** Biome tag for the feudal biomes. */
    public static final TagKey<Biome> FEUDAL_BIOMES = biomeTag("feudal");

    /**
     * This helper is declared after the fields that call it. That is fine for a static method,
     * because only static field order affects initialization.
     */
    private static TagKey<Biome> biomeTag(String path) {
        return TagKey.create(Registries.BIOME, RenneMexMod.id(path));
    }
}
