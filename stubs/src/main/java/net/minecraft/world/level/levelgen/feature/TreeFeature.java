// Stand-in for Minecraft's tree feature (minecraft:tree): a straight trunk of the trunk block under a round crown of the foliage block.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;

public record TreeFeature(Block trunk, Block foliage, int baseHeight, int heightRand, int radius) implements Feature {
    private static final Codec<Block> PROVIDER = BuiltInRegistries.BLOCK.byNameCodec().fieldOf("Name").codec().fieldOf("state").codec();
    public static final MapCodec<TreeFeature> CODEC = RecordCodecBuilder.<TreeFeature>mapCodec(i -> i.group(
            PROVIDER.fieldOf("trunk_provider").forGetter(TreeFeature::trunk),
            PROVIDER.fieldOf("foliage_provider").forGetter(TreeFeature::foliage),
            Codec.INT.fieldOf("base_height").codec().fieldOf("trunk_placer").forGetter(TreeFeature::baseHeight),
            Codec.INT.fieldOf("height_rand_a").codec().fieldOf("trunk_placer").forGetter(TreeFeature::heightRand),
            Codec.INT.fieldOf("radius").codec().fieldOf("foliage_placer").forGetter(TreeFeature::radius)
    ).apply(i, TreeFeature::new)).codec().fieldOf("config");

    @Override
    public MapCodec<TreeFeature> codec() {
        return CODEC;
    }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        int height = baseHeight + random.nextInt(heightRand + 1);
        // Accepts any solid block below, where Minecraft requires dirt-like ground and turns it to
        // dirt.
        if (!level.getBlockState(origin.below()).isSolid()) {
            return false;
        }
        for (int y = 0; y < height; y++) {
            if (!level.getBlockState(origin.above(y)).canBeReplaced()) {
                return false;
            }
        }
        for (int y = 0; y < height; y++) {
            level.setBlock(origin.above(y), trunk.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
        // the crown: two wide layers about the trunk's top, two narrower ones above, leaf distance counted from the trunk
        for (int ry = height - 2; ry <= height + 1; ry++) {
            int r = ry < height ? radius : radius - 1;
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    // This is a Manhattan estimate; Minecraft recomputes leaf distance after
                    // placing by searching outward from the logs.
                    int distance = Math.abs(dx) + Math.abs(dz) + Math.max(0, ry - height + 1);
                    BlockPos pos = origin.offset(dx, ry, dz);
                    if (distance == 0 || Math.abs(dx) == r && Math.abs(dz) == r && r > 0 || !level.getBlockState(pos).canBeReplaced()) {
                        continue;
                    }
                    BlockState leaf = foliage.defaultBlockState();
                    if (leaf.hasProperty(LeavesBlock.DISTANCE)) {
                        leaf = leaf.setValue(LeavesBlock.DISTANCE, Math.min(LeavesBlock.DECAY_DISTANCE, distance));
                    }
                    level.setBlock(pos, leaf, Block.UPDATE_CLIENTS);
                }
            }
        }
        return true;
    }
}
