// Stand-in for Minecraft's bamboo feature (minecraft:bamboo): a stalk of bamboo, 5 to 16 tall, on dirt or grass.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGenerator;

public record BambooFeature() implements Feature {
    public static final MapCodec<BambooFeature> CODEC = MapCodec.unit(BambooFeature::new);

    @Override
    public MapCodec<BambooFeature> codec() {
        return CODEC;
    }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        if (!level.getBlockState(origin).isAir() || !level.getBlockState(origin.below()).is(Blocks.GRASS_BLOCK)
                && !level.getBlockState(origin.below()).is(Blocks.DIRT)) {
            return false;
        }
        int height = 5 + random.nextInt(12);
        for (int y = 0; y < height && level.getBlockState(origin.above(y)).isAir(); y++) {
            // Places plain default bamboo; Minecraft sets age and leaves near the top and may lay
            // podzol around the base.
            level.setBlock(origin.above(y), Blocks.BAMBOO.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
        return true;
    }
}
