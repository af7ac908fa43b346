/*
 * Decides whether a feudal structure may start in a chunk and where, then hands all building to
 * one FeudalStructurePiece. findGenerationPoint picks a random rotation, samples six footprint
 * points from the chunk's minimum corner, and rejects the chunk if cover sits above the ground at
 * any sample, if the samples spread more than the kind's maxSlope, or if the lowest is at or below
 * sea level. Otherwise the piece is anchored one block below the median sample.
 */
package com.rennemex.world.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.rennemex.registry.ModStructures;

import java.util.Arrays;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

/**
 * A feudal structure placed on dry, fairly flat ground above sea level.
 * The footprint is sampled at its corners, centre and front middle; the
 * structure is built as a single FeudalStructurePiece at the median height.
 */
public class FeudalStructure extends Structure {

    /** Footprints, height ceilings and the allowed ground slope of each structure. */
    public enum Kind implements StringRepresentable {
        /**
         * Arguments are width, depth, height and maxSlope; the gate's 5-block depth matches the z
         * 0..4 span its builder uses.
         */
        TORII_GATE(11, 5, 11, 4),
        SHINTO_SHRINE(19, 27, 20, 5),
        PAGODA(17, 17, 42, 5);

        public static final Codec<Kind> CODEC = StringRepresentable.fromEnum(Kind::values);

        public final int width;
        public final int depth;
        public final int height;
        public final int maxSlope;

        Kind(int width, int depth, int height, int maxSlope) {
            this.width = width;
            this.depth = depth;
            this.height = height;
            this.maxSlope = maxSlope;
        }

        @Override
        public String getSerializedName() {
            // Gives names such as "shinto_shrine", which is how the "kind" field is written in
            // structure data.
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public static final MapCodec<FeudalStructure> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            settingsCodec(instance),
            Kind.CODEC.fieldOf("kind").forGetter(structure -> structure.kind)
    ).apply(instance, FeudalStructure::new));

    private final Kind kind;

    public FeudalStructure(StructureSettings settings, Kind kind) {
        super(settings);
        this.kind = kind;
    }

    public Kind kind() {
        return kind;
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        ChunkPos chunk = context.chunkPos();
        Rotation rotation = Rotation.getRandom(context.random());

        int x0 = chunk.getMinBlockX();
        int z0 = chunk.getMinBlockZ();
        // Four corners, the centre and the middle of the z = 0 edge; for an 11-wide gate that
        // middle is x = 5.
        int[][] local = {{0, 0}, {kind.width - 1, 0}, {0, kind.depth - 1},
                {kind.width - 1, kind.depth - 1}, {kind.width / 2, kind.depth / 2},
                {kind.width / 2, 0}};
        int[] heights = new int[local.length];
        for (int i = 0; i < local.length; i++) {
            // The rotation turns the offset about the chunk's minimum corner, so for some
            // rotations the samples fall west or north of it.
            BlockPos p = new BlockPos(local[i][0], 0, local[i][1]).rotate(rotation);
            heights[i] = context.chunkGenerator().getFirstOccupiedHeight(x0 + p.getX(), z0 + p.getZ(),
                    Heightmap.Types.OCEAN_FLOOR_WG, context.heightAccessor(), context.randomState());
            int surface = context.chunkGenerator().getFirstOccupiedHeight(x0 + p.getX(), z0 + p.getZ(),
                    Heightmap.Types.WORLD_SURFACE_WG, context.heightAccessor(), context.randomState());
            // water or other cover above the ground at this sample
            if (surface > heights[i] + 1) {
                return Optional.empty();
            }
        }
        int min = Arrays.stream(heights).min().orElse(0);
        int max = Arrays.stream(heights).max().orElse(0);
        // For the shrine, samples 70, 71, 72, 72, 73, 74 spread 4 and pass; one more block of
        // spread would reject the chunk.
        if (max - min > kind.maxSlope || min <= context.chunkGenerator().getSeaLevel()) {
            return Optional.empty();
        }

        int[] sorted = heights.clone();
        Arrays.sort(sorted);
        // With six samples the index is 3, the upper middle value: in the example above 72, so
        // ground is 71.
        int ground = sorted[sorted.length / 2] - 1;
        BlockPos origin = new BlockPos(x0, ground, z0);
        return Optional.of(new GenerationStub(origin, builder -> builder.addPiece(
                new FeudalStructurePiece(kind, origin, rotation, context.random().nextLong()))));
    }

    @Override
    public StructureType<?> type() {
        return ModStructures.FEUDAL.get();
    }
}
