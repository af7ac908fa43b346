// Stand-in for Minecraft's ItemCooldowns: per-item cooldowns that run out with the player's ticks.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    /**
     * Keyed by item only, unlike Minecraft, where a use-cooldown component's group can make items
     * share one cooldown.
     */
    private final Map<Item, long[]> cooldowns = new HashMap<>();
    private long tickCount;

    public void addCooldown(ItemStack stack, int ticks) {
        if (ticks > 0) cooldowns.put(stack.getItem(), new long[] {tickCount, tickCount + ticks});
        else cooldowns.remove(stack.getItem());
    }

    public boolean isOnCooldown(ItemStack stack) {
        return getCooldownPercent(stack, 0.0F) > 0.0F;
    }

    public float getCooldownPercent(ItemStack stack, float partialTick) {
        long[] span = cooldowns.get(stack.getItem());
        if (span == null) return 0.0F;
        float left = span[1] - (tickCount + partialTick);
        return Math.max(0.0F, Math.min(1.0F, left / (span[1] - span[0])));
    }

    public void tick() {
        tickCount++;
        cooldowns.values().removeIf(span -> span[1] <= tickCount);
    }
}
