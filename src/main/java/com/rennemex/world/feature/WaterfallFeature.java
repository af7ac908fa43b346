package com.rennemex.world.feature;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.material.Fluids;

/**
 * A spring opened in a hillside: where the surface drops steeply to one side, a water
 * block is placed a little below the surface, enclosed by rock on every side except the
 * one facing the drop, so the water spills out and falls down the slope.
 *
 * <p>A spring only opens where it is fully contained (rock below, above and on its flanks,
 * air on the fall side), and the water gets a scheduled tick so it starts flowing.
 */
public class WaterfallFeature implements Feature {

   public static final MapCodec<WaterfallFeature> CODEC = MapCodec.unit(WaterfallFeature::new);

   /**
    * Least difference in surface height between the spring column and the neighbouring column on
    * the fall side.
    */
   public static final int MIN_DROP = 6;

   @Override
   public MapCodec<WaterfallFeature> codec() {
      return CODEC;
   }

   @Override
   public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
      // WORLD_SURFACE gives the first air above the highest block, so a spring at top - 2 to top -
      // 4 sits one to three blocks under the surface block.
      int top = level.getHeight(Heightmap.Types.WORLD_SURFACE, origin.getX(), origin.getZ());
      // the fall side needs a drop of at least MIN_DROP to the outside
      Direction start = Direction.Plane.HORIZONTAL.getRandomDirection(random);
      for (int i = 0; i < 4; i++) {
         // Rotating before each test tries all four sides once, starting from a random one; the
         // first side that qualifies wins.
         Direction open = start.getClockWise();
         start = open;
         BlockPos outside = origin.relative(open);
         int below = level.getHeight(Heightmap.Types.WORLD_SURFACE, outside.getX(), outside.getZ());
         if (top - below < MIN_DROP) {
            continue;
         }
         BlockPos spring = new BlockPos(origin.getX(), top - 2 - random.nextInt(3), origin.getZ());
         // The spring must also stand at least four above the outside surface; for top 80 and
         // below 72 the spring lies at 76 to 78 and passes.
         if (spring.getY() - below < 4 || !contained(level, spring, open)) {
            continue;
         }
         return openSpring(level, spring);
      }
      // No side qualified.
      return false;
   }

   /**
    * Whether a spring may open here: the spring block, the blocks above and below it and
    * every horizontal side but one are rock, and the {@code open} side is air.
    */
   static boolean contained(WorldGenLevel level, BlockPos spring, Direction open) {
      // The spring block itself must be rock, so the water is set into the face rather than onto
      // it.
      if (!solidRock(level.getBlockState(spring)) || !solidRock(level.getBlockState(spring.below()))
         || !solidRock(level.getBlockState(spring.above()))) {
         return false;
      }
      for (Direction side : Direction.Plane.HORIZONTAL) {
         BlockState state = level.getBlockState(spring.relative(side));
         if (side == open ? !state.isAir() : !solidRock(state)) {
            return false;
         }
      }
      return true;
   }

   /**
    * Places a water block at the spring and schedules a fluid tick so it starts flowing.
    */
   static boolean openSpring(WorldGenLevel level, BlockPos spring) {
      level.setBlock(spring, Blocks.WATER.defaultBlockState(), Block.UPDATE_CLIENTS);
      // A zero-delay tick starts the flow, since the setBlock above sends no neighbour updates.
      level.scheduleTick(spring, Fluids.WATER, 0);
      return true;
   }

   /**
    * Rock that can hold a spring: solid, without fluid, and not snow or powder snow.
    */
   private static boolean solidRock(BlockState state) {
      // Only snow layers and powder snow are excluded; snow blocks and packed ice still count as
      // rock.
      return state.isSolid() && state.getFluidState().isEmpty()
         && !state.is(Blocks.SNOW) && !state.is(Blocks.POWDER_SNOW);
   }

}
