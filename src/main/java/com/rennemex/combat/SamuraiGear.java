/*
 * Five-slot item handler: slots 0–2 hold relics, slot 3 a sheath (SayaItem) and slot 4 a back item
 * (SamuraiElytraItem). Each slot takes one item and is filtered by item type. When a server-side
 * owner is set, every content change calls DataSync.sync with the GEAR attachment. The stream
 * codec writes and reads all five stacks in slot order and rebuilds an ownerless instance. Loaded
 * save data is padded or cut to exactly five slots.
 */
package com.rennemex.combat;

import com.rennemex.inv.ItemStackHandler;
import com.rennemex.item.RelicItem;
import com.rennemex.item.SamuraiElytraItem;
import com.rennemex.item.SayaItem;
import com.rennemex.network.DataSync;
import com.rennemex.registry.ModAttachments;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

/** Equipment carried beyond the vanilla armor slots: relics + the two special gear slots. */
public class SamuraiGear extends ItemStackHandler {
    /**
     * Relic slots are indices 0 to RELIC_SLOTS-1. SHEATH_SLOT equals RELIC_SLOTS, so the relic
     * range ends exactly where the sheath slot begins.
     */
    public static final int RELIC_SLOTS = 3;
    public static final int SHEATH_SLOT = 3;
    public static final int BACK_SLOT = 4;
    /**
     * SIZE must stay BACK_SLOT+1. The codec, copyFrom, the resize in deserializeNBT and the drop
     * loop in HonorEvents all iterate to SIZE.
     */
    public static final int SIZE = 5;

    public static final StreamCodec<RegistryFriendlyByteBuf, SamuraiGear> STREAM_CODEC =
            StreamCodec.of((RegistryFriendlyByteBuf buf, SamuraiGear gear) -> {
                for (int i = 0; i < SIZE; i++) ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, gear.getStackInSlot(i));
            }, (RegistryFriendlyByteBuf buf) -> {
                // The decoded instance has no owner, so its changes never trigger a sync. It
                // writes into stacks directly rather than through setStackInSlot.
                SamuraiGear gear = new SamuraiGear(null);
                for (int i = 0; i < SIZE; i++) gear.stacks.set(i, ItemStack.OPTIONAL_STREAM_CODEC.decode(buf));
                return gear;
            });

    @Nullable
    private final Entity owner;

    public SamuraiGear(@Nullable Entity owner) {
        super(NonNullList.withSize(SIZE, ItemStack.EMPTY));
        this.owner = owner;
    }

    /** Whether {@code stack} is legal in gear slot {@code slot}; empty stacks are always legal. */
    public static boolean isValid(int slot, ItemStack stack) {
        if (stack.isEmpty()) return true;
        // The default branch covers slots 0–2 and any other index; for example, slot 1 accepts
        // only a RelicItem.
        return switch (slot) {
            case SHEATH_SLOT -> stack.getItem() instanceof SayaItem;
            case BACK_SLOT -> stack.getItem() instanceof SamuraiElytraItem;
            default -> stack.getItem() instanceof RelicItem;
        };
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return isValid(slot, stack);
    }

    @Override
    public int getSlotLimit(int slot) {
        // Every slot holds at most one item.
        return 1;
    }

    public ItemStack sheath() {
        return getStackInSlot(SHEATH_SLOT);
    }

    public ItemStack back() {
        return getStackInSlot(BACK_SLOT);
    }

    /** Pad/truncate to the fixed size when the saved data has a different slot count. */
    @Override
    public void deserializeNBT(HolderLookup.Provider provider, CompoundTag nbt) {
        super.deserializeNBT(provider, nbt);
        // Example: data saved with 3 slots keeps slots 0–2 and leaves 3–4 empty. Data saved with 7
        // slots drops slots 5 and 6.
        if (stacks.size() != SIZE) {
            NonNullList<ItemStack> resized = NonNullList.withSize(SIZE, ItemStack.EMPTY);
            for (int i = 0; i < Math.min(SIZE, stacks.size()); i++) resized.set(i, stacks.get(i));
            stacks = resized;
        }
    }

    public List<RelicItem.Kind> relics() {
        List<RelicItem.Kind> kinds = new ArrayList<>(RELIC_SLOTS);
        for (int i = 0; i < RELIC_SLOTS; i++) {
            // Empty and non-relic slots are skipped. Two relics of the same kind appear twice in
            // the list, which hasRelic treats as a single match.
            if (getStackInSlot(i).getItem() instanceof RelicItem relic) kinds.add(relic.kind());
        }
        return kinds;
    }

    public boolean hasRelic(RelicItem.Kind kind) {
        return relics().contains(kind);
    }

    public void copyFrom(SamuraiGear other) {
        // Places other's stack objects straight into this list. That skips isItemValid, and
        // onContentsChanged is not called here.
        for (int i = 0; i < SIZE; i++) stacks.set(i, other.stacks.get(i));
    }

    @Override
    protected void onContentsChanged(int slot) {
        // Syncs only on the server and only when an owner exists, which excludes gear decoded from
        // the stream codec.
        if (owner != null && !owner.level().isClientSide()) {
            DataSync.sync(owner, ModAttachments.GEAR);
        }
    }
}
