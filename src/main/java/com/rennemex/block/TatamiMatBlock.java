package com.rennemex.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Woven tatami flooring, laid flush with the planks of a hall floor.
 */
public class TatamiMatBlock extends Block {
    public TatamiMatBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
