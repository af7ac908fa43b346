// Stand-in for Minecraft's simple block feature (minecraft:simple_block): one block of the provider's state, where it can stand.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.chunk.ChunkGenerator;

public record SimpleBlockFeature(Block block) implements Feature {
    public static final MapCodec<SimpleBlockFeature> CODEC = BuiltInRegistries.BLOCK.byNameCodec().fieldOf("Name").codec()
            .fieldOf("state").codec().fieldOf("to_place").codec().fieldOf("config").xmap(SimpleBlockFeature::new, SimpleBlockFeature::block);

    @Override
    public MapCodec<SimpleBlockFeature> codec() {
        return CODEC;
    }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        // Checks only for a solid block below; Minecraft asks the state's own survival rule and
        // places double plants whole.
        if (!level.getBlockState(origin.below()).isSolid()) {
            return false;
        }
        level.setBlock(origin, block.defaultBlockState(), Block.UPDATE_CLIENTS);
        return true;
    }
}
