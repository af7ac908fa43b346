package com.rennemex.inv;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** A menu slot over one slot of an {@link ItemStackHandler}, keeping the handler's rules. */
public class HandlerSlot extends Slot {
    /**
     * An empty container underneath. Every item access is overridden to go through the handler, so
     * the base Slot never holds items itself.
     */
    private static final Container NONE = new SimpleContainer(0);
    private final ItemStackHandler handler;
    private final int slot;

    public HandlerSlot(ItemStackHandler handler, int index, int x, int y) {
        // index is both the menu slot index and the handler slot.
        super(NONE, index, x, y);
        this.handler = handler;
        this.slot = index;
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        // Empty stacks are refused before asking the handler.
        return !stack.isEmpty() && handler.isItemValid(slot, stack);
    }

    @Override
    public ItemStack getItem() {
        return handler.getStackInSlot(slot);
    }

    @Override
    public void set(ItemStack stack) {
        handler.setStackInSlot(slot, stack);
    }

    /** A stack grown or shrunk in place tells its handler, as a set one does. */
    @Override
    public void setChanged() {
        handler.onContentsChanged(slot);
    }

    @Override
    public int getMaxStackSize() {
        // The handler's slot limit caps how much this slot takes.
        return handler.getSlotLimit(slot);
    }

    @Override
    public ItemStack remove(int amount) {
        // Not simulated: the items leave the handler now.
        return handler.extractItem(slot, amount, false);
    }
}
