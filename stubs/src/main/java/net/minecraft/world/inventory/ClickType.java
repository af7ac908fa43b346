// Stand-in for Minecraft's ClickType: how a slot in a container screen was clicked (only the kinds the mod's screens use).
package net.minecraft.world.inventory;

public enum ClickType {
    PICKUP,
    QUICK_MOVE
}
