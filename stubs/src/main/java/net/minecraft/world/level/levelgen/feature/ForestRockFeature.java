// Stand-in for Minecraft's forest rock feature (minecraft:forest_rock): three small blobs of a block, sunk down to the ground.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.chunk.ChunkGenerator;

public record ForestRockFeature(Block block) implements Feature {
    public static final MapCodec<ForestRockFeature> CODEC = BuiltInRegistries.BLOCK.byNameCodec().fieldOf("Name").codec()
            .fieldOf("state").codec().fieldOf("config").xmap(ForestRockFeature::new, ForestRockFeature::block);

    @Override
    public MapCodec<ForestRockFeature> codec() {
        return CODEC;
    }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        BlockPos pos = origin;
        // Stops above any block that cannot be replaced, unlike Minecraft, which sinks through
        // everything but dirt or stone.
        while (pos.getY() > level.getMinY() + 3 && level.getBlockState(pos.below()).canBeReplaced()) {
            pos = pos.below();
        }
        if (pos.getY() <= level.getMinY() + 3) {
            return false;
        }
        for (int i = 0; i < 3; i++) {
            int rx = random.nextInt(2), ry = random.nextInt(2), rz = random.nextInt(2);
            float radius = (rx + ry + rz) * 0.333F + 0.5F;
            for (BlockPos p : BlockPos.betweenClosed(pos.offset(-rx, -ry, -rz), pos.offset(rx, ry, rz))) {
                if ((p.getX() - pos.getX()) * (p.getX() - pos.getX()) + (p.getY() - pos.getY()) * (p.getY() - pos.getY())
                        + (p.getZ() - pos.getZ()) * (p.getZ() - pos.getZ()) <= radius * radius) {
                    level.setBlock(p, block.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
            }
            pos = pos.offset(-1 + random.nextInt(2), -random.nextInt(2), -1 + random.nextInt(2));
        }
        return true;
    }
}
