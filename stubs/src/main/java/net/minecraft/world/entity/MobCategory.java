// Stand-in for Minecraft's MobCategory.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER(70, false),
    CREATURE(10, true),
    AMBIENT(15, true),
    WATER_CREATURE(5, true),
    MISC(-1, true);

    private final int max;
    private final boolean isFriendly;

    MobCategory(int max, boolean isFriendly) {
        this.max = max;
        this.isFriendly = isFriendly;
    }

    public int getMaxInstancesPerChunk() {
        return max;
    }

    public boolean isFriendly() {
        return isFriendly;
    }
}
