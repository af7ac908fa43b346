// Stand-in for Minecraft's StructurePieceSerializationContext: what saving a structure piece may look up.
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.core.HolderLookup;

public record StructurePieceSerializationContext(HolderLookup.Provider registryAccess) {
}
