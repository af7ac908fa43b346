/*
 * Decodes flat objects naming either one item or one item tag, optionally with a count, into
 * Ingredient or SizedIngredient values. Both exposed codecs decode through the private Flat record
 * and then turn it into an ingredient via ingredient(). INGREDIENT ignores any count, while SIZED
 * keeps it. Encoding does not write the ingredient back, and the tag codec refuses to encode at
 * all.
 */
package com.rennemex.recipe;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryOps;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.common.crafting.SizedIngredient;

/**
 * Hand-rolled codecs for flat item-or-tag references and sized ingredients. Shared by
 * {@link ForgingRecipe}.
 */
final class ForgeCodecs {
    private ForgeCodecs() {
    }

    /**
     * Raw decoded fields. Both optionals may be empty here; ingredient() rejects that case.
     */
    private record Flat(Optional<Item> item, Optional<HolderSet<Item>> tag, int count) {
    }

    /** Item tag name → {@link HolderSet}; decode only. */
    private static final Codec<HolderSet<Item>> TAG = new Codec<HolderSet<Item>>() {
        @Override
        public <T> DataResult<Pair<HolderSet<Item>, T>> decode(DynamicOps<T> ops, T input) {
            // First parses the tag name, then resolves it to the set of items bound to that tag.
            return TagKey.codec(Registries.ITEM).decode(ops, input).flatMap(pair -> {
                TagKey<Item> tag = pair.getFirst();
                // Fallback: the built-in item registry's current tag binding.
                Optional<HolderSet.Named<Item>> set = BuiltInRegistries.ITEM.get(tag);
                // When decoding with registry-aware ops, the getter from those ops replaces the
                // built-in lookup. This lets tags from the registry context being loaded resolve.
                if (ops instanceof RegistryOps<T> ro) {
                    Optional<HolderGetter<Item>> getter = ro.getter(Registries.ITEM);
                    if (getter.isPresent()) {
                        set = getter.get().get(tag);
                    }
                }
                // A tag that neither lookup knows fails decoding with its name in the message.
                return set.map(named -> DataResult.success(Pair.<HolderSet<Item>, T>of(named, pair.getSecond())))
                        .orElseGet(() -> DataResult.error(() -> "Unknown item tag #" + tag.location()));
            });
        }

        @Override
        public <T> DataResult<T> encode(HolderSet<Item> input, DynamicOps<T> ops, T prefix) {
            // Always fails, so any codec that encodes a tag through this one fails too.
            return DataResult.error(() -> "Forging tags are decode only");
        }
    };

    /**
     * count must lie in 1..99 and defaults to 1. For example, {"item": "x"} decodes with count 1,
     * and "count": 0 is an error.
     */
    private static final Codec<Flat> FLAT = RecordCodecBuilder.create(i -> i.group(
            BuiltInRegistries.ITEM.byNameCodec().optionalFieldOf("item").forGetter(Flat::item),
            TAG.optionalFieldOf("tag").forGetter(Flat::tag),
            Codec.intRange(1, 99).optionalFieldOf("count", 1).forGetter(Flat::count))
            .apply(i, Flat::new));

    /** {@code { "item": "..." }} or {@code { "tag": "..." }}. */
    static final Codec<Ingredient> INGREDIENT = FLAT.comapFlatMap(
            ForgeCodecs::ingredient,
            ingredient -> new Flat(Optional.empty(), Optional.empty(), 1));

    /** Like {@link #INGREDIENT}, plus a count — one material-slot requirement. */
    static final Codec<SizedIngredient> SIZED = FLAT.comapFlatMap(
            flat -> ingredient(flat).map(ingredient -> new SizedIngredient(ingredient, flat.count())),
            sized -> new Flat(Optional.empty(), Optional.empty(), sized.count()));

    /**
     * The item is checked before the tag, so an object giving both yields the item ingredient and
     * the tag is dropped.
     */
    private static DataResult<Ingredient> ingredient(Flat flat) {
        if (flat.item().isPresent()) {
            return DataResult.success(Ingredient.of(flat.item().get()));
        }
        if (flat.tag().isPresent()) {
            return DataResult.success(Ingredient.of(flat.tag().get()));
        }
        // Reached only when neither "item" nor "tag" was given.
        return DataResult.error(() -> "Forging ingredient needs \"item\" or \"tag\"");
    }
}
