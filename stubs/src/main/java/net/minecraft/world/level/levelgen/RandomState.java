// Stand-in for Minecraft's RandomState: the world seed the generator derives its randomness from.
package net.minecraft.world.level.levelgen;

public record RandomState(long seed) {
}
