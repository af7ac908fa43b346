// Stand-in for Minecraft's PlacementInfo: how a recipe book may place a recipe's ingredients.
package net.minecraft.world.item.crafting;

public final class PlacementInfo {
    public static final PlacementInfo NOT_PLACEABLE = new PlacementInfo();

    private PlacementInfo() {
    }
}
