/*
 * Container menu laid out as the forge's slots (materials, blueprint, fuel, output), then 27
 * main-inventory slots and 9 hotbar slots. On the server the menu wraps the forge's own item
 * handler and data. On the client the forge is looked up at the position the server sent. If none
 * is found there, a detached handler and a four-value data holder are used, and addDataSlots fills
 * them from the server. The data values are read as burn time left (0), burn duration (1), forge
 * progress (2) and progress target (3). quickMoveStack uses the forge's slot constants and SIZE as
 * menu indices, so the order slots are added here must match them.
 */
package com.rennemex.menu;

import com.rennemex.Compat;
import com.rennemex.block.entity.SamuraiForgeBlockEntity;
import com.rennemex.inv.HandlerSlot;
import com.rennemex.inv.ItemStackHandler;
import com.rennemex.recipe.ForgingInput;
import com.rennemex.recipe.ForgingRecipes;
import com.rennemex.registry.ModMenus;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The forge menu: three materials, the blueprint, fuel and the output over the
 * forge's own slots, then the player's inventory. Burn and progress reach the
 * screen through the forge's four data slots.
 */
public class SamuraiForgeMenu extends AbstractContainerMenu {
    private static final int SIZE = SamuraiForgeBlockEntity.SIZE;

    @Nullable
    private final SamuraiForgeBlockEntity forge;
    private final ContainerData data;

    /** Client side: the forge is found by the position the server sent along. */
    public SamuraiForgeMenu(int containerId, Inventory inventory, RegistryFriendlyByteBuf buf) {
        // The block position is the first thing read from the buffer, so the server must write it
        // first.
        this(containerId, inventory, inventory.player.level().getBlockEntity(BlockPos.STREAM_CODEC.decode(buf))
                instanceof SamuraiForgeBlockEntity forge ? forge : null);
    }

    public SamuraiForgeMenu(int containerId, Inventory inventory, @Nullable SamuraiForgeBlockEntity forge) {
        super(ModMenus.SAMURAI_FORGE.get(), containerId);
        this.forge = forge;
        // Four values, as the progress methods read indices 0 to 3.
        this.data = forge != null ? forge.data() : new SimpleContainerData(4);
        ItemStackHandler items = forge != null ? forge.items() : new ItemStackHandler(SIZE);

        for (int i = 0; i < ForgingInput.MATERIALS; i++) {
            addSlot(new HandlerSlot(items, i, 20 + i * 18, 35));
        }
        addSlot(new HandlerSlot(items, SamuraiForgeBlockEntity.SLOT_BLUEPRINT, 38, 13));
        addSlot(new HandlerSlot(items, SamuraiForgeBlockEntity.SLOT_FUEL, 56, 71));
        // Taking output first awards the forge's stored experience, then runs the usual take
        // logic.
        addSlot(new HandlerSlot(items, SamuraiForgeBlockEntity.SLOT_OUTPUT, 134, 40) {
            @Override
            public void onTake(Player player, ItemStack stack) {
                if (SamuraiForgeMenu.this.forge != null) {
                    SamuraiForgeMenu.this.forge.awardExperience(player);
                }
                super.onTake(player, stack);
            }
        });
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Main inventory slots 9 to 35 sit at menu indices SIZE to SIZE + 26.
                addSlot(new Slot(inventory, 9 + row * 9 + col, 8 + col * 18, 108 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            // Hotbar slots 0 to 8 follow at SIZE + 27 to SIZE + 35, which is why moves out of the
            // forge target SIZE to SIZE + 36.
            addSlot(new Slot(inventory, col, 8 + col * 18, 166));
        }
        addDataSlots(data);
    }

    @Nullable
    public SamuraiForgeBlockEntity forge() {
        return forge;
    }

    public boolean isBurning() {
        return data.get(0) > 0;
    }

    /** Share of the current fuel still burning, 0 to 1. */
    public float burnProgress() {
        int duration = data.get(1);
        // The remaining share of the fuel: 50 ticks left of a 200-tick burn gives 0.25, and a zero
        // duration gives 0 rather than dividing by zero.
        return duration > 0 ? Math.min(1.0f, data.get(0) / (float) duration) : 0.0f;
    }

    /** How far the current piece has been forged, 0 to 1. */
    public float forgeProgress() {
        int target = data.get(3);
        // Progress 30 of a 120 target gives 0.25, and no target gives 0.
        return target > 0 ? Math.min(1.0f, data.get(2) / (float) target) : 0.0f;
    }

    /** Forge slots go to the inventory; materials, fuel and blueprints go to their forge slots, a recipe's materials first. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Level level = player.level();
        return SamuraiInventoryMenu.quickMove(player, slots.get(index), stack -> {
            if (index < SIZE) {
                // Forge slots empty into the player's slots, filled from the hotbar end first.
                return moveItemStackTo(stack, SIZE, SIZE + 36, true);
            }
            // A stack that fits some recipe's ingredient tries the material slots first. If they
            // take none of it, it falls through to fuel, so coal used in a recipe still reaches
            // the fuel slot when the material slots are full.
            if (isMaterial(stack, level) && moveItemStackTo(stack, 0, ForgingInput.MATERIALS, false)) {
                return true;
            }
            if (Compat.burnTime(stack, level) > 0
                    && moveItemStackTo(stack, SamuraiForgeBlockEntity.SLOT_FUEL, SamuraiForgeBlockEntity.SLOT_FUEL + 1, false)) {
                return true;
            }
            // A stack that is neither a material nor fuel goes to the blueprint slot if some
            // recipe's blueprint accepts it, and otherwise is tried on the material slots.
            return isBlueprint(stack, level)
                    ? moveItemStackTo(stack, SamuraiForgeBlockEntity.SLOT_BLUEPRINT, SamuraiForgeBlockEntity.SLOT_BLUEPRINT + 1, false)
                    : moveItemStackTo(stack, 0, ForgingInput.MATERIALS, false);
        });
    }

    private static boolean isMaterial(ItemStack stack, Level level) {
        // Scans every forging recipe on each shift-click.
        return ForgingRecipes.all(level).stream()
                .anyMatch(r -> r.ingredients().stream().anyMatch(i -> i.ingredient().test(stack)));
    }

    private static boolean isBlueprint(ItemStack stack, Level level) {
        return ForgingRecipes.all(level).stream()
                .anyMatch(r -> r.blueprint().isPresent() && r.blueprint().get().test(stack));
    }

    @Override
    public boolean stillValid(Player player) {
        // A client menu whose forge lookup failed is never valid. Otherwise the player must stay
        // within 8 blocks of the forge block's centre.
        return forge != null && !forge.isRemoved()
                && player.position().distanceTo(Vec3.atCenterOf(forge.getBlockPos())) <= 8.0;
    }
}
