package com.rennemex.block;

import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Red paper chōchin lantern: stands on a block or hangs beneath one, like a lantern.
 */
public class PaperLanternBlock extends LanternBlock {
    public PaperLanternBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
