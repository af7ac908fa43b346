// Stand-in for Minecraft's HumanoidRenderState: a humanoid's pose flags and worn armour.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class HumanoidRenderState extends ArmedEntityRenderState {
    public boolean isCrouching;
    public float attackTime;
    public ItemStack headEquipment = ItemStack.EMPTY;
    public ItemStack chestEquipment = ItemStack.EMPTY;
    public ItemStack legsEquipment = ItemStack.EMPTY;
    public ItemStack feetEquipment = ItemStack.EMPTY;

    public ItemStack equipment(EquipmentSlot slot) {
        return switch (slot) {
            case HEAD -> headEquipment;
            case CHEST -> chestEquipment;
            case LEGS -> legsEquipment;
            case FEET -> feetEquipment;
            default -> ItemStack.EMPTY;
        };
    }
}
