// Stand-in for Minecraft's Biome: its base temperature, which decides where snow falls.
package net.minecraft.world.level.biome;

import net.minecraft.core.BlockPos;

public final class Biome {
    private final float temperature;

    public Biome(float temperature) {
        this.temperature = temperature;
    }

    /** Colder with height above the sea: snow where the adjusted temperature drops below 0.15. */
    public boolean coldEnoughToSnow(BlockPos pos, int seaLevel) {
        float cooling = Math.max(0, pos.getY() - (seaLevel + 17)) * 0.05F / 40.0F;
        return temperature - cooling < 0.15F;
    }
}
