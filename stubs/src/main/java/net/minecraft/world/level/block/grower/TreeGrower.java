// Stand-in for Minecraft's TreeGrower: the features a sapling grows into.
package net.minecraft.world.level.block.grower;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

public final class TreeGrower {
    private final WeightedList<ResourceKey<Feature>> trees;
    private final ResourceKey<Feature> fallback;

    public TreeGrower(String name, WeightedList<ResourceKey<Feature>> trees, WeightedList<ResourceKey<Feature>> megaTrees,
                      WeightedList<ResourceKey<Feature>> flowerTrees, ResourceKey<Feature> fallback) {
        // The mega and flower tree lists are ignored here; Minecraft grows from them for
        // two-by-two saplings or saplings near flowers.
        this.trees = trees;
        this.fallback = fallback;
    }

    public boolean growTree(ServerLevel level, ChunkGenerator generator, BlockPos pos, BlockState state, RandomSource random) {
        ResourceKey<Feature> key = trees.getRandom(random).orElse(fallback);
        Feature feature = level.registryAccess().lookupOrThrow(Registries.FEATURE).getValue(key);
        if (feature == null) {
            return false;
        }
        level.setBlock(pos, level.getFluidState(pos).isEmpty() ? net.minecraft.world.level.block.Blocks.AIR.defaultBlockState()
                : net.minecraft.world.level.block.Blocks.WATER.defaultBlockState(), Block.UPDATE_NEIGHBORS);
        if (feature.place(level, generator, random, pos)) {
            return true;
        }
        level.setBlock(pos, state, Block.UPDATE_NEIGHBORS);
        return false;
    }
}
