/*
 * Wraps a registered block so it can stand wherever an item-like is expected, taking its item from
 * the block's own asItem on each call.
 */
package com.rennemex.reg;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

public class DeferredBlock<T extends Block> extends DeferredHolder<Block, T> implements ItemLike {
    DeferredBlock(Identifier id, Registered<? extends T> entry) {
        super(Registries.BLOCK, id, entry);
    }

    @Override
    public Item asItem() {
        return get().asItem();
    }
}
