// Stand-in for Minecraft's PlacementModifier: the placement steps the mod's placed features use, each read by its type.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.Heightmap;

public interface PlacementModifier {
    /**
     * Only these six modifier types decode here. The count is read as a plain integer, while
     * Minecraft's count placement takes an int provider. A heightmap name that is not an enum
     * constant throws from valueOf here, where Minecraft's heightmap codec gives a decode error.
     */
    Map<String, MapCodec<? extends PlacementModifier>> TYPES = Map.of(
            "minecraft:count", Codec.INT.fieldOf("count").xmap(Count::new, Count::count),
            "minecraft:rarity_filter", Codec.INT.fieldOf("chance").xmap(RarityFilter::new, RarityFilter::chance),
            "minecraft:in_square", MapCodec.unit(InSquare::new),
            "minecraft:heightmap", Codec.STRING.xmap(Heightmap.Types::valueOf, Heightmap.Types::name).fieldOf("heightmap")
                    .xmap(HeightmapPlacement::new, HeightmapPlacement::heightmap),
            "minecraft:biome", MapCodec.unit(BiomeFilter::new),
            "minecraft:block_predicate_filter", Codec.withAlternative(BuiltInRegistries.BLOCK.byNameCodec().listOf(),
                    BuiltInRegistries.BLOCK.byNameCodec().xmap(List::of, blocks -> blocks.get(0))).fieldOf("blocks").codec()
                    .fieldOf("predicate").xmap(MatchingBlocksFilter::new, MatchingBlocksFilter::blocks));
    Codec<PlacementModifier> CODEC = Codec.STRING.dispatch("type", PlacementModifier::type, TYPES::get);

    Stream<BlockPos> getPositions(WorldGenLevel level, PlacedFeature feature, RandomSource random, BlockPos pos);

    private String type() {
        return "minecraft:" + (this instanceof Count ? "count" : this instanceof RarityFilter ? "rarity_filter"
                : this instanceof InSquare ? "in_square" : this instanceof HeightmapPlacement ? "heightmap"
                : this instanceof BiomeFilter ? "biome" : "block_predicate_filter");
    }

    record Count(int count) implements PlacementModifier {
        @Override
        public Stream<BlockPos> getPositions(WorldGenLevel level, PlacedFeature feature, RandomSource random, BlockPos pos) {
            return IntStream.range(0, count).mapToObj(i -> pos);
        }
    }

    /** Keeps the position once in {@code chance} times. */
    record RarityFilter(int chance) implements PlacementModifier {
        @Override
        public Stream<BlockPos> getPositions(WorldGenLevel level, PlacedFeature feature, RandomSource random, BlockPos pos) {
            return random.nextFloat() < 1.0F / chance ? Stream.of(pos) : Stream.empty();
        }
    }

    /** Moves the position to a random spot of its chunk column. */
    record InSquare() implements PlacementModifier {
        @Override
        public Stream<BlockPos> getPositions(WorldGenLevel level, PlacedFeature feature, RandomSource random, BlockPos pos) {
            return Stream.of(pos.offset(random.nextInt(16), 0, random.nextInt(16)));
        }
    }

    /** Moves the position up or down to the top of the heightmap. */
    record HeightmapPlacement(Heightmap.Types heightmap) implements PlacementModifier {
        @Override
        public Stream<BlockPos> getPositions(WorldGenLevel level, PlacedFeature feature, RandomSource random, BlockPos pos) {
            int y = level.getHeight(heightmap, pos.getX(), pos.getZ());
            return y > level.getMinY() ? Stream.of(new BlockPos(pos.getX(), y, pos.getZ())) : Stream.empty();
        }
    }

    /** Keeps the position only where the biome there lists this placed feature. */
    record BiomeFilter() implements PlacementModifier {
        @Override
        public Stream<BlockPos> getPositions(WorldGenLevel level, PlacedFeature feature, RandomSource random, BlockPos pos) {
            return level.getBiome(pos).value().getGenerationSettings().features().stream()
                    .anyMatch(step -> step.stream().anyMatch(h -> h.value() == feature)) ? Stream.of(pos) : Stream.empty();
        }
    }

    /** Keeps the position where its block is one of the given blocks. */
    record MatchingBlocksFilter(List<Block> blocks) implements PlacementModifier {
        @Override
        public Stream<BlockPos> getPositions(WorldGenLevel level, PlacedFeature feature, RandomSource random, BlockPos pos) {
            // Any predicate is read as a list of blocks tested at the position itself; the
            // predicate's type and any offset are ignored, unlike Minecraft's block predicates.
            return blocks.contains(level.getBlockState(pos).getBlock()) ? Stream.of(pos) : Stream.empty();
        }
    }
}
