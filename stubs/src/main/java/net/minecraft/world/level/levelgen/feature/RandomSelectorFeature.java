// Stand-in for Minecraft's random selector feature (minecraft:random_selector): the first placed feature whose chance comes up, else the default.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public record RandomSelectorFeature(List<Choice> features, Holder<PlacedFeature> defaultFeature) implements Feature {
    public record Choice(Holder<PlacedFeature> feature, float chance) {
    }

    /**
     * Chance is read as any float, where Minecraft limits it to 0 to 1; since nextFloat is below
     * 1, a chance of 1 or more always picks that entry.
     */
    public static final MapCodec<RandomSelectorFeature> CODEC = RecordCodecBuilder.<RandomSelectorFeature>mapCodec(i -> i.group(
            RecordCodecBuilder.<Choice>create(c -> c.group(
                    PlacedFeature.CODEC.fieldOf("feature").forGetter(Choice::feature),
                    Codec.FLOAT.fieldOf("chance").forGetter(Choice::chance)
            ).apply(c, Choice::new)).listOf().fieldOf("features").forGetter(RandomSelectorFeature::features),
            PlacedFeature.CODEC.fieldOf("default").forGetter(RandomSelectorFeature::defaultFeature)
    ).apply(i, RandomSelectorFeature::new)).codec().fieldOf("config");

    @Override
    public MapCodec<RandomSelectorFeature> codec() {
        return CODEC;
    }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        for (Choice choice : features) {
            if (random.nextFloat() < choice.chance()) {
                return choice.feature().value().place(level, generator, random, origin);
            }
        }
        return defaultFeature.value().place(level, generator, random, origin);
    }
}
