// Stand-in for Minecraft's CrossCollisionBlock: only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public abstract class CrossCollisionBlock extends Block {
    public static final BooleanProperty NORTH = BlockStateProperties.NORTH;
    public static final BooleanProperty EAST = BlockStateProperties.EAST;
    public static final BooleanProperty SOUTH = BlockStateProperties.SOUTH;
    public static final BooleanProperty WEST = BlockStateProperties.WEST;

    protected CrossCollisionBlock(Properties properties) {
        super(properties.forceSolidOff());
        registerDefaultState(defaultBlockState().setValue(NORTH, false).setValue(EAST, false)
                .setValue(SOUTH, false).setValue(WEST, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // There is no waterlogged property, unlike Minecraft's version, which also defines one.
        builder.add(NORTH, EAST, SOUTH, WEST);
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        BooleanProperty[] sides = {NORTH, EAST, SOUTH, WEST};
        BlockState rotated = state;
        for (int i = 0; i < 4; i++) {
            rotated = rotated.setValue(sides[(i + rotation.ordinal()) % 4], state.getValue(sides[i]));
        }
        return rotated;
    }
}
