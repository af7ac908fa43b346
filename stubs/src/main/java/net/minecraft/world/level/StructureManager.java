// Stand-in for Minecraft's StructureManager: the level's structure access handed to structure pieces.
package net.minecraft.world.level;

/**
 * Empty here; Minecraft's has structure lookups.
 */
public class StructureManager {
}
