// Stand-in for Minecraft's TooltipDisplay component: whether a tooltip is hidden.
package net.minecraft.world.item.component;

public record TooltipDisplay(boolean hideTooltip) {
    public static final TooltipDisplay DEFAULT = new TooltipDisplay(false);
}
