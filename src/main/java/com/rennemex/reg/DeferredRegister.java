/*
 * Registers entries of one registry by building an identifier from the mod id and a name, handing
 * a creation supplier to Platform.register, and wrapping what that returns in a holder. The block
 * and item subclasses add one step: before the factory runs, they stamp the properties with the
 * entry's registry key. The factory is run only when the supplier is called, not by these methods.
 */
package com.rennemex.reg;

import com.rennemex.platform.Platform;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Registers entries of one registry through {@link Platform}; the loader binds them.
 */
public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registry;
    protected final String modId;

    protected DeferredRegister(ResourceKey<? extends Registry<T>> registry, String modId) {
        this.registry = registry;
        this.modId = modId;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registry, String modId) {
        return new DeferredRegister<>(registry, modId);
    }

    public static Blocks createBlocks(String modId) {
        return new Blocks(modId);
    }

    public static Items createItems(String modId) {
        return new Items(modId);
    }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> factory) {
        Identifier id = Identifier.fromNamespaceAndPath(modId, name);
        // The holder keeps the registry key and identifier alongside whatever Platform.register
        // returns.
        return new DeferredHolder<>(registry, id, Platform.register(registry, id, factory));
    }

    public static class Blocks extends DeferredRegister<Block> {
        protected Blocks(String modId) {
            super(Registries.BLOCK, modId);
        }

        public <B extends Block> DeferredBlock<B> registerBlock(String name, Function<BlockBehaviour.Properties, ? extends B> factory,
                                                              BlockBehaviour.Properties properties) {
            Identifier id = Identifier.fromNamespaceAndPath(modId, name);
            // setId runs inside the supplier, so the factory always receives properties already
            // carrying the block's key.
            return new DeferredBlock<>(id, Platform.register(Registries.BLOCK, id,
                    () -> factory.apply(properties.setId(ResourceKey.create(Registries.BLOCK, id)))));
        }

        /**
         * Registers a plain Block under the name with the given properties.
         */
        public DeferredBlock<Block> registerSimpleBlock(String name, BlockBehaviour.Properties properties) {
            return registerBlock(name, Block::new, properties);
        }
    }

    public static class Items extends DeferredRegister<Item> {
        protected Items(String modId) {
            super(Registries.ITEM, modId);
        }

        public <I extends Item> DeferredItem<I> registerItem(String name, Function<Item.Properties, ? extends I> factory,
                                                           Supplier<Item.Properties> properties) {
            Identifier id = Identifier.fromNamespaceAndPath(modId, name);
            return new DeferredItem<>(id, Platform.register(Registries.ITEM, id,
                    () -> factory.apply(properties.get().setId(ResourceKey.create(Registries.ITEM, id)))));
        }

        public <I extends Item> DeferredItem<I> registerItem(String name, Function<Item.Properties, ? extends I> factory,
                                                           Item.Properties properties) {
            // The one given properties object is reused, and setId marks it with this item's key.
            return registerItem(name, factory, () -> properties);
        }

        public <I extends Item> DeferredItem<I> registerItem(String name, Function<Item.Properties, ? extends I> factory) {
            // Properties default to a new, empty Item.Properties.
            return registerItem(name, factory, Item.Properties::new);
        }

        public DeferredItem<BlockItem> registerSimpleBlockItem(DeferredBlock<? extends Block> block) {
            // The block item takes the block's path as its name, and the block itself is fetched
            // only when the item is created. useBlockDescriptionPrefix gives the item the block's
            // translation key.
            return registerItem(block.getId().getPath(), properties -> new BlockItem(block.get(), properties),
                    () -> new Item.Properties().useBlockDescriptionPrefix());
        }
    }
}
