// Stand-in for Minecraft's Feature, in the shape the mod's features implement: a codec and a placement.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;

public interface Feature {
    /** A configured feature written with its type, whose codec reads the rest. */
    Codec<Feature> DIRECT_CODEC = Codec.lazyInitialized(() -> BuiltInRegistries.FEATURE.byNameCodec().dispatch("type", Feature::codec, codec -> codec));

    MapCodec<? extends Feature> codec();

    boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin);
}
