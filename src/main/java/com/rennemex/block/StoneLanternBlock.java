/*
 * A plain block whose shape is a 10 x 16 x 10 pillar centred in its cell, leaving a 3-pixel gap on
 * each side.
 */
package com.rennemex.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Tōrō stone lantern: a narrow lit pillar that does not fill its block.
 */
public class StoneLanternBlock extends Block {
    /**
     * Block.box works in sixteenths of a block: 3 to 13 on x and z, full height on y.
     */
    private static final VoxelShape SHAPE = Block.box(3.0, 0.0, 3.0, 13.0, 16.0, 13.0);

    public StoneLanternBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }
}
