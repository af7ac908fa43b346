package com.rennemex.item;

import com.rennemex.registry.ModAttachments;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Where the wings hang: in the chest slot or in a player's back gear slot.
 * Everything wing-shaped asks here rather than the chest slot directly.
 */
public final class SamuraiWings {
    private SamuraiWings() {}

    /** The stack that flies the entity: the chest slot when it can glide,
     *  otherwise a player's back gear slot if that one can. */
    public static ItemStack flightStack(LivingEntity entity) {
        // A chest stack that can glide always wins; the back slot is tried only for players and
        // only when the chest cannot glide.
        ItemStack chest = entity.getItemBySlot(EquipmentSlot.CHEST);
        if (!canFly(chest, entity)) {
            if (entity instanceof Player player) {
                ItemStack back = back(player);
                if (!back.isEmpty() && canFly(back, entity)) return back;
            }
        }
        // When nothing can glide, the chest stack is still returned, possibly empty.
        return chest;
    }

    /** The vanilla glide test, as if the stack sat in the chest slot. */
    public static boolean canFly(ItemStack stack, LivingEntity entity) {
        // The entity is not used; back-slot wings pass the same test as chest ones.
        return LivingEntity.canGlideUsing(stack, EquipmentSlot.CHEST);
    }

    /** The samurai wings on the wearer, chest slot first, then the back slot. */
    public static ItemStack samuraiWings(Player player) {
        ItemStack chest = player.getItemBySlot(EquipmentSlot.CHEST);
        // This checks the item type only, not whether the stack can glide right now.
        if (chest.getItem() instanceof SamuraiElytraItem) return chest;
        ItemStack back = back(player);
        return back.getItem() instanceof SamuraiElytraItem ? back : ItemStack.EMPTY;
    }

    public static boolean wearsSamuraiWings(Player player) {
        return !samuraiWings(player).isEmpty();
    }

    /** Wings hung in the back slot while the chest slot holds something else. */
    public static boolean onBack(Player player) {
        return !(player.getItemBySlot(EquipmentSlot.CHEST).getItem() instanceof SamuraiElytraItem)
                && back(player).getItem() instanceof SamuraiElytraItem;
    }

    public static ItemStack back(Player player) {
        // A player without the gear attachment gets EMPTY rather than an error.
        return ModAttachments.GEAR.existing(player)
                .map(g -> g.back()).orElse(ItemStack.EMPTY);
    }
}
