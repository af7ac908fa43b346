/*
 * A fixed-length list of item stacks with slot access, extraction, overridable slot-limit and
 * validity answers, and NBT save and load. setStackInSlot and a real extraction call
 * onContentsChanged with the slot, an empty hook subclasses can override; loading does not call
 * it. Neither method consults getSlotLimit or isItemValid.
 */
package com.rennemex.inv;

import com.rennemex.Compat;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

/**
 * A fixed row of item stacks with per-slot rules, saved as
 * {@code {Items:[{Slot,...stack}], Size}}.
 */
public class ItemStackHandler {
    /**
     * A load swaps in a new list, so a reference to the old one held elsewhere no longer reflects
     * the contents afterwards.
     */
    protected NonNullList<ItemStack> stacks;

    public ItemStackHandler(int size) {
        // Every slot starts as ItemStack.EMPTY.
        this(NonNullList.withSize(size, ItemStack.EMPTY));
    }

    public ItemStackHandler(NonNullList<ItemStack> stacks) {
        // The given list is used directly, not copied, so changes through either reference are
        // shared.
        this.stacks = stacks;
    }

    public int getSlots() {
        return stacks.size();
    }

    public ItemStack getStackInSlot(int slot) {
        return stacks.get(slot);
    }

    /** Puts the stack in as it is, without asking {@link #isItemValid}. */
    public void setStackInSlot(int slot, ItemStack stack) {
        stacks.set(slot, stack);
        onContentsChanged(slot);
    }

    /** Takes up to {@code amount} items out of the slot and returns them. */
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack existing = stacks.get(slot);
        // Zero or negative amounts and empty slots return EMPTY without touching the slot or
        // firing the change hook.
        if (amount <= 0 || existing.isEmpty()) {
            return ItemStack.EMPTY;
        }
        int taken = Math.min(amount, existing.getCount());
        if (simulate) {
            // A simulation returns a copy of what would be taken and leaves the slot as it was:
            // asking 10 from a stack of 4 gives a copy of 4.
            return existing.copyWithCount(taken);
        }
        if (taken == existing.getCount()) {
            // Taking the whole stack hands out the stored instance itself and leaves EMPTY in the
            // slot.
            stacks.set(slot, ItemStack.EMPTY);
            onContentsChanged(slot);
            return existing;
        }
        // A partial take copies the taken count out and shrinks the stored stack in place: 3 from
        // 10 returns 3 and leaves 7.
        ItemStack out = existing.copyWithCount(taken);
        existing.shrink(taken);
        onContentsChanged(slot);
        return out;
    }

    public int getSlotLimit(int slot) {
        // Fixed at 99 for every slot unless a subclass overrides it.
        return 99;
    }

    public boolean isItemValid(int slot, ItemStack stack) {
        return true;
    }

    protected void onContentsChanged(int slot) {
    }

    public CompoundTag serializeNBT(HolderLookup.Provider provider) {
        ListTag items = new ListTag();
        for (int i = 0; i < stacks.size(); i++) {
            // Empty slots are left out; the Size entry keeps the full slot count.
            if (!stacks.get(i).isEmpty()) {
                CompoundTag item = Compat.saveStack(provider, stacks.get(i));
                item.putInt("Slot", i);
                items.add(item);
            }
        }
        CompoundTag tag = new CompoundTag();
        tag.put("Items", items);
        tag.putInt("Size", stacks.size());
        return tag;
    }

    /** Takes the saved size first, so an old, shorter save loads as it was written. */
    public void deserializeNBT(HolderLookup.Provider provider, CompoundTag tag) {
        // Size falls back to the current length when absent; the new list always takes the saved
        // length, even when it differs from the current one.
        stacks = NonNullList.withSize(tag.getIntOr("Size", stacks.size()), ItemStack.EMPTY);
        ListTag items = tag.getListOrEmpty("Items");
        for (int i = 0; i < items.size(); i++) {
            CompoundTag item = items.getCompoundOrEmpty(i);
            // Entries without a Slot read as -1 and, like slots at or beyond the size, are
            // skipped.
            int slot = item.getIntOr("Slot", -1);
            if (slot >= 0 && slot < stacks.size()) {
                stacks.set(slot, Compat.parseStack(provider, item));
            }
        }
    }
}
