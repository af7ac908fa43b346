// Stand-in for Minecraft's LootContext: the randomness a loot roll uses.
package net.minecraft.world.level.storage.loot;

import net.minecraft.util.RandomSource;

public record LootContext(RandomSource random) {
    public RandomSource getRandom() {
        return random;
    }
}
