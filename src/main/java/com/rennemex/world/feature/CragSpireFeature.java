package com.rennemex.world.feature;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

/**
 * A weathered pillar of rock: a slightly leaning, ragged column that tapers as it climbs,
 * striped in bands of andesite, tuff, stone and cobblestone, mossy at its foot, and capped
 * with snow and packed ice when the biome or height is cold. Ledges along the face may
 * carry a small pine, and some spires carry a spring that spills down the face.
 */
public class CragSpireFeature implements Feature {

   public static final MapCodec<CragSpireFeature> CODEC = MapCodec.unit(CragSpireFeature::new);

   /**
    * Caps every write at 12 blocks from the origin on each axis. The lean of up to 0.11 per row
    * over 39 rows moves the axis about 4 blocks, and the scan reaches up to 8 past it, so this
    * clamp is what bounds the spread.
    */
   public static final int MAX_REACH = 12;

   @Override
   public MapCodec<CragSpireFeature> codec() {
      return CODEC;
   }

   @Override
   public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
      // Only placed on solid ground holding no fluid, with no fluid at the origin; otherwise
      // nothing is placed and the result is false.
      if (!level.getBlockState(origin.below()).isSolid() || !level.getBlockState(origin.below()).getFluidState().isEmpty() || !level.getFluidState(origin).isEmpty()) {
         return false;
      }

      // Height is 16 to 39 and the base radius is 3.5 to just under 6.5.
      int height = 16 + random.nextInt(24);
      float baseRadius = 3.5F + random.nextFloat() * 3.0F;
      // a gentle lean, so the spire is not perfectly upright
      float leanX = (random.nextFloat() - 0.5F) * 0.22F;
      float leanZ = (random.nextFloat() - 0.5F) * 0.22F;
      float phase = random.nextFloat() * (float) (Math.PI * 2);
      // a spire in a snowy biome or reaching high enough gets a snow cap
      boolean cold = level.getBiome(origin).value().coldEnoughToSnow(origin.above(height), 63) || origin.getY() + height > 170;
      // Shifts the seven-row band cycle in rock() so neighbouring spires do not stripe at the same
      // heights.
      int strataOffset = random.nextInt(7);

      // a shallow base bedded a little into the ground, so it never shows as standing on air
      int baseDepth = 4;
      BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
      for (int yp = -baseDepth; yp <= height; yp++) {
         // Buried rows use t = 0 and so the full base radius; t reaches 1 only on the top row.
         float t = Math.max(0, yp) / (float) height;
         // Tapers to 0.35 at the top; for baseRadius 5 and t 0.5 the radius is 5 * 0.5^0.7 + 0.35,
         // about 3.43.
         float radius = baseRadius * (float) Math.pow(1.0F - t, 0.7F) + 0.35F;
         // the axis leans outward as it climbs
         float cx = origin.getX() + 0.5F + leanX * Math.max(0, yp);
         float cz = origin.getZ() + 0.5F + leanZ * Math.max(0, yp);
         int reach = Mth.ceil(radius + 1.0F);
         for (int dx = -reach; dx <= reach; dx++) {
            for (int dz = -reach; dz <= reach; dz++) {
               int wx = Mth.floor(cx) + dx;
               int wz = Mth.floor(cz) + dz;
               if (Math.abs(wx - origin.getX()) > MAX_REACH || Math.abs(wz - origin.getZ()) > MAX_REACH) {
                  continue;
               }
               double offX = wx + 0.5 - cx;
               double offZ = wz + 0.5 - cz;
               // a ragged limit: two slow ripples keep the silhouette from being a clean taper
               double angle = Math.atan2(offZ, offX);
               // The two ripples swing the limit between 0.76 and 1.24 times the radius, and their
               // yp terms twist the outline as it climbs.
               double limit = radius * (1.0 + 0.16 * Math.sin(angle * 3.0 + phase + yp * 0.35)
                  + 0.08 * Math.sin(angle * 7.0 - yp * 0.6));
               if (offX * offX + offZ * offZ > limit * limit) {
                  continue;
               }
               cursor.set(wx, origin.getY() + yp, wz);
               BlockState existing = level.getBlockState(cursor);
               // Below ground only gaps and non-solid blocks are filled, keeping existing solid
               // ground; above ground the rock takes replaceable blocks and leaves but stops at
               // anything else.
               if (yp < 0) {
                  if (!existing.canBeReplaced() && existing.isSolid()) {
                     continue;
                  }
               } else if (!existing.canBeReplaced() && !existing.is(BlockTags.LEAVES)) {
                  continue;
               }
               // UPDATE_CLIENTS alone sends no neighbour updates.
               level.setBlock(cursor, rock(random, yp, t, strataOffset, cold), Block.UPDATE_CLIENTS);
            }
         }
      }

      // Runs after all rock is placed, since the ledges and the spring test the finished column.
      dressUp(level, random, origin, height, baseRadius, leanX, leanZ, cold);
      // True even if every block was skipped.
      return true;
   }

   /**
    * The rock for one block of the spire: snow or packed ice near the top when cold, some
    * mossy cobblestone near the foot, and banded andesite, tuff, stone and cobblestone elsewhere.
    */
   private static BlockState rock(RandomSource random, int yp, float t, int strataOffset, boolean cold) {
      // For height 20 the cap covers rows 17 to 20, one block in four being packed ice.
      if (cold && t > 0.82F) {
         return random.nextInt(4) == 0 ? Blocks.PACKED_ICE.defaultBlockState() : Blocks.SNOW_BLOCK.defaultBlockState();
      }
      // Includes the buried rows, so about a third of the foot from row -4 to row 2 is mossy.
      if (yp < 3 && random.nextInt(3) == 0) {
         return Blocks.MOSSY_COBBLESTONE.defaultBlockState();
      }
      // floorMod keeps negative rows in 0 to 6, and the one-in-five shift blurs band edges. Bands
      // 0 and 1 are andesite, band 4 is mostly tuff, and a failed tuff roll falls through to
      // stone.
      int band = Math.floorMod(yp + strataOffset + (random.nextInt(5) == 0 ? 1 : 0), 7);
      if (band < 2) {
         return Blocks.ANDESITE.defaultBlockState();
      }
      if (band == 4 && random.nextInt(3) != 0) {
         return Blocks.TUFF.defaultBlockState();
      }
      return random.nextInt(9) == 0 ? Blocks.COBBLESTONE.defaultBlockState() : Blocks.STONE.defaultBlockState();
   }

   /**
    * Ledges with at most one small pine each, a snow layer on the summit when cold, and
    * sometimes a spring on the face.
    */
   private static void dressUp(WorldGenLevel level, RandomSource random, BlockPos origin, int height, float baseRadius, float leanX, float leanZ, boolean cold) {
      int ledges = 1 + random.nextInt(3);
      for (int i = 0; i < ledges; i++) {
         // Rows 4 to height - 5; Math.max keeps the bound positive.
         int yp = 4 + random.nextInt(Math.max(1, height - 8));
         float t = (float) yp / height;
         // Same taper without the 0.35 or the ripples, so the ledge spot is an estimate;
         // bonsaiPine checks the real blocks and places nothing on a miss.
         float radius = baseRadius * (float) Math.pow(1.0F - t, 0.7F);
         Direction side = Direction.Plane.HORIZONTAL.getRandomDirection(random);
         BlockPos surface = BlockPos.containing(
            origin.getX() + 0.5 + leanX * yp + side.getStepX() * (radius + 0.5),
            origin.getY() + yp,
            origin.getZ() + 0.5 + leanZ * yp + side.getStepZ() * (radius + 0.5));
         bonsaiPine(level, random, surface, side);
      }

      // a dusting of snow on the summit where it is cold
      BlockPos summit = BlockPos.containing(
         origin.getX() + 0.5 + leanX * height,
         origin.getY() + height + 1,
         origin.getZ() + 0.5 + leanZ * height);
      // Rounding and ripples can leave the summit column empty, so the snow layer needs solid rock
      // under it.
      if (cold && level.getBlockState(summit).isAir() && level.getBlockState(summit.below()).isSolid()) {
         level.setBlock(summit, Blocks.SNOW.defaultBlockState().setValue(SnowLayerBlock.LAYERS, 2), Block.UPDATE_CLIENTS);
      }

      // a spring on the face, opened only where the rock contains it
      if (random.nextInt(3) == 0) {
         // The middle third; for height 30 this is rows 10 to 19.
         int yp = height / 3 + random.nextInt(Math.max(1, height / 3));
         float radius = baseRadius * (float) Math.pow(1.0F - yp / (float) height, 0.7F);
         Direction open = Direction.Plane.HORIZONTAL.getRandomDirection(random);
         // Half a block inside the estimated face; contained only passes where the open side
         // really is air.
         BlockPos spring = BlockPos.containing(
            origin.getX() + 0.5 + leanX * yp + open.getStepX() * (radius - 0.5),
            origin.getY() + yp,
            origin.getZ() + 0.5 + leanZ * yp + open.getStepZ() * (radius - 0.5));
         if (WaterfallFeature.contained(level, spring, open)) {
            WaterfallFeature.openSpring(level, spring);
         }
      }
   }

   /** A pine clinging to a ledge: one mossy footing stone, a leaning trunk, and a small crown. */
   private static void bonsaiPine(WorldGenLevel level, RandomSource random, BlockPos at, Direction out) {
      // Needs a replaceable spot with solid rock behind it, on the spire side.
      if (!level.getBlockState(at).canBeReplaced() || !level.getBlockState(at.relative(out.getOpposite())).isSolid()) {
         return;
      }
      level.setBlock(at, Blocks.MOSSY_COBBLESTONE.defaultBlockState(), Block.UPDATE_CLIENTS);
      BlockPos trunk = at.above();
      int logs = 2 + random.nextInt(2);
      BlockState log = Blocks.SPRUCE_LOG.defaultBlockState().setValue(RotatedPillarBlock.AXIS, Direction.Axis.Y);
      for (int i = 0; i < logs; i++) {
         // A blocked spot ends the tree with no crown.
         if (!level.getBlockState(trunk).canBeReplaced()) {
            return;
         }
         level.setBlock(trunk, log, Block.UPDATE_CLIENTS);
         // the upper trunk steps outward, away from the face
         trunk = i == 0 ? trunk.above().relative(out) : trunk.above();
      }
      // Persistent leaves do not decay.
      BlockState leaves = Blocks.SPRUCE_LEAVES.defaultBlockState().setValue(LeavesBlock.PERSISTENT, true);
      for (int dx = -2; dx <= 2; dx++) {
         for (int dz = -2; dz <= 2; dz++) {
            for (int dy = -1; dy <= 0; dy++) {
               // After the loop trunk is one above the last log, so the crown spans the last log's
               // row with a diamond of radius 3 and the row above with radius 2.
               if (Math.abs(dx) + Math.abs(dz) > (dy == 0 ? 2 : 3)) {
                  continue;
               }
               if (random.nextInt(6) == 0) {
                  continue;
               }
               BlockPos leaf = trunk.offset(dx, dy, dz);
               // Only air is filled, so the trunk and rock are never overwritten.
               if (level.getBlockState(leaf).isAir()) {
                  level.setBlock(leaf, leaves, Block.UPDATE_CLIENTS);
               }
            }
         }
      }
   }

}
