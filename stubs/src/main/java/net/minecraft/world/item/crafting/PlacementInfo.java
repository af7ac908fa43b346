// Stand-in for Minecraft's PlacementInfo: how a recipe book may place a recipe's ingredients.
package net.minecraft.world.item.crafting;

import java.util.List;

public final class PlacementInfo {
    public static final PlacementInfo NOT_PLACEABLE = new PlacementInfo(List.of());

    private final List<Ingredient> ingredients;

    private PlacementInfo(List<Ingredient> ingredients) {
        this.ingredients = ingredients;
    }

}
