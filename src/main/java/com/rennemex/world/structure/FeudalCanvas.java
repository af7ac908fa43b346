package com.rennemex.world.structure;

import com.rennemex.Compat;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * What the feudal builders draw on: local coordinates from the structure's
 * origin (y = 0 is the ground layer), turned by the structure's rotation, with
 * every write clipped to the box being generated.
 */
public class FeudalCanvas {
    private final WorldGenLevel level;
    private final BoundingBox clip;
    private final BlockPos origin;
    private final Rotation rotation;

    public FeudalCanvas(WorldGenLevel level, BoundingBox clip, BlockPos origin, Rotation rotation) {
        this.level = level;
        this.clip = clip;
        this.origin = origin;
        this.rotation = rotation;
    }

    /** The world position of a local position. */
    private BlockPos at(int x, int y, int z) {
        return origin.offset(new BlockPos(x, y, z).rotate(rotation));
    }

    public void set(int x, int y, int z, BlockState state) {
        put(at(x, y, z), state.rotate(rotation));
    }

    public void fill(int x1, int y1, int z1, int x2, int y2, int z2, BlockState state) {
        for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++) {
            for (int y = Math.min(y1, y2); y <= Math.max(y1, y2); y++) {
                for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++) {
                    set(x, y, z, state);
                }
            }
        }
    }

    /** The block, with a column of it below reaching down to solid ground. */
    public void foundation(int x, int y, int z, BlockState state) {
        set(x, y, z, state);
        column(x, y - 1, z, state);
    }

    /** Clears the footprint from the ground layer up, the ground itself stays. */
    public void clearAbove(int x1, int z1, int x2, int z2, int height) {
        fill(x1, 1, z1, x2, height, z2, Blocks.AIR.defaultBlockState());
    }

    /** Lays {@code top} as the ground layer and fills any hollow beneath it. */
    public void levelGround(int x1, int z1, int x2, int z2, BlockState top, BlockState fill) {
        for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++) {
            for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++) {
                set(x, 0, z, top);
                column(x, -1, z, fill);
            }
        }
    }

    /** A chest facing {@code facing} that rolls the loot table when first opened. */
    public void chest(int x, int y, int z, Direction facing, ResourceKey<LootTable> lootTable, RandomSource random) {
        BlockPos pos = at(x, y, z);
        if (put(pos, Blocks.CHEST.defaultBlockState().setValue(ChestBlock.FACING, facing).rotate(rotation))
                && level.getBlockEntity(pos) instanceof ChestBlockEntity chest) {
            chest.setLootTable(lootTable, random.nextLong());
        }
    }

    /** Spawns a persistent mob standing on the local block; null outside the box. */
    @Nullable
    public <T extends Entity> T spawn(EntityType<T> type, int x, int y, int z) {
        BlockPos pos = at(x, y, z);
        if (!clip.isInside(pos)) {
            return null;
        }
        T entity = type.create(level.getLevel(), EntitySpawnReason.STRUCTURE);
        if (entity == null) {
            return null;
        }
        Compat.moveTo(entity, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        if (entity instanceof Mob mob) {
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), EntitySpawnReason.STRUCTURE, null);
            mob.setPersistenceRequired();
        }
        level.addFreshEntity(entity);
        return entity;
    }

    private void column(int x, int y, int z, BlockState state) {
        BlockState rotated = state.rotate(rotation);
        for (BlockPos pos = at(x, y, z); pos.getY() >= Compat.minY(level) && isHollow(level.getBlockState(pos));
                pos = pos.below()) {
            if (!put(pos, rotated)) {
                return;
            }
        }
    }

    private static boolean isHollow(BlockState state) {
        return state.canBeReplaced() || !state.getFluidState().isEmpty();
    }

    private boolean put(BlockPos pos, BlockState state) {
        if (!clip.isInside(pos)) {
            return false;
        }
        level.setBlock(pos, state, Block.UPDATE_CLIENTS);
        return true;
    }
}
