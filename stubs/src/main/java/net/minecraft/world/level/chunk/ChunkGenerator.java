// Stand-in for Minecraft's ChunkGenerator: answers terrain heights from the level it generates for.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;

public class ChunkGenerator {
    private final LevelReader terrain;
    private final int seaLevel;

    public ChunkGenerator(LevelReader terrain, int seaLevel) {
        this.terrain = terrain;
        this.seaLevel = seaLevel;
    }

    public int getFirstOccupiedHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor height, RandomState random) {
        // Reads the level's heightmap, where Minecraft computes it from generator noise.
        return terrain.getHeight(type, x, z) - 1;
    }

    public int getSeaLevel() {
        return seaLevel;
    }
}
