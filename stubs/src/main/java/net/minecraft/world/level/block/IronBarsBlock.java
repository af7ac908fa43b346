// Stand-in for Minecraft's IronBarsBlock: bars join the bars and full solid blocks beside them.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.state.BlockState;

public abstract class IronBarsBlock extends CrossCollisionBlock {
    protected IronBarsBlock(Properties properties) {
        super(properties);
    }

    public abstract MapCodec<? extends IronBarsBlock> codec();

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState state = defaultBlockState();
        for (Direction side : Direction.Plane.HORIZONTAL) {
            state = connect(state, side, context.getLevel().getBlockState(context.getClickedPos().relative(side)));
        }
        return state;
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
                                     Direction direction, BlockPos neighborPos, BlockState neighbor, RandomSource random) {
        return direction.getAxis().isHorizontal() ? connect(state, direction, neighbor) : state;
    }

    private static BlockState connect(BlockState state, Direction side, BlockState neighbor) {
        // Bars join only other bars and solid-render blocks, whereas Minecraft's bars also join
        // walls and any sturdy side facing them.
        return state.setValue(side == Direction.NORTH ? NORTH : side == Direction.EAST ? EAST : side == Direction.SOUTH ? SOUTH : WEST,
                neighbor.getBlock() instanceof IronBarsBlock || neighbor.isSolidRender());
    }
}
