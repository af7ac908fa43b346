/*
 * Checks feudal world generation against the shared test level and local player from
 * GameTestSupport. Small helpers lay flat fields and cliffs and reduce a bounding box to a sorted
 * summary string, so tests can compare what was built. Structures are placed through the structure
 * registry, then rebuilt from the saved piece tag with one more quarter turn, and the summaries
 * must match. Further tests cover canvas rotation and clipping, the crag spire and waterfall
 * features, and the biome parameter split with its config toggle. The remaining tests cover
 * sapling growth, block placement through the client game mode, and sakura leaf decay.
 */
package com.rennemex.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.datafixers.util.Pair;
import com.rennemex.GameTestSupport;
import com.rennemex.SamuraiConfig;
import com.rennemex.entity.KitsuneEntity;
import com.rennemex.entity.TenguEntity;
import com.rennemex.registry.ModBlocks;
import com.rennemex.registry.ModEntities;
import com.rennemex.world.structure.FeudalBuilders;
import com.rennemex.world.structure.FeudalCanvas;
import com.rennemex.world.structure.FeudalStructure;
import com.rennemex.world.structure.FeudalStructurePiece;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.Climate.Parameter;
import net.minecraft.world.level.biome.Climate.ParameterPoint;
import net.minecraft.world.level.biome.OverworldBiomeBuilder;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Issue 8: the feudal structures, terrain features, biomes and sakura blocks on the stand-in. */
class FeudalWorldTest extends GameTestSupport {
    /**
     * Maps each structure kind to the registry key used to look it up.
     */
    private static final Map<FeudalStructure.Kind, ResourceKey<net.minecraft.world.level.levelgen.structure.Structure>> KEYS =
            Map.of(FeudalStructure.Kind.TORII_GATE, SamuraiWorldKeys.TORII_GATE,
                    FeudalStructure.Kind.SHINTO_SHRINE, SamuraiWorldKeys.SHINTO_SHRINE,
                    FeudalStructure.Kind.PAGODA, SamuraiWorldKeys.PAGODA);

    /** A flat field of {@code top} over stone, its surface at y. */
    private static void field(int x1, int z1, int x2, int z2, int y, BlockState top) {
        // Both ranges are inclusive. Each column gets stone at y - 1 and the top block at y. Flag
        // 2 sends the change to clients without neighbour updates.
        for (int x = x1; x <= x2; x++) {
            for (int z = z1; z <= z2; z++) {
                level.setBlock(new BlockPos(x, y - 1, z), Blocks.STONE.defaultBlockState(), 2);
                level.setBlock(new BlockPos(x, y, z), top, 2);
            }
        }
    }

    /** What stands in the box: chests by loot table, torii pillar blocks and persistent guards. */
    private static String contents(BoundingBox box) {
        // A TreeMap sorts its keys, so toString gives the same order on every build and the test's
        // prefixes are stable. Uppercase class names sort before lowercase chest paths, as in
        // "{TenguEntity=2, chests/pagoda_hall=1, ...}".
        Map<String, Integer> found = new TreeMap<>();
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(box.minX(), box.minY(), box.minZ()),
                new BlockPos(box.maxX(), box.maxY(), box.maxZ()))) {
            // Only chests that still hold a loot table are counted, that is, chests not yet
            // opened. The key is the table's path.
            if (level.getBlockEntity(pos) instanceof ChestBlockEntity chest && chest.getLootTable() != null) {
                found.merge(chest.getLootTable().identifier().getPath(), 1, Integer::sum);
            }
            BlockState state = level.getBlockState(pos);
            if (state.is(ModBlocks.TORII_PILLAR.get())) found.merge("pillar", 1, Integer::sum);
            // Since && binds tighter than ||, this is true for any bell, or for a lantern whose
            // HANGING is true. Either one counts as "loose" when the block above it is air.
            boolean hangs = state.is(Blocks.BELL) || state.hasProperty(LanternBlock.HANGING) && state.getValue(LanternBlock.HANGING);
            if (hangs && level.getBlockState(pos.above()).isAir()) found.merge("loose", 1, Integer::sum);
        }
        // A BoundingBox includes its max blocks, so the entity AABB needs +1 on each max to cover
        // them.
        AABB area = new AABB(box.minX(), box.minY(), box.minZ(), box.maxX() + 1, box.maxY() + 1, box.maxZ() + 1);
        for (Mob mob : level.getEntitiesOfClass(Mob.class, area)) {
            // Only mobs with persistence set are counted, so natural mobs that wander in are
            // ignored.
            if (mob.isPersistenceRequired()) found.merge(mob.getClass().getSimpleName(), 1, Integer::sum);
        }
        return found.toString();
    }

    @Test
    void eachStructureRisesWithItsLootAndGuardsInAnyRotation() {
        // This array is indexed by Kind ordinal, so its order follows the enum's declaration
        // order, with the torii gate first.
        String[] expected = {"{pillar=", "{KitsuneEntity=1, chests/shrine_offering=1",
                "{TenguEntity=2, chests/pagoda_hall=1, chests/pagoda_summit=1"};
        for (FeudalStructure.Kind kind : FeudalStructure.Kind.values()) {
            // Kinds are spaced 8 chunks (128 blocks) apart on x, so their 97-block fields never
            // overlap.
            ChunkPos chunk = new ChunkPos(100 + kind.ordinal() * 8, 100);
            int x0 = chunk.getMinBlockX(), z0 = chunk.getMinBlockZ();
            field(x0 - 48, z0 - 48, x0 + 48, z0 + 48, 70, Blocks.GRASS_BLOCK.defaultBlockState());
            var structure = level.registryAccess().lookupOrThrow(Registries.STRUCTURE).getValue(KEYS.get(kind));
            // One piece is expected. An empty list would mean the structure found no start.
            List<StructurePiece> pieces = level.placeStructure(structure, chunk);
            assertEquals(1, pieces.size(), kind + " starts on flat dry ground");
            String built = contents(pieces.get(0).getBoundingBox());
            // The summary must begin with the kind's expected prefix and must contain no hanging
            // block with air above it.
            assertTrue(built.startsWith(expected[kind.ordinal()]) && !built.contains("loose"), kind + ": " + built);
            if (kind == FeudalStructure.Kind.TORII_GATE) {
                // Stripping every non-digit leaves the pillar count when the summary has only one
                // entry. For example, "{pillar=12}" gives 12.
                assertTrue(Integer.parseInt(built.replaceAll("\\D", "")) >= 8, "two lacquered pillars: " + built);
            }

            // The same building, turned another way on a second field, holds the same.
            CompoundTag saved = pieces.get(0).createTag(null);
            // The saved "Rot" name is advanced by one quarter turn, modulo 4, in Rotation's order
            // NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90. So COUNTERCLOCKWISE_90 wraps
            // to NONE. If the tag is missing, valueOf("") throws and the test fails.
            Rotation turned = Rotation.values()[(Rotation.valueOf(saved.getStringOr("Rot", "")).ordinal() + 1) % 4];
            BlockPos origin = new BlockPos(x0, 69, z0 + 200);
            field(x0 - 48, z0 + 152, x0 + 48, z0 + 248, 70, Blocks.GRASS_BLOCK.defaultBlockState());
            // The saved seed is reused, so the random choices repeat and the rotation is the only
            // difference.
            StructurePiece piece = new FeudalStructurePiece(kind, origin, turned, saved.getLongOr("Seed", 0L));
            BoundingBox box = piece.getBoundingBox();
            // The clip box spans the whole world height over the piece's footprint, so postProcess
            // is never cut off vertically. The chunk position comes from origin >> 4.
            piece.postProcess(level, null, level.getChunkSource().getGenerator(), level.getRandom(),
                    new BoundingBox(box.minX(), level.getMinY(), box.minZ(), box.maxX(), level.getMaxY(), box.maxZ()),
                    new ChunkPos(origin.getX() >> 4, origin.getZ() >> 4), origin);
            assertEquals(built, contents(box), kind + " turned " + turned);
            BoundingBox first = pieces.get(0).getBoundingBox();
            // A quarter turn swaps the axes. So the first piece's x extent must equal the turned
            // piece's z extent, whatever rotation the first piece had.
            assertEquals(first.maxX() - first.minX(), box.maxZ() - box.minZ(), kind + " footprint turns");
        }
        // A hillside too steep for a pagoda: no start.
        ChunkPos slope = new ChunkPos(100, 140);
        // This builds 33 strips, each two blocks wide and one block higher than the last. They
        // span 66 blocks on x and rise from y 70 to 102.
        for (int s = 0; s < 33; s++) {
            int x = slope.getMinBlockX() - 32 + 2 * s;
            field(x, slope.getMinBlockZ() - 48, x + 1, slope.getMinBlockZ() + 48, 70 + s, Blocks.GRASS_BLOCK.defaultBlockState());
        }
        assertTrue(level.placeStructure(level.registryAccess().lookupOrThrow(Registries.STRUCTURE)
                .getValue(SamuraiWorldKeys.PAGODA), slope).isEmpty());
    }

    @Test
    void canvasTurnsLocalCoordinatesAndClipsToItsBox() {
        // The field's surface is at y 70. The box below covers the whole field, so neither torii
        // is clipped.
        field(900, 900, 1000, 1000, 70, Blocks.GRASS_BLOCK.defaultBlockState());
        BoundingBox all = new BoundingBox(900, 0, 900, 1000, 200, 1000);
        BlockPos a = new BlockPos(910, 70, 910), b = new BlockPos(960, 70, 910);
        // Both gates use seed 5, so any difference between them can come only from the rotation.
        FeudalBuilders.build(FeudalStructure.Kind.TORII_GATE, new FeudalCanvas(level, all, a, Rotation.NONE), RandomSource.create(5));
        FeudalBuilders.build(FeudalStructure.Kind.TORII_GATE, new FeudalCanvas(level, all, b, Rotation.CLOCKWISE_90), RandomSource.create(5));
        int blocks = 0;
        for (BlockPos local : BlockPos.betweenClosed(new BlockPos(0, 0, 0), new BlockPos(10, 11, 10))) {
            // Compares each block of the straight build with the block at the mapped spot of the
            // turned build, with its directional properties also rotated. For example, local (1,
            // 0, 0) is checked at b + (0, 0, 1).
            BlockState straight = level.getBlockState(a.offset(local));
            // local +x runs to world +z and local +z to world -x under a quarter turn clockwise
            assertEquals(straight.rotate(Rotation.CLOCKWISE_90), level.getBlockState(b.offset(-local.getZ(), local.getY(), local.getX())), "at " + local);
            // Counting non-air blocks rules out a false pass in which both builds are empty and so
            // trivially equal.
            blocks += straight.isAir() ? 0 : 1;
        }
        assertTrue(blocks > 40, "a torii was drawn: " + blocks);
        BlockPos raised = new BlockPos(975, 72, 975);   // over a dip: its path is founded on the ground, as its posts are
        FeudalBuilders.build(FeudalStructure.Kind.TORII_GATE, new FeudalCanvas(level, all, raised, Rotation.NONE), RandomSource.create(5));
        // The origin is two blocks above the grass, yet local (5, -1, 0) must hold gravel.
        assertTrue(level.getBlockState(raised.offset(5, -1, 0)).is(Blocks.GRAVEL));

        // A pagoda clipped to its west half: nothing beyond, only the chest and guard inside are placed.
        BlockPos c = new BlockPos(930, 70, 950);
        // The box keeps only columns x 930 to 937, the first eight from the origin, so everything
        // east of it must be clipped.
        BoundingBox west = new BoundingBox(930, 0, 950, 937, 200, 966);
        FeudalBuilders.build(FeudalStructure.Kind.PAGODA, new FeudalCanvas(level, west, c, Rotation.NONE), RandomSource.create(5));
        // Every block from x 938 eastward, at y 71 and above, must still be air.
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(938, 71, 945), new BlockPos(950, 120, 970))) {
            assertTrue(level.getBlockState(pos).isAir(), "outside the box at " + pos);
        }
        // The summary area is wider than the clip box, so any leaked chest or guard would show up.
        String clipped = contents(new BoundingBox(925, 60, 945, 950, 120, 970));
        // Only the summit chest and one guard fall inside the west half. The hall chest lies
        // outside it.
        assertTrue(clipped.startsWith("{TenguEntity=1, chests/pagoda_summit=1") && !clipped.contains("hall"), clipped);
        // Local x 9 maps to world x 939, outside the west box, so the spawn call returns null.
        assertNull(new FeudalCanvas(level, west, c, Rotation.NONE).spawn(ModEntities.KITSUNE.get(), 9, 1, 0));
    }

    private static Feature feature(ResourceKey<Feature> key) {
        return level.registryAccess().lookupOrThrow(Registries.FEATURE).getValue(key);
    }

    /** A 5x5 stone block on the floor at (x, z), ten blocks tall. */
    private static void cliff(int x, int z, int floor) {
        // The floor is two layers of stone, at floor - 2 and floor - 1. A 5x5 block then stands
        // ten layers tall, from floor to floor + 9.
        field(x - 20, z - 20, x + 20, z + 20, floor - 1, Blocks.STONE.defaultBlockState());
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(x, floor, z), new BlockPos(x + 4, floor + 9, z + 4))) {
            level.setBlock(pos, Blocks.STONE.defaultBlockState(), 2);
        }
    }

    @Test
    void cragSpireRisesAndWaterfallPoursOnlyFromACliff() {
        // Stone tops out at y 63, so the first spire origin at y 64 stands on flat rock.
        field(1980, 1980, 2020, 2020, 63, Blocks.STONE.defaultBlockState());
        cliff(2100, 2100, 64);
        // One origin is on flat ground. The other is centred just above the cliff top, which ends
        // at y 73.
        for (BlockPos origin : List.of(new BlockPos(2000, 64, 2000), new BlockPos(2102, 74, 2102))) {
            assertTrue(feature(SamuraiWorldKeys.CRAG_SPIRE).place(level, level.getChunkSource().getGenerator(), RandomSource.create(7L), origin));
            // Each of the 16 layers from the origin up needs some non-air block in the 5x5 around
            // the spire axis, so the spire has no gap.
            for (int y = 0; y < 16; y++) {
                boolean rock = false;
                for (BlockPos p : BlockPos.betweenClosed(origin.offset(-2, y, -2), origin.offset(2, y, 2))) rock |= !level.getBlockState(p).isAir();
                assertTrue(rock, "unbroken at layer " + y + " over " + origin);
            }
            // Only blocks more than 12 out on x or z, at y 64 and above, are checked. This skips
            // the floors at y 62 and 63 and the cliff, which lies within 4 blocks of its origin.
            for (BlockPos p : BlockPos.betweenClosed(origin.offset(-16, 0, -16), origin.offset(16, 50, 16))) {
                boolean far = Math.abs(p.getX() - origin.getX()) > 12 || Math.abs(p.getZ() - origin.getZ()) > 12;
                assertFalse(far && p.getY() >= 64 && !level.getBlockState(p).isAir(), "stray rock at " + p);
            }
        }
        // Seed 7 again, but the origin hangs in the air at y 150, so placement must report false.
        assertFalse(feature(SamuraiWorldKeys.CRAG_SPIRE).place(level, level.getChunkSource().getGenerator(), RandomSource.create(7L), new BlockPos(2000, 150, 2000)), "no spire on air");

        Feature waterfall = feature(SamuraiWorldKeys.WATERFALL);
        cliff(2200, 2200, 64);
        // The origin sits on the cliff top at z 2204, the cliff's southmost row.
        assertTrue(waterfall.place(level, level.getChunkSource().getGenerator(), RandomSource.create(3L), new BlockPos(2202, 74, 2204)));
        boolean spring = false;
        // Any source block in the column x 2202, z 2204 from y 64 to 73, inside the cliff, counts
        // as the spring.
        for (int y = 64; y <= 73; y++) spring |= level.getBlockState(new BlockPos(2202, y, 2204)).getFluidState().isSource();
        assertTrue(spring, "the spring is set into the cliff face");
        // (2190, 64, 2190) lies on the cliff's flat stone floor, away from any face.
        assertFalse(waterfall.place(level, level.getChunkSource().getGenerator(), RandomSource.create(3L), new BlockPos(2190, 64, 2190)), "flat ground has no face");
    }

    /**
     * Runs the overworld biome builder afresh on each call and collects its rows, so the result
     * reflects the feudal biome setting at the time of the call.
     */
    private static List<Pair<ParameterPoint, ResourceKey<Biome>>> overworld() {
        List<Pair<ParameterPoint, ResourceKey<Biome>>> rows = new ArrayList<>();
        new OverworldBiomeBuilder().addBiomes(rows::add);
        return rows;
    }

    @Test
    void feudalBiomesTakeTheirSharesOfTheDonorsOnlyWhenEnabled() {
        List<Pair<ParameterPoint, ResourceKey<Biome>>> rows = level.biomeParameters;
        // each feudal row sits on the wet side of the donor row it was cut from
        Map<ResourceKey<Biome>, String> shares = new java.util.HashMap<>();
        // The donor row shares weirdness and continentalness, and its humidity max meets the
        // samurai row's humidity min.
        for (var wet : rows) {
            if (!wet.getSecond().identifier().getNamespace().equals("samurai")) continue;
            ParameterPoint p = wet.getFirst();
            var dry = rows.stream().filter(r -> r.getFirst().weirdness().equals(p.weirdness())
                    && r.getFirst().continentalness().equals(p.continentalness())
                    && r.getFirst().humidity().max() == p.humidity().min()).findFirst().orElseThrow();
            // The share is the samurai row's humidity width over the combined width, in
            // thousandths. For example, a donor from 0 to 600 and a samurai row from 600 to 1000
            // gives 1000 * 400 / 1000 = 400.
            Parameter h = p.humidity(), d = dry.getFirst().humidity();
            shares.put(dry.getSecond(), wet.getSecond().identifier().getPath() + " "
                    + Math.round(1000.0 * (h.max() - h.min()) / (h.max() - d.min())));
        }
        // remove returns the entry and also drops it, so the remaining map can be compared as a
        // whole.
        assertEquals("samurai_peaks 225", shares.remove(Biomes.WINDSWEPT_FOREST));
        assertEquals(Map.of(Biomes.FOREST, "sakura_forest 400", Biomes.FLOWER_FOREST, "bamboo_grove 640",
                Biomes.BIRCH_FOREST, "bamboo_grove 400", Biomes.CHERRY_GROVE, "bamboo_grove 640",
                Biomes.JUNGLE, "bamboo_grove 400", Biomes.BAMBOO_JUNGLE, "bamboo_grove 640",
                Biomes.SPARSE_JUNGLE, "bamboo_grove 640", Biomes.JAGGED_PEAKS, "samurai_peaks 450",
                Biomes.STONY_PEAKS, "samurai_peaks 450", Biomes.MEADOW, "samurai_peaks 225"), Map.copyOf(shares));
        // There are 12 plain rows plus 11 samurai rows, one for each share checked above.
        assertEquals(12 + 11, rows.size());

        // The flag is turned off only inside this try block. finally restores it, so later tests
        // still see the feudal biomes.
        SamuraiConfig.FEUDAL_BIOMES.set(false);
        try {
            List<Pair<ParameterPoint, ResourceKey<Biome>>> plain = overworld();
            assertEquals(12, plain.size());
            assertTrue(plain.stream().noneMatch(r -> r.getSecond().identifier().getNamespace().equals("samurai")));
        } finally {
            SamuraiConfig.FEUDAL_BIOMES.set(true);
        }

        // a whole share or a row too narrow to cut is not split
        ParameterPoint narrow = rows.get(0).getFirst();
        // Humidity 0 to 1 is too narrow to cut, so split must return the donor biome unchanged in
        // its first row.
        narrow = new ParameterPoint(narrow.temperature(), new Parameter(0, 1), narrow.continentalness(), narrow.erosion(),
                narrow.depth(), narrow.weirdness(), 0L);
        assertEquals(Biomes.FOREST, FeudalBiomeInjector.split(narrow, Biomes.FOREST, SamuraiWorldKeys.SAKURA_FOREST, 0.4)[0].getSecond());
        // A share of 1.0 leaves a single row.
        assertEquals(1, FeudalBiomeInjector.split(rows.get(0).getFirst(), Biomes.FOREST, SamuraiWorldKeys.SAKURA_FOREST, 1.0).length);
    }

    @Test
    void sakuraSaplingGrowsIntoASakuraTree() {
        field(2500, 2500, 2510, 2510, 63, Blocks.GRASS_BLOCK.defaultBlockState());
        BlockPos pos = new BlockPos(2505, 64, 2505);
        level.setBlock(pos, ModBlocks.SAKURA_SAPLING.get().defaultBlockState(), 3);
        // Random ticks repeat until the sapling turns into something else. The cap of 500 ends the
        // loop if it never grows.
        for (int i = 0; i < 500 && level.getBlockState(pos).is(ModBlocks.SAKURA_SAPLING.get()); i++) {
            level.getBlockState(pos).randomTick(level, pos, level.getRandom());
        }
        assertTrue(level.getBlockState(pos).is(ModBlocks.SAKURA_LOG.get()), "grown: " + level.getBlockState(pos));
        int leaves = 0;
        // Leaves are counted in a 9x13x9 box that starts at the trunk's base.
        for (BlockPos p : BlockPos.betweenClosed(pos.offset(-4, 0, -4), pos.offset(4, 12, 4))) {
            leaves += level.getBlockState(p).is(ModBlocks.SAKURA_LEAVES.get()) ? 1 : 0;
        }
        assertTrue(leaves > 10, "a crown of sakura leaves: " + leaves);
    }

    /** The local player uses the item on a face of the block, as a right click does. */
    private static void use(ItemLike item, BlockPos on, Direction face) {
        localPlayer().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
        // The click hits the centre of the block on the given face and goes through the client
        // game mode, as a player's click would.
        Minecraft.getInstance().gameMode.useItemOn(Minecraft.getInstance().player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(on), face, on, false));
    }

    @Test
    void shojiScreensJoinLanternsHangAndTheSaplingIsPotted() {
        BlockPos a = new BlockPos(3100, 70, 3100);
        field(3095, 3095, 3105, 3105, 69, Blocks.STONE.defaultBlockState());
        // Using the screen on the top face of the block below places it at a. Two side-by-side
        // panels must join east to west and stay open to the north.
        use(ModBlocks.SHOJI_SCREEN.get(), a.below(), Direction.UP);
        use(ModBlocks.SHOJI_SCREEN.get(), a.offset(1, 0, 0).below(), Direction.UP);
        assertTrue(level.getBlockState(a).getValue(IronBarsBlock.EAST) && level.getBlockState(a.offset(1, 0, 0)).getValue(IronBarsBlock.WEST)
                && !level.getBlockState(a).getValue(IronBarsBlock.NORTH), "panels merge: " + level.getBlockState(a));

        level.setBlock(a.above(3), Blocks.STONE.defaultBlockState(), 3);
        // Used on the underside of the stone at a + 3, the lantern lands at a + 2, hanging.
        use(ModBlocks.PAPER_LANTERN.get(), a.above(3), Direction.DOWN);
        use(ModBlocks.PAPER_LANTERN.get(), a.offset(0, 0, 1).below(), Direction.UP);
        assertTrue(level.getBlockState(a.above(2)).getValue(LanternBlock.HANGING), "hangs beneath a block");
        assertFalse(level.getBlockState(a.offset(0, 0, 1)).getValue(LanternBlock.HANGING), "stands on a block");

        level.setBlock(a.offset(0, 0, -1), Blocks.FLOWER_POT.defaultBlockState(), 3);
        // Using the sapling on an empty pot must turn the pot into the potted sapling and use up
        // the held stack.
        use(ModBlocks.SAKURA_SAPLING.get(), a.offset(0, 0, -1), Direction.UP);
        assertTrue(level.getBlockState(a.offset(0, 0, -1)).is(ModBlocks.POTTED_SAKURA_SAPLING.get()));
        assertTrue(localPlayer().getMainHandItem().isEmpty(), "the sapling went into the pot");
    }

    @Test
    void grandSakuraLeavesHoldWhileTrunkStands() {
        BlockPos log = new BlockPos(3000, 70, 3000), rim = new BlockPos(3006, 71, 3000);
        level.setBlock(log, ModBlocks.SAKURA_LOG.get().defaultBlockState(), 3);
        // The leaves start at distance 7 and are not persistent. With the log six blocks away,
        // they are still expected to survive a random tick.
        level.setBlock(rim, ModBlocks.SAKURA_LEAVES.get().defaultBlockState()
                .setValue(BlockStateProperties.DISTANCE, 7).setValue(BlockStateProperties.PERSISTENT, false), 3);
        level.getBlockState(rim).randomTick(level, rim, level.getRandom());
        assertTrue(level.getBlockState(rim).is(ModBlocks.SAKURA_LEAVES.get()), "holds while the trunk stands");
        level.setBlock(log, Blocks.AIR.defaultBlockState(), 3);
        // Once the log is removed, the next random tick must remove the leaves.
        level.getBlockState(rim).randomTick(level, rim, level.getRandom());
        assertNotEquals(ModBlocks.SAKURA_LEAVES.get(), level.getBlockState(rim).getBlock(), "decays once the trunk is gone");
    }
}
