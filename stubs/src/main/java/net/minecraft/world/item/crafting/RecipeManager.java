// Stand-in for Minecraft's RecipeManager: the recipes the server loaded from data/, found by type and input.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;

import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class RecipeManager {
    public static final ResourceKey<net.minecraft.core.Registry<Recipe<?>>> RECIPE =
            ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("recipe"));

    private final RecipeMap recipes = new RecipeMap();

    public RecipeMap recipeMap() {
        return recipes;
    }

    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        // An empty input is still tested against each recipe here, whereas Minecraft returns no
        // recipe at once for an empty input.
        return recipes.byType(type).stream().filter(holder -> holder.value().matches(input, level)).findFirst();
    }

    /** Adds the recipe file data/<ns>/recipe/<path>.json, decoded by the serializer its "type" names. */
    public void read(Identifier id, JsonElement json, HolderLookup.Provider registries) {
        RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.getValue(
                Identifier.parse(json.getAsJsonObject().get("type").getAsString()));
        if (serializer == null) {
            System.err.println("Skipping recipe " + id + ": unknown type " + json.getAsJsonObject().get("type"));
            return;
        }
        // NeoForge's neoforge:conditions key is not checked here, though the real loader skips a
        // recipe whose conditions fail.
        serializer.codec().codec().parse(RegistryOps.create(JsonOps.INSTANCE, registries), json)
                .result()
                .ifPresentOrElse(recipe -> recipes.add(new RecipeHolder<>(ResourceKey.create(RECIPE, id), recipe)),
                        () -> System.err.println("Skipping recipe " + id + ": it does not decode"));
    }
}
