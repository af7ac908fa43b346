// Stand-in for Minecraft's PlacedFeature: a configured feature and the placement modifiers that pick where it goes.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryFixedCodec;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

public record PlacedFeature(Holder<Feature> feature, List<PlacementModifier> placement) {
    public static final Codec<PlacedFeature> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.withAlternative(RegistryFixedCodec.create(Registries.FEATURE), Feature.DIRECT_CODEC.xmap(Holder::direct, Holder::value))
                    .fieldOf("feature").forGetter(PlacedFeature::feature),
            PlacementModifier.CODEC.listOf().fieldOf("placement").forGetter(PlacedFeature::placement)
    ).apply(i, PlacedFeature::new));
    /** A placed feature by id, or written out in place. */
    public static final Codec<Holder<PlacedFeature>> CODEC = Codec.withAlternative(RegistryFixedCodec.create(Registries.PLACED_FEATURE),
            DIRECT_CODEC.xmap(Holder::direct, Holder::value));

    /** Runs the modifiers from the origin and places the feature at each position they leave; true if any was placed. */
    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        Stream<BlockPos> positions = Stream.of(origin);
        for (PlacementModifier modifier : placement) {
            positions = positions.flatMap(pos -> modifier.getPositions(level, this, random, pos));
        }
        boolean placed = false;
        for (BlockPos pos : positions.toList()) {
            placed |= feature.value().place(level, generator, random, pos);
        }
        return placed;
    }
}
