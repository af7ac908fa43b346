/*
 * Sakura leaves that skip the parent's random-tick decay handling while a sakura log lies in the
 * 15x15x15 cube around them, and that drop the mod's petal particle in place of the usual falling
 * leaf. randomTick asks nearTrunk first and hands over to LeavesBlock only when no log is found.
 */
package com.rennemex.block;

import com.mojang.serialization.MapCodec;
import com.rennemex.registry.ModBlocks;
import com.rennemex.registry.ModParticles;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Sakura leaves shed pink petals. The grand sakura's canopy reaches further
 * from its trunk than leaf distance can count, so a leaf out of reach still
 * holds while a sakura log stands within {@link #TRUNK_REACH} blocks.
 */
public class SakuraLeavesBlock extends LeavesBlock {
    public static final MapCodec<SakuraLeavesBlock> CODEC = simpleCodec(SakuraLeavesBlock::new);
    public static final int TRUNK_REACH = 7;

    public SakuraLeavesBlock(BlockBehaviour.Properties properties) {
        super(0.1F, properties);
    }

    @Override
    public MapCodec<SakuraLeavesBlock> codec() {
        return CODEC;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (!nearTrunk(level, pos)) {
            super.randomTick(state, level, pos, random);
        }
    }

    /**
     * Walks every position from pos - 7 to pos + 7 on each axis, 15 x 15 x 15 = 3375 blocks, and
     * stops at the first sakura log; a leaf with no log in that cube returns false only after the
     * full scan.
     */
    private static boolean nearTrunk(Level level, BlockPos pos) {
        for (BlockPos p : BlockPos.betweenClosed(pos.offset(-TRUNK_REACH, -TRUNK_REACH, -TRUNK_REACH),
                pos.offset(TRUNK_REACH, TRUNK_REACH, TRUNK_REACH))) {
            if (level.getBlockState(p).is(ModBlocks.SAKURA_LOG.get())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void spawnFallingLeavesParticle(Level level, BlockPos pos, RandomSource random) {
        // The petal appears just below the leaf's underside at a random x and z within the block,
        // with zero starting velocity.
        level.addParticle(ModParticles.SAKURA_PETAL.get(), pos.getX() + random.nextDouble(), pos.getY() - 0.05,
                pos.getZ() + random.nextDouble(), 0.0, 0.0, 0.0);
    }
}
