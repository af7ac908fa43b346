/*
 * Registers the forging recipe type and its serializer in two separate registers of the samurai
 * namespace. Both use the path forging, which does not collide because each lives in its own
 * registry. The serializer pairs ForgingRecipe's CODEC, used for recipe data files, with its
 * STREAM_CODEC, used for network sync.
 */
package com.rennemex.registry;

import com.rennemex.RenneMexMod;
import com.rennemex.recipe.ForgingRecipe;
import com.rennemex.reg.DeferredHolder;
import com.rennemex.reg.DeferredRegister;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;

public final class ModRecipes {
    public static final DeferredRegister<RecipeType<?>> RECIPE_TYPES =
            DeferredRegister.create(Registries.RECIPE_TYPE, "samurai");
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, "samurai");

    /**
     * RecipeType.simple takes RenneMexMod.id("forging") as its identifier, which becomes the
     * type's string form.
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<ForgingRecipe>> FORGING =
            RECIPE_TYPES.register("forging", () -> RecipeType.simple(RenneMexMod.id("forging")));

    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<ForgingRecipe>> FORGING_SERIALIZER =
            SERIALIZERS.register("forging",
                    () -> new RecipeSerializer<>(ForgingRecipe.Serializer.CODEC, ForgingRecipe.Serializer.STREAM_CODEC));

    private ModRecipes() {
    }
}
