/*
 * Places and keeps a two-block dummy: placement needs free room above within the world height,
 * setPlacedBy then fills it with the upper half, and updateShape turns either half to air once its
 * partner is gone. basePos maps either half to the lower one, where the only block entity is.
 */
package com.rennemex.block;

import com.rennemex.block.entity.TatamiDummyBlockEntity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * A straw training dummy two blocks tall. Only the lower half carries the
 * block entity; a blow on either half is booked there.
 */
public class TatamiDummyBlock extends Block implements EntityBlock {
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;

    public TatamiDummyBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A fresh state is the lower half; in this class only setPlacedBy ever writes the upper
        // half.
        registerDefaultState(stateDefinition.any().setValue(HALF, DoubleBlockHalf.LOWER));
    }

    /** The lower half, where the block entity lives, for a click on either half. */
    public static BlockPos basePos(BlockState state, BlockPos clicked) {
        // Example: a click on an upper half at y=65 gives y=64, while a lower half returns the
        // clicked position unchanged.
        return state.getValue(HALF) == DoubleBlockHalf.UPPER ? clicked.below() : clicked;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(HALF);
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockPos above = context.getClickedPos().above();
        // Returning null cancels the placement, so the dummy is not placed when the block above is
        // past the world top or cannot be replaced.
        return above.getY() <= context.getLevel().getMaxY() && context.getLevel().getBlockState(above).canBeReplaced()
                ? defaultBlockState() : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // The upper half goes into the spot that getStateForPlacement checked was free.
        level.setBlock(pos.above(), state.setValue(HALF, DoubleBlockHalf.UPPER), Block.UPDATE_ALL);
    }

    /** One half goes when the other one is gone. */
    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
            Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        DoubleBlockHalf half = state.getValue(HALF);
        // The lower half watches the block above and the upper half the block below; a half
        // survives only if that neighbour is this block with the other half, so breaking either
        // half removes both.
        if (direction == (half == DoubleBlockHalf.LOWER ? Direction.UP : Direction.DOWN)
                && !(neighborState.is(this) && neighborState.getValue(HALF) != half)) {
            return Blocks.AIR.defaultBlockState();
        }
        return super.updateShape(state, level, ticks, pos, direction, neighborPos, neighborState, random);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // The upper half gets no block entity; its hits reach the lower one through basePos.
        return state.getValue(HALF) == DoubleBlockHalf.LOWER ? new TatamiDummyBlockEntity(pos, state) : null;
    }
}
