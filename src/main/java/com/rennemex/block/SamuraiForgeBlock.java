/*
 * A horizontal-facing block with a LIT flag that owns a SamuraiForgeBlockEntity. Placement turns
 * it toward the placer, an empty-handed use opens the block entity's menu on the server, and
 * getTicker hands the world the block entity's client or server tick routine, chosen by which side
 * asks.
 */
package com.rennemex.block;

import com.rennemex.Compat;
import com.rennemex.block.entity.SamuraiForgeBlockEntity;
import com.rennemex.registry.ModBlockEntities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The Samurai Forge: hearth and anvil in one block. It faces the player who
 * places it, glows while fuel burns, and opens the forge menu on use. The
 * contents spill through the block entity when it is removed.
 */
public class SamuraiForgeBlock extends Block implements EntityBlock {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    public SamuraiForgeBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A new forge's state is north-facing and unlit until placement sets the facing.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(LIT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be declared here, since setValue on a property the state does not
        // have throws.
        builder.add(FACING, LIT);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The player's horizontal direction is reversed so the front points back at them: a player
        // looking north places a forge facing south.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hit) {
        // The menu opens only on the server and only when the block entity at pos is a forge; pos
        // is passed along with the menu.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof SamuraiForgeBlockEntity forge) {
            player.openMenu(forge, pos);
        }
        // Returns whatever Compat.success gives for this side, whether or not a menu was opened.
        return Compat.success(level.isClientSide());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SamuraiForgeBlockEntity(pos, state);
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
            BlockEntityType<T> type) {
        // Any other block entity type gets no ticker, which is what makes the cast below hold.
        if (type != ModBlockEntities.SAMURAI_FORGE.get()) {
            return null;
        }
        BlockEntityTicker<SamuraiForgeBlockEntity> ticker = level.isClientSide()
                ? SamuraiForgeBlockEntity::clientTick
                : SamuraiForgeBlockEntity::serverTick;
        // The cast holds because type was just checked to be the forge's own block entity type.
        return (BlockEntityTicker<T>) ticker;
    }
}
