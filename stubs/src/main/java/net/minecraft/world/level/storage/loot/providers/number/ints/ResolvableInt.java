// Stand-in for Minecraft's ResolvableInt: an int given directly or by a registered provider.
package net.minecraft.world.level.storage.loot.providers.number.ints;

import net.minecraft.resources.ResourceKey;

public sealed interface ResolvableInt {
    record Constant(int value) implements ResolvableInt {
    }

    record Reference(ResourceKey<ContextIntProvider> key) implements ResolvableInt {
    }
}
