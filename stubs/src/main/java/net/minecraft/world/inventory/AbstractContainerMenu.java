// Stand-in for Minecraft's AbstractContainerMenu: slots over containers, data slots, the carried stack, slot clicks
// (pick up / put down and shift-click moves) and syncing to the client's copy.
package net.minecraft.world.inventory;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    @Nullable
    private final MenuType<?> menuType;
    public final int containerId;
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private final List<ItemStack> lastSlots = new ArrayList<>();
    private final IntList lastData = new IntArrayList();
    @Nullable
    private ContainerSynchronizer synchronizer;
    private ItemStack carried = ItemStack.EMPTY;

    private record DataSlot(ContainerData data, int index) {
        int get() {
            return data.get(index);
        }

        void set(int value) {
            data.set(index, value);
        }
    }

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) {
            throw new UnsupportedOperationException("Unable to construct this menu by type");
        }
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    protected void addStandardInventorySlots(Container inventory, int left, int top) {
        addInventoryExtendedSlots(inventory, left, top);
        addInventoryHotbarSlots(inventory, left, top + 58);
    }

    protected void addInventoryExtendedSlots(Container inventory, int left, int top) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(inventory, col + row * 9 + 9, left + col * 18, top + row * 18));
            }
        }
    }

    protected void addInventoryHotbarSlots(Container inventory, int left, int y) {
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, left + col * 18, y));
        }
    }

    protected void addDataSlots(ContainerData data) {
        for (int i = 0; i < data.getCount(); i++) {
            dataSlots.add(new DataSlot(data, i));
        }
    }

    /** The client's copy takes a data slot's value as the server sent it. */
    public void setData(int id, int value) {
        dataSlots.get(id).set(value);
    }

    /** The server's menu: from now on its changes go to the client through {@code synchronizer}. */
    public void setSynchronizer(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
        sendAllDataToRemote();
    }

    /** Sends every slot and data slot to the client's copy. */
    public void sendAllDataToRemote() {
        lastSlots.clear();
        lastData.clear();
        broadcastChanges();
    }

    /** Sends the slots and data slots that changed since they were last sent. */
    public void broadcastChanges() {
        // Only slots and data slots are sent here, whereas Minecraft also sends the carried stack
        // when it changes.
        for (int i = 0; i < slots.size(); i++) {
            ItemStack stack = slots.get(i).getItem();
            boolean sent = i < lastSlots.size();
            if (sent && stack.getCount() == lastSlots.get(i).getCount() && ItemStack.isSameItemSameComponents(stack, lastSlots.get(i))) {
                continue;
            }
            if (sent) {
                lastSlots.set(i, stack.copy());
            } else {
                lastSlots.add(stack.copy());
            }
            synchronizer.sendSlotChange(this, i, stack);
        }
        for (int i = 0; i < dataSlots.size(); i++) {
            int value = dataSlots.get(i).get();
            if (i < lastData.size() && lastData.getInt(i) == value) {
                continue;
            }
            if (i < lastData.size()) {
                lastData.set(i, value);
            } else {
                lastData.add(value);
            }
            synchronizer.sendDataChange(this, i, value);
        }
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack stack) {
        carried = stack;
    }

    /**
     * A click on slot {@code slotId}. PICKUP with the left button picks the stack up, puts the carried one down,
     * merges or swaps them; with the right button it takes half or puts one. QUICK_MOVE shift-moves the slot's
     * stack through {@link #quickMoveStack} for as long as it moves.
     */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Only QUICK_MOVE gets its own case here: every other click type acts as PICKUP, and there
        // is no case for a click outside the menu, whereas Minecraft throws, swaps, clones or
        // gathers items for those types.
        Slot slot = slots.get(slotId);
        if (clickType == ClickType.QUICK_MOVE) {
            ItemStack moved = slot.mayPickup(player) ? quickMoveStack(player, slotId) : ItemStack.EMPTY;
            while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) {
                moved = quickMoveStack(player, slotId);
            }
            return;
        }
        ItemStack stack = slot.getItem();
        if (stack.isEmpty()) {
            setCarried(slot.safeInsert(carried, button == 0 ? carried.getCount() : 1));
        } else if (slot.mayPickup(player)) {
            if (carried.isEmpty()) {
                ItemStack taken = slot.remove(button == 0 ? stack.getCount() : (stack.getCount() + 1) / 2);
                setCarried(taken);
                slot.onTake(player, taken);
            } else if (slot.mayPlace(carried)) {
                if (ItemStack.isSameItemSameComponents(stack, carried)) {
                    setCarried(slot.safeInsert(carried, button == 0 ? carried.getCount() : 1));
                } else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
                    ItemStack put = carried;
                    setCarried(stack);
                    slot.setByPlayer(put);
                }
            } else if (ItemStack.isSameItemSameComponents(stack, carried) && carried.getCount() < carried.getMaxStackSize()) {
                ItemStack taken = slot.remove(Math.min(stack.getCount(), carried.getMaxStackSize() - carried.getCount()));
                carried.grow(taken.getCount());
                slot.onTake(player, taken);
            }
        }
        slot.setChanged();
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    /** Moves as much of {@code stack} as fits into slots [start, end): first merging, then into empty slots. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.isStackable()) {
            for (int i = reverse ? end - 1 : start; !stack.isEmpty() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
                Slot slot = slots.get(i);
                ItemStack target = slot.getItem();
                if (!target.isEmpty() && ItemStack.isSameItemSameComponents(stack, target)) {
                    int max = slot.getMaxStackSize(target);
                    int total = target.getCount() + stack.getCount();
                    if (total <= max) {
                        stack.setCount(0);
                        target.setCount(total);
                        slot.setChanged();
                        moved = true;
                    } else if (target.getCount() < max) {
                        stack.shrink(max - target.getCount());
                        target.setCount(max);
                        slot.setChanged();
                        moved = true;
                    }
                }
            }
        }
        if (!stack.isEmpty()) {
            for (int i = reverse ? end - 1 : start; reverse ? i >= start : i < end; i += reverse ? -1 : 1) {
                Slot slot = slots.get(i);
                if (!slot.hasItem() && slot.mayPlace(stack)) {
                    int max = slot.getMaxStackSize(stack);
                    slot.setByPlayer(stack.split(Math.min(stack.getCount(), max)));
                    slot.setChanged();
                    moved = true;
                    break;
                }
            }
        }
        return moved;
    }
}
