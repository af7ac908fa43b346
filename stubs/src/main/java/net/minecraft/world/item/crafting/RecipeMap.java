// Stand-in for Minecraft's RecipeMap: loaded recipes by type and by id.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;

public final class RecipeMap {
    private final Map<RecipeType<?>, List<RecipeHolder<?>>> byType = new HashMap<>();
    private final Map<ResourceKey<Recipe<?>>, RecipeHolder<?>> byKey = new HashMap<>();

    void add(RecipeHolder<?> holder) {
        byType.computeIfAbsent(holder.value().getType(), type -> new ArrayList<>()).add(holder);
        byKey.put(holder.id(), holder);
    }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> Collection<RecipeHolder<T>> byType(RecipeType<T> type) {
        return (Collection<RecipeHolder<T>>) (Collection<?>) byType.getOrDefault(type, List.of());
    }

    public Collection<RecipeHolder<?>> values() {
        return byKey.values();
    }
}
