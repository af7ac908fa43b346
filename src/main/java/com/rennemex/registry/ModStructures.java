/*
 * Creates two registers, one for structure types and one for structure piece types, and places one
 * feudal entry in each. FEUDAL gives the registry a type that serves FeudalStructure.CODEC, and
 * FEUDAL_PIECE supplies a piece type built from FeudalStructurePiece's constructor.
 */
package com.rennemex.registry;

import com.rennemex.reg.DeferredHolder;
import com.rennemex.reg.DeferredRegister;
import com.rennemex.world.structure.FeudalStructure;
import com.rennemex.world.structure.FeudalStructurePiece;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

/** Structure type and structure piece type registries for the feudal structures. */
public final class ModStructures {
    private ModStructures() {}

    public static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES =
            DeferredRegister.create(Registries.STRUCTURE_TYPE, "samurai");
    public static final DeferredRegister<StructurePieceType> PIECE_TYPES =
            DeferredRegister.create(Registries.STRUCTURE_PIECE, "samurai");

    /**
     * The outer lambda is the supplier handed to the register, and the inner lambda is the
     * StructureType itself, whose single method returns the codec.
     */
    public static final DeferredHolder<StructureType<?>, StructureType<FeudalStructure>> FEUDAL =
            STRUCTURE_TYPES.register("feudal", () -> () -> FeudalStructure.CODEC);
    /**
     * The cast picks the ContextlessType form, so the constructor reference must accept the saved
     * piece tag alone, without a load context.
     */
    public static final DeferredHolder<StructurePieceType, StructurePieceType> FEUDAL_PIECE =
            PIECE_TYPES.register("feudal_piece", () -> (StructurePieceType.ContextlessType) FeudalStructurePiece::new);
}
