package com.rennemex.world;

import com.mojang.datafixers.util.Pair;
import com.rennemex.SamuraiConfig;

import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.Climate.Parameter;
import net.minecraft.world.level.biome.Climate.ParameterPoint;
import net.neoforged.neoforge.data.loading.DatagenModLoader;

/**
 * Adds the samurai biomes to the overworld climate layout by wrapping the
 * consumer that receives vanilla's biome parameter rows.
 *
 * <p>Every vanilla row is passed on; rows of compatible donor biomes are split
 * along humidity so that a configured share of them is claimed by a feudal
 * biome, while the rest stays with the donor.
 *
 * <p>Forest families feed the sakura forest, jungles and birch forests the
 * bamboo grove, and the peaks, windswept forests and meadows the samurai peaks.
 */
public final class FeudalBiomeInjector {
    private FeudalBiomeInjector() {}

    public static Consumer<Pair<ParameterPoint, ResourceKey<Biome>>> wrap(
            Consumer<Pair<ParameterPoint, ResourceKey<Biome>>> out) {
        // When disabled, or while vanilla's registries are being built, the original consumer is
        // handed back so every row passes through untouched.
        if (!SamuraiConfig.flag(SamuraiConfig.FEUDAL_BIOMES) || buildingVanillaLookup()) {
            return out;
        }
        // Shares are read once here; config changes after wrap returns do not reach this consumer.
        double sakura = SamuraiConfig.number(SamuraiConfig.SAKURA_SHARE);
        double bamboo = SamuraiConfig.number(SamuraiConfig.BAMBOO_SHARE);
        double peaks = SamuraiConfig.number(SamuraiConfig.PEAKS_SHARE);
        return entry -> {
            ResourceKey<Biome> donor = entry.getSecond();
            ResourceKey<Biome> feudal = null;
            double share = 0;
            // Valley rows of the forest-family donors go to the bamboo grove
            // regardless of which donor they belong to.
            if (inValley(entry.getFirst()) && VALLEY_DONORS.contains(donor)) {
                // Valley rows are tested first, so a cherry grove valley row goes here. Example:
                // bamboo 0.4 gives 0.64, capped at 1.0.
                feudal = SamuraiWorldKeys.BAMBOO_GROVE;
                share = Math.min(1.0, bamboo * 1.6);
            } else if (donor == Biomes.CHERRY_GROVE) {
                feudal = SamuraiWorldKeys.SAKURA_FOREST;
                // Example: sakura 0.8 gives 1.2, capped to 1.0, so the whole row goes to the
                // sakura forest.
                share = Math.min(1.0, sakura * 1.5);
            } else if (donor == Biomes.FOREST || donor == Biomes.FLOWER_FOREST) {
                feudal = SamuraiWorldKeys.SAKURA_FOREST;
                share = sakura;
            } else if (donor == Biomes.BAMBOO_JUNGLE) {
                feudal = SamuraiWorldKeys.BAMBOO_GROVE;
                share = Math.min(1.0, bamboo * 1.5);
            } else if (donor == Biomes.JUNGLE || donor == Biomes.SPARSE_JUNGLE
                    || donor == Biomes.BIRCH_FOREST) {
                feudal = SamuraiWorldKeys.BAMBOO_GROVE;
                share = bamboo;
            } else if (donor == Biomes.JAGGED_PEAKS || donor == Biomes.STONY_PEAKS) {
                feudal = SamuraiWorldKeys.SAMURAI_PEAKS;
                share = peaks;
            } else if (donor == Biomes.WINDSWEPT_FOREST || donor == Biomes.MEADOW) {
                feudal = SamuraiWorldKeys.SAMURAI_PEAKS;
                // Half share: peaks 0.3 gives 0.15.
                share = peaks * 0.5;
            }
            // Rows of other biomes, and donors whose share is zero or negative, go through
            // unchanged.
            if (feudal == null || share <= 0) {
                out.accept(entry);
                return;
            }
            for (Pair<ParameterPoint, ResourceKey<Biome>> part : split(
                    entry.getFirst(), donor, feudal, share)) {
                out.accept(part);
            }
        };
    }

    // Donor biomes whose valley rows can be claimed by the bamboo grove.
    private static final Set<ResourceKey<Biome>> VALLEY_DONORS = Set.of(
            Biomes.FOREST, Biomes.FLOWER_FOREST, Biomes.BIRCH_FOREST,
            Biomes.CHERRY_GROVE, Biomes.JUNGLE, Biomes.SPARSE_JUNGLE, Biomes.BAMBOO_JUNGLE);

    // Half-width of the weirdness band counted as a valley.
    private static final long VALLEY_WEIRDNESS = Climate.quantizeCoord(0.06F);

    /** @return whether the point's weirdness range lies within the valley band */
    public static boolean inValley(ParameterPoint point) {
        // Both ends must lie inside the band. quantizeCoord scales by 10000, so the band is -600
        // to 600.
        return point.weirdness().min() >= -VALLEY_WEIRDNESS
                && point.weirdness().max() <= VALLEY_WEIRDNESS;
    }

    /**
     * True during data generation or while vanilla's registries are being
     * built, in which case the rows are passed through unchanged.
     */
    private static boolean buildingVanillaLookup() {
        if (DatagenModLoader.isRunningDataGen()) return true;
        // Matches frames by exact class name. This walk runs on every enabled wrap call outside
        // data generation.
        return StackWalker.getInstance().walk(frames -> frames
                .anyMatch(f -> f.getClassName().equals("net.minecraft.data.registries.VanillaRegistries"))
        );
    }

    /**
     * Splits a donor row along humidity: the wettest {@code share} of its range
     * goes to the feudal biome, the rest stays with the donor. Both parts keep
     * the rest of the donor's climate parameters. A share of 1 or more, or a
     * row too narrow to cut, is kept whole and goes to the feudal biome when
     * the share is at least 0.5, otherwise to the donor.
     */
    @SuppressWarnings("unchecked")
    public static Pair<ParameterPoint, ResourceKey<Biome>>[] split(
            ParameterPoint point, ResourceKey<Biome> donor, ResourceKey<Biome> feudal, double share) {
        Parameter humidity = point.humidity();
        // Rows under 2 units wide are not cut. A share of 0.3 on such a row keeps it for the
        // donor.
        if (share >= 1.0 || humidity.max() - humidity.min() < 2) {
            return new Pair[] {Pair.of(point, share >= 0.5 ? feudal : donor)};
        }
        // Example: humidity -1000 to 1000, share 0.25: cut = 1000 - 500 = 500. The donor keeps
        // -1000 to 500, and the feudal biome gets 500 to 1000. The cast truncates, so the feudal
        // part never exceeds the share.
        long cut = humidity.max() - (long) ((humidity.max() - humidity.min()) * share);
        ParameterPoint dry = withHumidity(point, new Parameter(humidity.min(), cut));
        ParameterPoint wet = withHumidity(point, new Parameter(cut, humidity.max()));
        return new Pair[] {Pair.of(dry, donor), Pair.of(wet, feudal)};
    }

    private static ParameterPoint withHumidity(ParameterPoint p, Parameter humidity) {
        return new ParameterPoint(p.temperature(), humidity, p.continentalness(),
                p.erosion(), p.depth(), p.weirdness(), p.offset());
    }
}
