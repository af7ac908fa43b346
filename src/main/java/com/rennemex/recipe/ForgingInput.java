package com.rennemex.recipe;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;

/**
 * Crafting-grid-style view of the forge slots, so recipe matching can use the ordinary
 * {@link RecipeInput} machinery. Slot order: {@code 0-2} the (unordered) materials,
 * {@code 3} the optional blueprint.
 */
public record ForgingInput(ItemStack first, ItemStack second, ItemStack third, ItemStack blueprint)
        implements RecipeInput {
    public static final int MATERIALS = 3;

    @Override
    public ItemStack getItem(int index) {
        return switch (index) {
            case 0 -> first;
            case 1 -> second;
            case 2 -> third;
            case 3 -> blueprint;
            // An out-of-range index yields EMPTY rather than throwing.
            default -> ItemStack.EMPTY;
        };
    }

    @Override
    public int size() {
        // This is the three material slots plus the blueprint slot, matching the indices in
        // getItem.
        return 4;
    }
}
