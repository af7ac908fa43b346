// Stand-in for Minecraft's random patch feature (minecraft:random_patch): tries a placed feature at random spots around the origin.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public record RandomPatchFeature(int tries, int xzSpread, int ySpread, Holder<PlacedFeature> feature) implements Feature {
    /**
     * All fields are required and any int passes here; Minecraft defaults tries, xz_spread and
     * y_spread to 128, 7 and 3 and rejects non-positive tries and negative spreads.
     */
    public static final MapCodec<RandomPatchFeature> CODEC = RecordCodecBuilder.<RandomPatchFeature>mapCodec(i -> i.group(
            Codec.INT.fieldOf("tries").forGetter(RandomPatchFeature::tries),
            Codec.INT.fieldOf("xz_spread").forGetter(RandomPatchFeature::xzSpread),
            Codec.INT.fieldOf("y_spread").forGetter(RandomPatchFeature::ySpread),
            PlacedFeature.CODEC.fieldOf("feature").forGetter(RandomPatchFeature::feature)
    ).apply(i, RandomPatchFeature::new)).codec().fieldOf("config");

    @Override
    public MapCodec<RandomPatchFeature> codec() {
        return CODEC;
    }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        int placed = 0;
        for (int i = 0; i < tries; i++) {
            BlockPos pos = origin.offset(random.nextInt(xzSpread + 1) - random.nextInt(xzSpread + 1),
                    random.nextInt(ySpread + 1) - random.nextInt(ySpread + 1), random.nextInt(xzSpread + 1) - random.nextInt(xzSpread + 1));
            placed += feature.value().place(level, generator, random, pos) ? 1 : 0;
        }
        return placed > 0;
    }
}
