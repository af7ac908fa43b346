/*
 * Runs a fuel-burning forge that turns up to three input stacks plus a blueprint into a recipe
 * result over a number of ticks. The server tick looks up the recipe for the current slots and
 * lights fuel only when that recipe's output would fit. It then counts progress toward the
 * recipe's forging time and calls finish, which drains the inputs, fills the output and banks
 * experience. The LIT block state follows burning, and a block update is sent only when work
 * starts or stops. The client tick drives hammer sounds and particles from the synced working
 * flag.
 */
package com.rennemex.block.entity;

import com.rennemex.Compat;
import com.rennemex.block.SamuraiForgeBlock;
import com.rennemex.inv.ItemStackHandler;
import com.rennemex.menu.SamuraiForgeMenu;
import com.rennemex.recipe.ForgingInput;
import com.rennemex.recipe.ForgingRecipe;
import com.rennemex.recipe.ForgingRecipes;
import com.rennemex.registry.ModBlockEntities;
import com.rennemex.registry.ModParticles;
import com.rennemex.registry.ModSounds;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/**
 * The thing behind the forge GUI: three input slots, a blueprint slot, fuel and
 * output, and the hammering itself.
 */
public class SamuraiForgeBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * Slots 0 to 2 are the forging inputs, read in that order by input(); the named slots follow
     * them and SIZE counts all six.
     */
    public static final int SLOT_BLUEPRINT = 3;
    public static final int SLOT_FUEL = 4;
    public static final int SLOT_OUTPUT = 5;
    public static final int SIZE = 6;

    /** Length in ticks of one hammer animation cycle. */
    public static final int HAMMER_CYCLE = 24;

    /**
     * Any slot change marks the block entity dirty so it gets saved. isItemValid reports the
     * output slot as never valid and the fuel slot as valid only for stacks with a positive burn
     * time, so with no level yet, fuel is reported invalid.
     */
    private final ItemStackHandler items = new ItemStackHandler(SIZE) {
        @Override
        protected void onContentsChanged(int slot) {
            SamuraiForgeBlockEntity.this.setChanged();
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            if (slot == SLOT_OUTPUT) {
                return false;
            }
            if (slot == SLOT_FUEL) {
                return level != null && Compat.burnTime(stack, level) > 0;
            }
            return true;
        }
    };

    /**
     * burnTime counts down the ticks left on the current fuel item and burnDuration holds that
     * item's full burn time; progress counts working ticks toward progressTarget, the current
     * recipe's forging time.
     */
    private int burnTime;
    private int burnDuration;
    private int progress;
    private int progressTarget;
    /**
     * Experience banked by finished forgings, kept fractional until awardExperience rounds it up.
     */
    private float storedXp;
    private boolean working;
    /**
     * What the client shows as being forged; only loadAdditional fills it in, from the Forging key
     * that getUpdateTag writes.
     */
    private ItemStack forging = ItemStack.EMPTY;

    /** Client-side animation bookkeeping: ticks spent working, ticks spent idle. */
    public int animTicks;
    public int idleTicks;

    /**
     * Exposes four values by index: 0 burn left, 1 burn duration, 2 progress, 3 progress target.
     * Any other index reads as 0, and writes to it are ignored.
     */
    private final ContainerData data = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case 0 -> burnTime;
                case 1 -> burnDuration;
                case 2 -> progress;
                case 3 -> progressTarget;
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
            switch (index) {
                case 0 -> burnTime = value;
                case 1 -> burnDuration = value;
                case 2 -> progress = value;
                case 3 -> progressTarget = value;
                default -> {
                }
            }
        }

        @Override
        public int getCount() {
            return 4;
        }
    };

    public SamuraiForgeBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SAMURAI_FORGE.get(), pos, state);
    }

    public ItemStackHandler items() {
        return items;
    }

    /** Spill the inventory on break so nothing hides inside the tile entity. */
    public void dropContents(Level level, BlockPos pos) {
        // Every slot is popped, including output and fuel.
        for (int i = 0; i < items.getSlots(); i++) {
            Block.popResource(level, pos, items.getStackInSlot(i));
        }
    }

    /**
     * Drops the inventory before the block entity is removed.
     */
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        if (level != null) {
            dropContents(level, pos);
        }
    }

    public ContainerData data() {
        return data;
    }

    public boolean isWorking() {
        return working;
    }

    public ForgingInput input() {
        return new ForgingInput(items.getStackInSlot(0), items.getStackInSlot(1),
                items.getStackInSlot(2), items.getStackInSlot(SLOT_BLUEPRINT));
    }

    public Optional<RecipeHolder<ForgingRecipe>> currentRecipe() {
        // Without a level no recipe lookup is possible, so the forge counts as having nothing to
        // make.
        if (level == null) {
            return Optional.empty();
        }
        return ForgingRecipes.find(level, input());
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, SamuraiForgeBlockEntity forge) {
        // Burning and working are captured before this tick changes them, so the block state
        // change and client update below fire only when they flip.
        boolean wasBurning = forge.burnTime > 0;
        boolean wasWorking = forge.working;

        if (forge.burnTime > 0) {
            forge.burnTime--;
        }

        Optional<RecipeHolder<ForgingRecipe>> recipe = forge.currentRecipe();
        // A recipe only counts if its assembled result fits in the output slot; otherwise no fuel
        // is lit and progress is reset.
        boolean canForge = recipe.isPresent() && forge.canOutput(recipe.get().value().assemble(forge.input()));

        if (canForge && forge.burnTime == 0) {
            ItemStack fuel = forge.items.getStackInSlot(SLOT_FUEL);
            // Fuel is used only when there is something to forge and the previous item has burned
            // out, so an idle forge keeps its fuel.
            int burn = Compat.burnTime(fuel, level);
            if (burn > 0) {
                forge.burnTime = burn;
                forge.burnDuration = burn;
                // The remainder is read before shrinking, while the stack still holds the item. It
                // is placed only when this use empties the fuel slot.
                ItemStack remainder = Compat.craftingRemainder(fuel);
                fuel.shrink(1);
                if (fuel.isEmpty() && !remainder.isEmpty()) {
                    forge.items.setStackInSlot(SLOT_FUEL, remainder);
                }
                // Bellows sound when fresh fuel is lit.
                level.playSound(null, pos, ModSounds.FORGE_BELLOWS.get(), SoundSource.BLOCKS, 0.8f, 1.0f);
            }
        }

        forge.working = canForge && forge.burnTime > 0;
        if (forge.working) {
            ForgingRecipe r = recipe.get().value();
            // The target is refreshed from the current recipe on every working tick. If the inputs
            // switch to another recipe, the progress so far is kept but measured against the new
            // time.
            forge.progressTarget = r.forgingTime();
            forge.progress++;
            if (forge.progress >= forge.progressTarget) {
                forge.finish(r);
            }
        } else if (forge.progress > 0) {
            // With a recipe ready but no fuel, progress cools by two per tick: 7 becomes 5, 3, 1,
            // then 0.
            forge.progress = Math.max(0, forge.progress - 2);
        }
        if (!canForge) {
            // When nothing can be forged at all, progress drops straight to zero instead of
            // cooling.
            forge.progress = 0;
        }

        boolean burning = forge.burnTime > 0;
        if (burning != wasBurning) {
            // LIT is written only when burning flips, which avoids a block update every tick.
            level.setBlock(pos, state.setValue(SamuraiForgeBlock.LIT, burning), Block.UPDATE_ALL);
        }
        // Tell the client when work starts or stops, not every beat of the hammer.
        if (forge.working != wasWorking) {
            forge.setChanged();
            level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
        } else if (forge.working || burning) {
            forge.setChanged();
        }
    }

    /**
     * The output slot accepts the result if it is empty, or if it holds the same item with the
     * same components and the combined count stays within the stack limit: 60 plus 4 fits a limit
     * of 64, but 62 plus 4 does not.
     */
    private boolean canOutput(ItemStack result) {
        ItemStack out = items.getStackInSlot(SLOT_OUTPUT);
        return out.isEmpty()
                || ItemStack.isSameItemSameComponents(out, result)
                && out.getCount() + result.getCount() <= out.getMaxStackSize();
    }

    private void finish(ForgingRecipe recipe) {
        ForgingInput input = input();
        // consumption gives the count to take from each slot by index. A null leaves progress at
        // its target, so finish is tried again on the next working tick.
        int[] take = recipe.consumption(input);
        if (take == null) {
            return;
        }
        // The result is assembled from the input captured before any slot is drained.
        ItemStack result = recipe.assemble(input);

        for (int slot = 0; slot < take.length; slot++) {
            if (take[slot] > 0) {
                items.extractItem(slot, take[slot], false);
            }
        }
        ItemStack out = items.getStackInSlot(SLOT_OUTPUT);
        if (out.isEmpty()) {
            items.setStackInSlot(SLOT_OUTPUT, result);
        } else {
            // serverTick checked canOutput against the result of these same inputs earlier in this
            // tick, so growing the existing stack keeps it within its limit.
            out.grow(result.getCount());
        }

        // Experience adds up across forgings: three worth 0.35 each leave 1.05, which
        // awardExperience rounds up to 2.
        storedXp += recipe.experience();
        progress = 0;

        if (level instanceof ServerLevel server) {
            Vec3 c = Vec3.atCenterOf(worldPosition);
            server.playSound(null, worldPosition, ModSounds.FORGE_HAMMER.get(), SoundSource.BLOCKS, 1.2f, 0.7f);
            server.playSound(null, worldPosition, ModSounds.KATANA_DRAW.get(), SoundSource.BLOCKS, 0.7f, 1.2f);
            server.sendParticles(ParticleTypes.LAVA, c.x, c.y + 0.6, c.z, 6, 0.2, 0.1, 0.2, 0.0);
            server.sendParticles(ModParticles.EMBER.get(), c.x, c.y + 0.7, c.z, 30, 0.3, 0.2, 0.3, 0.12);
        }
    }

    /** Spawns the stored experience at the player and clears it. */
    public void awardExperience(Player player) {
        if (level instanceof ServerLevel server && storedXp > 0) {
            // Rounding up pays out any fractional remainder as a whole point before the bank is
            // cleared.
            ExperienceOrb.award(server, player.position(), (int) Math.ceil(storedXp));
            storedXp = 0;
        }
    }

    /**
     * Client side only. Sparks fly at the anvil on the beat of the hammer while
     * working, and embers rise from the hearth while it burns.
     */
    public static void clientTick(Level level, BlockPos pos, BlockState state, SamuraiForgeBlockEntity forge) {
        RandomSource random = level.getRandom();
        boolean lit = state.getValue(SamuraiForgeBlock.LIT);
        // animTicks advances only while the synced working flag is set; idleTicks counts ticks
        // since work stopped.
        if (forge.working) {
            forge.animTicks++;
            forge.idleTicks = 0;
            // The phase within the 24-tick cycle picks the beat. Blows land at phases 10 and 22,
            // and the pitch check below gives 1.0 for the first and 0.85 for the second, each plus
            // up to 0.08 at random.
            int phase = forge.animTicks % HAMMER_CYCLE;
            // Two hammer blows per cycle, the second one lower pitched.
            if (phase == 10 || phase == 22) {
                Direction facing = state.getValue(SamuraiForgeBlock.FACING);
                Vec3 anvil = anvilTop(pos, facing);
                level.playLocalSound(anvil.x, anvil.y, anvil.z, ModSounds.FORGE_HAMMER.get(),
                        SoundSource.BLOCKS, 0.8f, (phase < 12 ? 1.0f : 0.85f) + random.nextFloat() * 0.08f, false);
                for (int i = 0; i < 10; i++) {
                    level.addParticle(ModParticles.EMBER.get(),
                            anvil.x, anvil.y, anvil.z,
                            (random.nextDouble() - 0.5) * 0.25,
                            random.nextDouble() * 0.2,
                            (random.nextDouble() - 0.5) * 0.25);
                }
                level.addParticle(ParticleTypes.ELECTRIC_SPARK, anvil.x, anvil.y, anvil.z, 0, 0.05, 0);
            }
        } else {
            forge.idleTicks++;
        }

        // Hearth embers appear on about one lit tick in three, spread over a half-block square
        // above the centre; the crackle plays on about one lit tick in sixty.
        if (lit && random.nextInt(3) == 0) {
            Vec3 hearth = Vec3.atCenterOf(pos);
            level.addParticle(ModParticles.EMBER.get(),
                    hearth.x + (random.nextDouble() - 0.5) * 0.5, pos.getY() + 0.55,
                    hearth.z + (random.nextDouble() - 0.5) * 0.5,
                    0, 0.03 + random.nextDouble() * 0.03, 0);
        }
        if (lit && random.nextInt(60) == 0) {
            level.playLocalSound(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                    SoundEvents.BLASTFURNACE_FIRE_CRACKLE, SoundSource.BLOCKS, 0.6f, 0.9f, false);
        }
    }

    /** Where the hammer falls, out in front of the anvil. */
    public static Vec3 anvilTop(BlockPos pos, Direction facing) {
        // The point sits 0.18 of a block from the centre toward the facing direction and just
        // above the block's top; facing north moves it 0.18 toward negative z.
        Vec3 c = Vec3.atCenterOf(pos);
        return new Vec3(c.x + facing.getStepX() * 0.18, pos.getY() + 1.02, c.z + facing.getStepZ() * 0.18);
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.samurai.samurai_forge");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return new SamuraiForgeMenu(containerId, inventory, this);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        // The fields go into a tag that Compat.write hands to the output in the finally block, so
        // the tag is handed over even if a step before it throws.
        CompoundTag tag = new CompoundTag();
        HolderLookup.Provider registries = Compat.registries(this);
        try {
            super.saveAdditional(output);
            tag.put("Items", items.serializeNBT(registries));
            tag.putInt("Burn", burnTime);
            tag.putInt("BurnDuration", burnDuration);
            tag.putInt("Progress", progress);
            tag.putFloat("Xp", storedXp);
            tag.putBoolean("Working", working);
        } finally {
            Compat.write(output, tag);
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        CompoundTag tag = Compat.read(input);
        HolderLookup.Provider registries = input.lookup();
        super.loadAdditional(input);
        if (tag.contains("Items")) {
            items.deserializeNBT(registries, tag.getCompoundOrEmpty("Items"));
        }
        // Missing keys leave the counters at their current values, while experience and working
        // fall back to zero and false.
        burnTime = tag.getIntOr("Burn", burnTime);
        burnDuration = tag.getIntOr("BurnDuration", burnDuration);
        progress = tag.getIntOr("Progress", progress);
        storedXp = tag.getFloatOr("Xp", 0f);
        working = tag.getBooleanOr("Working", false);
        // Forging comes from the update tag; when it is absent, the preview is cleared to an empty
        // stack.
        forging = tag.read("Forging", ItemStack.OPTIONAL_CODEC, registries.createSerializationContext(NbtOps.INSTANCE))
                .orElse(ItemStack.EMPTY);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        // Only the working flag and the current recipe's result are sent. With no recipe, the
        // Forging key is left out, which loadAdditional turns into an empty preview.
        tag.putBoolean("Working", working);
        // The animation only needs to know what is being forged, not the whole
        // inventory. Keep the wire light.
        currentRecipe().ifPresent(r -> tag.put("Forging", Compat.saveStack(registries, r.value().result())));
        return tag;
    }

    public ItemStack forgingPreview() {
        return forging;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet carries the tag from getUpdateTag, which serverTick sends when working flips.
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
