// Stand-in for Minecraft's LootContext: the randomness a loot roll uses, and the block state and tool it rolls for (if any).
package net.minecraft.world.level.storage.loot;

import javax.annotation.Nullable;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public record LootContext(RandomSource random, @Nullable BlockState blockState, ItemStack tool) {
    public RandomSource getRandom() {
        return random;
    }
}
