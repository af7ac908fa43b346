// Stand-in for Minecraft's InventoryScreen: the player's inventory panel and its follow-the-mouse doll.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class InventoryScreen extends AbstractContainerScreen<InventoryScreen.PlayerMenu> {
    /** The player's own inventory slots, as the screen shows them. */
    public static class PlayerMenu extends AbstractContainerMenu {
        private final Player player;

        public PlayerMenu(Player player) {
            super(null, 0);
            this.player = player;
            // These are only the player's main inventory and hotbar slots; the game's inventory
            // menu also has crafting, result, armour and offhand slots.
            addStandardInventorySlots(player.getInventory(), 8, 84);
        }

        @Override
        public ItemStack quickMoveStack(Player player, int index) {
            return ItemStack.EMPTY;
        }

        @Override
        public boolean stillValid(Player player) {
            return player == this.player;
        }
    }

    public InventoryScreen(Player player) {
        super(new PlayerMenu(player), player.getInventory(), Component.translatable("container.crafting"));
    }

    /** Draws {@code entity} inside the box, turned toward the mouse. */
    public static void extractEntityInInventoryFollowsMouse(GuiGraphicsExtractor graphics, int x0, int y0, int x1, int y1,
                                                            int scale, float yOffset, float mouseX, float mouseY,
                                                            LivingEntity entity) {
        float cx = (x0 + x1) / 2.0F;
        float cy = (y0 + y1) / 2.0F;
        float yaw = (float) Math.atan((cx - mouseX) / 40.0F) * 40.0F;
        float pitch = (float) Math.atan((cy - mouseY) / 40.0F) * 20.0F;
        graphics.entity(entity, x0, y0, x1, y1, scale, yaw, pitch);
    }
}
