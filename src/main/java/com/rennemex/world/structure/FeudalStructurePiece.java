/*
 * Structure piece for one feudal building, defined by kind, origin, rotation and seed. The
 * bounding box spans the whole building. Each postProcess call builds the full design through a
 * canvas clipped to the chunk box being generated. A fresh random seeded the same way on every
 * call keeps each chunk's slice consistent with its neighbours'. The four values are saved to and
 * read back from NBT so the building survives reloading.
 */
package com.rennemex.world.structure;

import com.rennemex.registry.ModStructures;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

/**
 * One whole feudal building. Each chunk it crosses builds it again through a
 * canvas clipped to that chunk; the saved seed makes every chunk roll alike.
 */
public class FeudalStructurePiece extends StructurePiece {
    private final FeudalStructure.Kind kind;
    private final BlockPos origin;
    private final Rotation rotation;
    private final long seed;

    public FeudalStructurePiece(FeudalStructure.Kind kind, BlockPos origin, Rotation rotation, long seed) {
        // Corners are the origin and the rotated far corner (width-1, height, depth-1). With width
        // 5, height 8, depth 3 and a 90° clockwise turn, (4, 8, 2) becomes (-2, 8, 4), and
        // fromCorners orders the two corners. Height is not reduced by one, so the box covers
        // height + 1 layers.
        super(ModStructures.FEUDAL_PIECE.get(), 0, BoundingBox.fromCorners(origin,
                origin.offset(new BlockPos(kind.width - 1, kind.height, kind.depth - 1).rotate(rotation))));
        this.kind = kind;
        this.origin = origin;
        this.rotation = rotation;
        this.seed = seed;
    }

    public FeudalStructurePiece(CompoundTag tag) {
        super(ModStructures.FEUDAL_PIECE.get(), tag);
        // Missing keys fall back to a torii gate, origin (0, 0, 0), no rotation and seed 0. A name
        // that is not a known constant makes valueOf throw.
        this.kind = FeudalStructure.Kind.valueOf(tag.getStringOr("Kind", "TORII_GATE"));
        this.origin = new BlockPos(tag.getIntOr("OX", 0), tag.getIntOr("OY", 0), tag.getIntOr("OZ", 0));
        this.rotation = Rotation.valueOf(tag.getStringOr("Rot", "NONE"));
        this.seed = tag.getLongOr("Seed", 0L);
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
        tag.putString("Kind", kind.name());
        tag.putInt("OX", origin.getX());
        tag.putInt("OY", origin.getY());
        tag.putInt("OZ", origin.getZ());
        tag.putString("Rot", rotation.name());
        tag.putLong("Seed", seed);
    }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
            RandomSource random, BoundingBox chunkBox, ChunkPos chunkPos, BlockPos pivot) {
        // The random passed in is ignored, and a new one is created from the saved seed on every
        // call.
        FeudalBuilders.build(kind, new FeudalCanvas(level, chunkBox, origin, rotation), RandomSource.create(seed));
    }
}
