// Stand-in for Minecraft's SpawnPlacementType: where a mob may be placed when spawning (registered only; nothing here spawns naturally).
package net.minecraft.world.entity;

public interface SpawnPlacementType {
}
