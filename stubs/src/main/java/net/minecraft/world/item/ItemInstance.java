// Stand-in for Minecraft's ItemInstance: something that is an item with components (an ItemStack).
package net.minecraft.world.item;

import javax.annotation.Nullable;

import net.minecraft.core.component.DataComponentType;

public interface ItemInstance {
    Item getItem();

    int getCount();

    @Nullable
    <T> T get(DataComponentType<? extends T> type);
}
