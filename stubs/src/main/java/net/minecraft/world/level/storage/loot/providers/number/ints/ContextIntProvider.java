// Stand-in for Minecraft's ContextIntProvider: an int computed in a loot context.
package net.minecraft.world.level.storage.loot.providers.number.ints;

import net.minecraft.world.level.storage.loot.LootContext;

@FunctionalInterface
public interface ContextIntProvider {
    int getInt(LootContext context);
}
