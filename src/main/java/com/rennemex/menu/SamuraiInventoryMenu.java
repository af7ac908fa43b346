package com.rennemex.menu;

import com.rennemex.combat.SamuraiGear;
import com.rennemex.combat.SamuraiProgress;
import com.rennemex.inv.HandlerSlot;
import com.rennemex.registry.ModMenus;
import com.rennemex.registry.ModSounds;

import java.util.function.Predicate;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentEffectComponents;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.equipment.Equippable;

/**
 * The sakura inventory: the samurai gear (three relics, the sheath, the back),
 * the four armour pieces and the offhand in slots 0-9, then the player's 36
 * inventory slots in 10-45.
 */
public class SamuraiInventoryMenu extends AbstractContainerMenu {
    /**
     * Slots 0-2 are relics, 3 the sheath, 4 the back, 5-8 armour and 9 the offhand. This value
     * assumes three relic slots.
     */
    public static final int OWN_SLOTS = 10;
    private static final EquipmentSlot[] ARMOR = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    private final Player owner;

    public SamuraiInventoryMenu(int containerId, Inventory inventory) {
        super(ModMenus.SAMURAI_INVENTORY.get(), containerId);
        this.owner = inventory.player;
        // The slots below edit this gear directly, with no copy.
        SamuraiGear gear = SamuraiProgress.gear(owner);

        for (int i = 0; i < SamuraiGear.RELIC_SLOTS; i++) {
            addSlot(new HandlerSlot(gear, i, 154, 20 + i * 18));
        }
        addSlot(new HandlerSlot(gear, SamuraiGear.SHEATH_SLOT, 118, 76));
        addSlot(new HandlerSlot(gear, SamuraiGear.BACK_SLOT, 136, 76));
        // Inventory slots 39-36 hold head to feet.
        for (int i = 0; i < ARMOR.length; i++) {
            EquipmentSlot piece = ARMOR[i];
            // i = 0 is HEAD, going to inventory slot 39 at y 8. i = 3 is FEET, going to slot 36 at
            // y 62.
            addSlot(new Slot(inventory, 39 - i, 8, 8 + i * 18) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    Equippable equippable = stack.get(DataComponents.EQUIPPABLE);
                    return equippable != null && equippable.slot() == piece;
                }

                @Override
                public int getMaxStackSize() {
                    // One piece per armour slot, whatever the item's own stack size.
                    return 1;
                }

                @Override
                public boolean mayPickup(Player player) {
                    // Cursed with binding, a piece stays on outside creative mode.
                    return (player.isCreative() || !EnchantmentHelper.has(getItem(), EnchantmentEffectComponents.PREVENT_ARMOR_CHANGE))
                            && super.mayPickup(player);
                }
            });
        }
        // Inventory slot 40 is the offhand.
        addSlot(new Slot(inventory, 40, 77, 62));

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory slots 9-35 form the backpack, menu slots 10-36. The hotbar, inventory
                // slots 0-8, follows as menu slots 37-45.
                addSlot(new Slot(inventory, 9 + row * 9 + col, 8 + col * 18, 94 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, 8 + col * 18, 152));
        }
    }

    public static void open(ServerPlayer player) {
        player.openMenu(new MenuProvider() {
            @Override
            public Component getDisplayName() {
                return Component.translatable("container.samurai.samurai_inventory");
            }

            @Override
            public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player p) {
                return new SamuraiInventoryMenu(containerId, inventory);
            }
        });
        // A null player means everyone nearby hears it, the opener included.
        player.level().playSound(null, player.blockPosition(), ModSounds.INVENTORY_OPEN.get(), SoundSource.PLAYERS,
                0.7f, 1.0f);
    }

    public Player owner() {
        return owner;
    }

    /**
     * From the inventory, gear and armour go to the first own slot that takes
     * them (a relic to a free relic slot, a saya to the sheath), anything else
     * between the backpack and the hotbar; own slots empty into the inventory.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return quickMove(player, slots.get(index), stack -> {
            if (index < OWN_SLOTS) {
                // The end index is exclusive: OWN_SLOTS + 36 covers menu slots 10-45.
                return moveItemStackTo(stack, OWN_SLOTS, OWN_SLOTS + 36, false);
            }
            // The end OWN_SLOTS - 1 leaves out slot 9, so the offhand is never filled by
            // shift-click. Each slot's mayPlace still decides what fits.
            return moveItemStackTo(stack, 0, OWN_SLOTS - 1, false) || (index < OWN_SLOTS + 27
                    ? moveItemStackTo(stack, OWN_SLOTS + 27, OWN_SLOTS + 36, false)
                    : moveItemStackTo(stack, OWN_SLOTS, OWN_SLOTS + 27, false));
        });
    }

    /** Moves the slot's stack by {@code move}; the stack as it was, or empty when nothing moved. Shared with the forge menu. */
    static ItemStack quickMove(Player player, Slot slot, Predicate<ItemStack> move) {
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        // Kept before the move, because moveItemStackTo shrinks the stack in place.
        ItemStack original = stack.copy();
        if (!move.test(stack)) {
            // Returning EMPTY when nothing moved ends the caller's repeated quick-move.
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            // A partly moved stack still shrank in place, so the slot must hear of it. HandlerSlot
            // passes this on to its handler.
            slot.setChanged();
        }
        slot.onTake(player, stack);
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        // Only the player this menu was built for may keep it open.
        return player == owner;
    }
}
