package com.rennemex.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Shōji screen panel: it connects like iron bars, merging panels into long walls.
 */
public class ShojiScreenBlock extends IronBarsBlock {
    public static final MapCodec<ShojiScreenBlock> CODEC = MapCodec.unit(() -> null);

    /**
     * Connection shapes and panel merging come from IronBarsBlock; this class overrides only
     * codec.
     */
    public ShojiScreenBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public MapCodec<? extends IronBarsBlock> codec() {
        return CODEC;
    }
}
