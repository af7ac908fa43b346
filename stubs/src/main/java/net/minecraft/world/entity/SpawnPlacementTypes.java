// Stand-in for Minecraft's SpawnPlacementTypes.
package net.minecraft.world.entity;

public interface SpawnPlacementTypes {
    SpawnPlacementType ON_GROUND = (level, pos, type) -> level.getBlockState(pos.below()).isSolid()
            && level.getBlockState(pos).isAir() && level.getBlockState(pos.above()).isAir();
    SpawnPlacementType NO_RESTRICTIONS = (level, pos, type) -> true;
}
