/*
 * Item version of the holder: keys the entry under the item registry, answers asItem with the item
 * itself, and builds a new stack from it.
 */
package com.rennemex.reg;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class DeferredItem<T extends Item> extends DeferredHolder<Item, T> implements ItemLike {
    DeferredItem(Identifier id, Registered<? extends T> entry) {
        super(Registries.ITEM, id, entry);
    }

    @Override
    public Item asItem() {
        return get();
    }

    public ItemStack toStack() {
        // Makes a fresh stack on every call, with a count of one from ItemStack's single-argument
        // constructor.
        return new ItemStack(this.get());
    }
}
