// Stand-in for Minecraft's WorldGenLevel: the level handed to features and structure pieces.
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor {
}
