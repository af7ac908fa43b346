// Stand-in for Minecraft's Ingredient: a set of items a recipe slot accepts.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class Ingredient implements Predicate<ItemStack> {
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = StreamCodec.of(
            (buf, ingredient) -> {
                buf.writeVarInt(ingredient.values.size());
                for (Holder<Item> item : ingredient.values) {
                    buf.writeUtf(BuiltInRegistries.ITEM.getKey(item.value()).toString());
                }
            },
            buf -> {
                int size = buf.readVarInt();
                List<Holder<Item>> items = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    items.add(BuiltInRegistries.ITEM.wrapAsHolder(BuiltInRegistries.ITEM.getValue(Identifier.parse(buf.readUtf()))));
                }
                return new Ingredient(HolderSet.direct(items));
            });

    private final HolderSet<Item> values;

    private Ingredient(HolderSet<Item> values) {
        // An empty set is accepted here, whereas Minecraft's Ingredient refuses an empty item
        // list.
        this.values = values;
    }

    public static Ingredient of(ItemLike item) {
        return new Ingredient(HolderSet.direct(BuiltInRegistries.ITEM.wrapAsHolder(item.asItem())));
    }

    public static Ingredient of(HolderSet<Item> items) {
        return new Ingredient(items);
    }

    @Override
    public boolean test(ItemStack stack) {
        return !stack.isEmpty() && values.stream().anyMatch(item -> stack.is(item.value()));
    }

    public Stream<Holder<Item>> items() {
        return values.stream();
    }
}
