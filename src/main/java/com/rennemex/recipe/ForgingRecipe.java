/*
 * Defines a forging recipe and how it matches. matches checks the optional blueprint, then calls
 * consumption, which assigns each sized ingredient to the first free material slot holding enough
 * of a matching item. It returns the per-slot amounts, or null. The result stack is created from
 * the template on demand. Serializer holds a map codec for data-pack JSON and a stream codec for
 * network sync. The recipe's serializer and type are read from the entries registered in
 * ModRecipes.
 */
package com.rennemex.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.rennemex.registry.ModRecipes;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.PlacementInfo;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeBookCategories;
import net.minecraft.world.item.crafting.RecipeBookCategory;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.crafting.SizedIngredient;

/**
 * Forging recipe: up to three materials (order-insensitive, each with a count) plus an
 * optional blueprint in, one result item out.
 */
public record ForgingRecipe(
        List<SizedIngredient> ingredients,
        Optional<Ingredient> blueprint,
        ItemStackTemplate template,
        int forgingTime,
        float experience) implements Recipe<ForgingInput> {
    /**
     * Used as forging_time when the JSON omits it.
     */
    public static final int DEFAULT_TIME = 160;

    /**
     * Creates a new stack from the template on each call.
     */
    public ItemStack result() {
        return template.create();
    }

    @Override
    public boolean matches(ForgingInput input, Level level) {
        // With no blueprint ingredient, the blueprint slot is not checked at all, so any item
        // there is accepted.
        if (blueprint.isPresent() && !blueprint.get().test(input.blueprint())) {
            return false;
        }
        // Matching therefore also enforces per-slot counts and rejects leftover non-empty material
        // slots.
        return consumption(input) != null;
    }

    /**
     * How many items a crafting would take from each material slot, or null if the materials
     * don't satisfy the ingredients or a non-empty slot is left unmatched.
     */
    public int[] consumption(ForgingInput input) {
        // take[i] is the amount to remove from material slot i, or 0 when no ingredient claimed
        // that slot.
        int[] take = new int[ForgingInput.MATERIALS];
        boolean[] used = new boolean[ForgingInput.MATERIALS];
        // First-fit in list order with no backtracking: each ingredient claims the lowest free
        // slot that passes. Example: ingredient A x2 with slots [A x1, A x4, empty] skips slot 0
        // because its count is too low, claims slot 1, and gives take = [0, 2, 0].
        for (SizedIngredient sized : ingredients) {
            boolean matched = false;
            for (int i = 0; i < ForgingInput.MATERIALS; i++) {
                ItemStack stack = input.getItem(i);
                // A stack holding more than the required count still matches, and only
                // sized.count() is recorded as taken.
                if (!used[i] && sized.ingredient().test(stack) && stack.getCount() >= sized.count()) {
                    used[i] = true;
                    take[i] = sized.count();
                    matched = true;
                    break;
                }
            }
            // One unsatisfied ingredient rejects the whole input.
            if (!matched) {
                return null;
            }
        }
        // Every non-empty material slot must be claimed, so an extra material prevents a match.
        for (int i = 0; i < ForgingInput.MATERIALS; i++) {
            if (!used[i] && !input.getItem(i).isEmpty()) {
                return null;
            }
        }
        // Always length MATERIALS. Slots left empty stay at 0.
        return take;
    }

    @Override
    public ItemStack assemble(ForgingInput input) {
        // The input is ignored; the output depends only on the template.
        return result().copy();
    }

    @Override
    public boolean showNotification() {
        return false;
    }

    @Override
    public String group() {
        return "";
    }

    @Override
    public PlacementInfo placementInfo() {
        // Not placeable, so the recipe book cannot auto-fill these ingredients.
        return PlacementInfo.NOT_PLACEABLE;
    }

    @Override
    public RecipeBookCategory recipeBookCategory() {
        return RecipeBookCategories.CRAFTING_MISC;
    }

    @Override
    public boolean isSpecial() {
        return true;
    }

    @Override
    public RecipeSerializer<ForgingRecipe> getSerializer() {
        // Read from the deferred registration, so it is only usable after registration has run.
        return ModRecipes.FORGING_SERIALIZER.get();
    }

    @Override
    public RecipeType<ForgingRecipe> getType() {
        return ModRecipes.FORGING.get();
    }

    public static final class Serializer {
        /**
         * JSON form. It needs 1 to 3 ingredients, which is the material slot count. forging_time
         * is limited to 20..12000, and experience defaults to 0.5.
         */
        public static final MapCodec<ForgingRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                ForgeCodecs.SIZED.listOf(1, ForgingInput.MATERIALS)
                        .fieldOf("ingredients").forGetter(ForgingRecipe::ingredients),
                ForgeCodecs.INGREDIENT.optionalFieldOf("blueprint").forGetter(ForgingRecipe::blueprint),
                ItemStackTemplate.CODEC.fieldOf("result").forGetter(ForgingRecipe::template),
                Codec.intRange(20, 12000).optionalFieldOf("forging_time", DEFAULT_TIME)
                        .forGetter(ForgingRecipe::forgingTime),
                Codec.FLOAT.optionalFieldOf("experience", 0.5f)
                        .forGetter(ForgingRecipe::experience))
                .apply(i, ForgingRecipe::new));

        /**
         * Network form. The field order here must match the record constructor order. The
         * ingredient list is capped at MATERIALS entries.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, ForgingRecipe> STREAM_CODEC =
                StreamCodec.composite(
                        SizedIngredient.STREAM_CODEC.apply(ByteBufCodecs.list(ForgingInput.MATERIALS)),
                        ForgingRecipe::ingredients,
                        ByteBufCodecs.optional(Ingredient.CONTENTS_STREAM_CODEC),
                        ForgingRecipe::blueprint,
                        ItemStackTemplate.STREAM_CODEC,
                        ForgingRecipe::template,
                        ByteBufCodecs.VAR_INT,
                        ForgingRecipe::forgingTime,
                        ByteBufCodecs.FLOAT,
                        ForgingRecipe::experience,
                        ForgingRecipe::new);
    }
}
