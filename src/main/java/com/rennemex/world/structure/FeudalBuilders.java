package com.rennemex.world.structure;

import com.rennemex.Compat;
import com.rennemex.RenneMexMod;
import com.rennemex.entity.KitsuneEntity;
import com.rennemex.registry.ModBlocks;
import com.rennemex.registry.ModEntities;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.BellBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CrossCollisionBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BellAttachType;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * The feudal structure builders (torii gate, shrine, pagoda) plus the
 * pieces they share: shoji wall screens and the kawara hip roof.
 */
public final class FeudalBuilders {

    /**
     * These paths must match the loot table files in the mod's data under its namespace.
     */
    public static final ResourceKey<LootTable> SHRINE_LOOT = loot("chests/shrine_offering");
    public static final ResourceKey<LootTable> PAGODA_HALL_LOOT = loot("chests/pagoda_hall");
    public static final ResourceKey<LootTable> PAGODA_SUMMIT_LOOT = loot("chests/pagoda_summit");

    /** Pagoda geometry. */
    static final int[] PAGODA_TIERS = {4, 4, 3, 3, 2};   // tier half-sizes, bottom → top
    /**
     * Each storey is one floor row, three wall rows and two roof rows. Tier t's floor is at y = 2
     * + 6t, so the floors run 2, 8, 14, 20, 26.
     */
    static final int PAGODA_STOREY = 6;                  // blocks per tier
    /**
     * The bottom roof reaches h + 2 = 6 from here, spanning x and z 2..14 of the 17-wide
     * footprint.
     */
    static final int PAGODA_CENTER = 8;                  // center column, both axes

    private FeudalBuilders() {
    }

    private static ResourceKey<LootTable> loot(String path) {
        return ResourceKey.create(Registries.LOOT_TABLE, RenneMexMod.id(path));
    }

    /**
     * Only the torii is cleared without levelling; the shrine and pagoda clear and level their own
     * footprints.
     */
    public static void build(FeudalStructure.Kind kind, FeudalCanvas canvas, RandomSource random) {
        switch (kind) {
            case TORII_GATE -> {
                canvas.clearAbove(0, 0, kind.width - 1, kind.depth - 1, kind.height);
                torii(canvas, 0, 0);
            }
            case SHINTO_SHRINE -> shrine(canvas, random);
            case PAGODA -> pagoda(canvas, random);
            default -> {
            }
        }
    }

    // -- palette accessors -------------------------------------------------

    private static BlockState pillar() {
        return ModBlocks.TORII_PILLAR.get().defaultBlockState()
                .setValue(RotatedPillarBlock.AXIS, Direction.Axis.Y);
    }

    private static BlockState red() {
        return ModBlocks.RED_LACQUERED_PLANKS.get().defaultBlockState();
    }

    private static BlockState black() {
        return ModBlocks.BLACK_LACQUERED_PLANKS.get().defaultBlockState();
    }

    private static BlockState tiles() {
        return ModBlocks.KAWARA_TILES.get().defaultBlockState();
    }

    private static BlockState stone() {
        return ModBlocks.SHRINE_STONE.get().defaultBlockState();
    }

    private static BlockState planks() {
        return ModBlocks.SAKURA_PLANKS.get().defaultBlockState();
    }

    /**
     * ascending is the stair's FACING, the side its step rises toward.
     */
    private static BlockState tileStair(Direction ascending) {
        return ModBlocks.KAWARA_TILE_STAIRS.get().defaultBlockState()
                .setValue(StairBlock.FACING, ascending);
    }

    private static BlockState tileSlab(SlabType type) {
        return ModBlocks.KAWARA_TILE_SLAB.get().defaultBlockState().setValue(SlabBlock.TYPE, type);
    }

    private static BlockState shoji() {
        return ModBlocks.SHOJI_SCREEN.get().defaultBlockState();
    }

    /** A shoji cell with its two wall runs connected (east-west or north-south). */
    private static BlockState shoji(boolean eastWest) {
        // eastWest is for a wall running along x; otherwise the cell joins north-south for a wall
        // along z.
        BlockState state = shoji();
        return eastWest
                ? state.setValue(CrossCollisionBlock.EAST, true).setValue(CrossCollisionBlock.WEST, true)
                : state.setValue(CrossCollisionBlock.NORTH, true).setValue(CrossCollisionBlock.SOUTH, true);
    }

    // -- torii gate --------------------------------------------------------

    /**
     * One torii: two pillars on stone foundations, a red tie-beam and a
     * red top beam with a black course and tiled ends, a hanging paper
     * lantern at the centre and a stone lantern at each front corner.
     * The gate axis is x = ox + 5, the gate line z = oz + 2.
     */
    public static void torii(FeudalCanvas c, int ox, int oz) {
        int z = oz + 2;

        // path through the gate
        for (int dz = 0; dz <= 4; dz++) {
            // The path covers dz 0..4, the full depth of 5 in Kind.TORII_GATE; the gate spans
            // ox..ox + 10, its width of 11.
            c.foundation(ox + 4, 0, oz + dz, stone());
            c.foundation(ox + 5, 0, oz + dz, Blocks.GRAVEL.defaultBlockState());
            c.foundation(ox + 6, 0, oz + dz, stone());
        }

        // posts: stone foundation, black base course, pillar shafts
        for (int px : new int[] {ox + 2, ox + 8}) {
            c.foundation(px, 0, z, stone());
            c.set(px, 1, z, black());
            c.fill(px, 2, z, px, 7, z, pillar());
        }

        // tie-beam over x=1..9, the posts running through it; centre strut above
        c.fill(ox + 1, 6, z, ox + 9, 6, z, red());
        // The posts are set again because the tie-beam fill just covered them, so the shafts run
        // through the beam.
        c.set(ox + 2, 6, z, pillar());
        c.set(ox + 8, 6, z, pillar());
        c.set(ox + 5, 7, z, red());   // strut between the tie-beam and the top beam

        // top beam: red course, black course, tiled stair ends
        c.fill(ox, 8, z, ox + 10, 8, z, red());
        c.fill(ox + 1, 9, z, ox + 9, 9, z, black());
        // The stair ends rise inward, EAST at the west end and WEST at the east end.
        c.set(ox, 9, z, tileStair(Direction.EAST));
        c.set(ox + 10, 9, z, tileStair(Direction.WEST));

        // a paper lantern hangs below the tie-beam, over the path
        c.set(ox + 5, 5, z, ModBlocks.PAPER_LANTERN.get().defaultBlockState()
                .setValue(LanternBlock.HANGING, true));

        // stone lanterns at the front corners
        for (int lx : new int[] {ox, ox + 10}) {
            c.foundation(lx, 0, oz, stone());
            c.set(lx, 1, oz, ModBlocks.STONE_LANTERN.get().defaultBlockState());
        }
    }

    // -- shinto shrine -----------------------------

    /**
     * The shrine: a torii and path at the front, stone lanterns beside the
     * path, a roofed water basin, and the main hall on a raised stone
     * platform with shoji walls, an offering chest, a bell, an altar and a
     * tiled hip roof. A kitsune is spawned in the yard. Footprint is
     * {@link FeudalStructure.Kind#SHINTO_SHRINE}: x = 9 is the central axis,
     * z = 0 the torii end.
     */
    private static void shrine(FeudalCanvas c, RandomSource random) {
        FeudalStructure.Kind kind = FeudalStructure.Kind.SHINTO_SHRINE;
        c.clearAbove(0, 0, kind.width - 1, kind.depth - 1, kind.height);
        c.levelGround(0, 0, kind.width - 1, kind.depth - 1,
                Blocks.GRASS_BLOCK.defaultBlockState(), Blocks.DIRT.defaultBlockState());

        // path from the torii to the hall
        c.fill(8, 0, 0, 10, 0, 13, stone());
        // Gravel overwrites the middle strip, leaving stone edges at x = 8 and 10.
        c.fill(9, 0, 0, 9, 0, 13, Blocks.GRAVEL.defaultBlockState());

        // At ox = 4 the gate axis ox + 5 falls on x = 9, and the torii rewrites the path's first
        // five rows in the same pattern.
        torii(c, 4, 0);                               // z 0..4, gate axis x=9

        // stone lanterns alongside the path
        for (int z : new int[] {8, 12}) {
            c.set(5, 1, z, ModBlocks.STONE_LANTERN.get().defaultBlockState());
            c.set(13, 1, z, ModBlocks.STONE_LANTERN.get().defaultBlockState());
        }

        // water basin under a small tiled roof on sakura log posts
        c.fill(1, 0, 8, 4, 0, 12, stone());
        c.fill(1, 1, 9, 4, 1, 11, stone());           // basin
        // The water cells at x 2..3, z = 10 have the stone rim on every side and stone below.
        c.fill(2, 1, 10, 3, 1, 10, Blocks.WATER.defaultBlockState());
        for (int[] post : new int[][] {{1, 8}, {4, 8}, {1, 12}, {4, 12}}) {
            c.fill(post[0], 1, post[1], post[0], 3, post[1], ModBlocks.SAKURA_LOG.get().defaultBlockState());
        }
        c.fill(0, 4, 7, 5, 4, 13, tileSlab(SlabType.BOTTOM));   // roof eaves
        // Full tiles overwrite the slabs inside the posts, leaving slabs only on the one-block
        // overhang.
        c.fill(1, 4, 8, 4, 4, 12, tiles());
        c.fill(2, 5, 8, 3, 5, 12, tileSlab(SlabType.BOTTOM));   // roof ridge

        // raised stone platform for the hall
        c.fill(3, 1, 14, 15, 1, 25, stone());
        for (int x = 3; x <= 15; x++) {
            for (int z = 14; z <= 25; z++) {
                c.foundation(x, 0, z, stone());
            }
        }
        c.fill(4, 2, 15, 14, 2, 24, planks());        // plank floor

        // tatami inside, front steps up from the path
        c.fill(6, 2, 18, 12, 2, 23, ModBlocks.TATAMI_MAT.get().defaultBlockState());
        // The steps rise toward the hall, from y = 1 at z = 13 to y = 2 at z = 14, level with the
        // plank floor.
        c.fill(7, 1, 13, 11, 1, 13,
                ModBlocks.SAKURA_STAIRS.get().defaultBlockState().setValue(StairBlock.FACING, Direction.SOUTH));
        c.fill(7, 2, 14, 11, 2, 14,
                ModBlocks.SAKURA_STAIRS.get().defaultBlockState().setValue(StairBlock.FACING, Direction.SOUTH));

        // hall pillars on the perimeter of the post grid
        int[] px = {4, 7, 11, 14};
        // Keep these in step with isPillarSpot. The walls run after the pillars, so a post missing
        // there would get shoji painted over it.
        int[] pz = {15, 17, 21, 24};
        for (int x : px) {
            for (int z : pz) {
                // The interior posts (7, 21) and (11, 21) are left out. The z = 15 row stands free
                // in front of the z = 17 wall.
                boolean perimeter = x == 4 || x == 14 || z == 15 || z == 17 || z == 24;
                if (perimeter) {
                    c.fill(x, 3, z, x, 7, z, pillar());
                }
            }
        }
        // walls: shoji panels between the posts
        for (int x = 4; x <= 14; x++) {
            // Door cells x 8..10 lie between the posts at x = 7 and 11 and keep only the lintel.
            wallCell(c, x, 17, true, x >= 8 && x <= 10);   // front wall, doorway on the axis
            wallCell(c, x, 24, true, false);
        }
        for (int z = 17; z <= 24; z++) {
            wallCell(c, 4, z, false, false);
            wallCell(c, 14, z, false, false);
        }

        // red beams and plank ceiling
        c.fill(4, 7, 15, 14, 7, 15, red());
        c.fill(4, 7, 15, 4, 7, 24, red());
        c.fill(14, 7, 15, 14, 7, 24, red());
        c.fill(4, 8, 15, 14, 8, 24, planks());
        // The chest stands in the z = 16 strip between the free posts and the front wall, facing
        // the path.
        c.chest(9, 3, 16, Direction.NORTH, SHRINE_LOOT, random);
        // bell hanging from the ceiling over the offering chest
        c.set(9, 7, 16, Blocks.BELL.defaultBlockState()
                .setValue(BellBlock.ATTACHMENT, BellAttachType.CEILING)
                .setValue(BellBlock.FACING, Direction.NORTH));

        // altar at the back: gold block between two lanterns
        c.fill(8, 3, 23, 10, 3, 23, black());
        c.set(9, 4, 23, Blocks.GOLD_BLOCK.defaultBlockState());
        c.set(8, 4, 23, ModBlocks.PAPER_LANTERN.get().defaultBlockState());
        c.set(10, 4, 23, ModBlocks.PAPER_LANTERN.get().defaultBlockState());
        c.set(6, 7, 20, ModBlocks.PAPER_LANTERN.get().defaultBlockState().setValue(LanternBlock.HANGING, true));
        c.set(12, 7, 20, ModBlocks.PAPER_LANTERN.get().defaultBlockState().setValue(LanternBlock.HANGING, true));

        // hip roof over the hall
        hipRoof(c, 2, 13, 16, 26, 8);

        // a kitsune in the yard
        KitsuneEntity fox = c.spawn(ModEntities.KITSUNE.get(), 12, 1, 10);
        if (fox != null) {
            fox.setTails(3 + random.nextInt(3));   // three to five tails
        }
    }

    /** A shoji wall cell under a red lintel; pillar spots are skipped and door cells stay open. */
    private static void wallCell(FeudalCanvas c, int x, int z, boolean eastWest, boolean door) {
        // Pillars are placed before the walls; skipping their spots keeps shoji and lintels off
        // them.
        if (isPillarSpot(x, z)) {
            return;
        }
        if (!door) {
            c.fill(x, 3, z, x, 5, z, shoji(eastWest));
        }
        c.set(x, 6, z, red());
    }

    private static boolean isPillarSpot(int x, int z) {
        return (x == 4 || x == 7 || x == 11 || x == 14) && (z == 15 || z == 17 || z == 21 || z == 24);
    }

    /**
     * A concentric hip kawara roof: slab tips at the outer corners, stair
     * rings stepping up and in, then a flat tiled top with a slab course.
     */
    static void hipRoof(FeudalCanvas c, int x1, int z1, int x2, int z2, int y) {
        // Tips sit one block diagonally outside each corner, level with ring 0.
        c.set(x1 - 1, y, z1 - 1, tileSlab(SlabType.TOP));
        c.set(x2 + 1, y, z1 - 1, tileSlab(SlabType.TOP));
        c.set(x1 - 1, y, z2 + 1, tileSlab(SlabType.TOP));
        c.set(x2 + 1, y, z2 + 1, tileSlab(SlabType.TOP));
        int ring = 0;
        // Rings continue while both spans are at least 2. For hipRoof(c, 2, 13, 16, 26, 8) the
        // spans 14 and 13 shrink by 2 per ring, giving rings 0..5 at y 8..13; the top is then x
        // 8..10, z 19..20 at y = 14, with slabs at y = 15.
        while (x2 - ring - (x1 + ring) >= 2 && z2 - ring - (z1 + ring) >= 2) {
            int ax = x1 + ring, bx = x2 - ring, az = z1 + ring, bz = z2 - ring, yy = y + ring;
            for (int x = ax; x <= bx; x++) {
                c.set(x, yy, az, tileStair(Direction.SOUTH));
                c.set(x, yy, bz, tileStair(Direction.NORTH));
            }
            for (int z = az + 1; z < bz; z++) {
                c.set(ax, yy, z, tileStair(Direction.EAST));
                c.set(bx, yy, z, tileStair(Direction.WEST));
            }
            // Corners go in after the edge stairs and replace them with full tiles.
            c.set(ax, yy, az, tiles());
            c.set(bx, yy, az, tiles());
            c.set(ax, yy, bz, tiles());
            c.set(bx, yy, bz, tiles());
            if (ring > 0) {
                c.fill(ax + 1, yy - 1, az + 1, bx - 1, yy - 1, bz - 1, tiles());   // fill under the ring
            }
            ring++;
        }
        // Here ring is the first ring that failed the test, so bx - ax and bz - az are 0 or 1
        // whenever the roof started at least 2 wide.
        int ax = x1 + ring, bx = x2 - ring, az = z1 + ring, bz = z2 - ring, yy = y + ring;
        c.fill(ax, yy, az, bx, yy, bz, tiles());
        c.fill(ax, yy + 1, az, bx, yy + 1, bz, tileSlab(SlabType.BOTTOM));   // ridge course
    }

    // -- five-tier pagoda --------------------------------------------------

    /**
     * The five-tier pagoda: a stone base with stone lanterns at the
     * corners and front steps; tiers of pillars and shoji walls under
     * stepped tile roofs, a doorway on the north side of the ground tier,
     * and a finial with a chain spire on the top tier. A central log with
     * a ladder runs up inside, with a chest in the hall, a chest on the top
     * floor and two tengu. Footprint is {@link FeudalStructure.Kind#PAGODA},
     * 17×17, centre x/z = 8.
     */
    private static void pagoda(FeudalCanvas c, RandomSource random) {
        FeudalStructure.Kind kind = FeudalStructure.Kind.PAGODA;
        final int m = PAGODA_CENTER;          // center block, both axes
        c.clearAbove(0, 0, kind.width - 1, kind.depth - 1, kind.height);
        c.levelGround(0, 0, kind.width - 1, kind.depth - 1,
                Blocks.GRASS_BLOCK.defaultBlockState(), Blocks.DIRT.defaultBlockState());

        // stone base and front steps
        for (int x = 1; x <= 15; x++) {
            for (int z = 1; z <= 15; z++) {
                c.foundation(x, 1, z, stone());
            }
        }
        // Steps at z = 0 lead up onto the base in front of the ground-tier doorway at z = 4, x
        // 7..9.
        c.fill(m - 1, 1, 0, m + 1, 1, 0,
                ModBlocks.SAKURA_STAIRS.get().defaultBlockState().setValue(StairBlock.FACING, Direction.SOUTH));

        // stone lanterns at the base corners
        for (int[] xz : new int[][] {{1, 1}, {15, 1}, {1, 15}, {15, 15}}) {
            c.set(xz[0], 2, xz[1], ModBlocks.STONE_LANTERN.get().defaultBlockState());
        }

        // After the loop this holds the top tier's floor: 2 + 4 × 6 = 26.
        int top = 0;                              // floor of the highest tier
        for (int t = 0; t < PAGODA_TIERS.length; t++) {
            int h = PAGODA_TIERS[t];
            int base = 2 + t * PAGODA_STOREY;     // floor of this tier
            top = base;

            c.fill(m - h, base, m - h, m + h, base, m + h, planks());
            // walls: pillars at corners and mid-sides, shoji between, red lintel
            for (int dx = -h; dx <= h; dx++) {
                for (int dz = -h; dz <= h; dz++) {
                    if (Math.abs(dx) == h || Math.abs(dz) == h) {
                        // Posts go at corners and mid-sides. For h = 4 that is dx and dz in {-4,
                        // 0, 4} on the ring.
                        boolean post = (Math.abs(dx) == h || dx == 0) && (Math.abs(dz) == h || dz == 0);
                        // The ground-tier doorway is three cells on the north (dz = -h) side, x
                        // 7..9, and it takes out the mid-side post.
                        boolean door = t == 0 && dz == -h && Math.abs(dx) <= 1;
                        if (post && !door) {
                            c.fill(m + dx, base + 1, m + dz, m + dx, base + 3, m + dz, pillar());
                        } else if (!door) {
                            // Cells on the north and south walls (|dz| = h) join east-west.
                            c.fill(m + dx, base + 1, m + dz, m + dx, base + 2, m + dz, shoji(Math.abs(dz) == h));
                            c.set(m + dx, base + 3, m + dz, red());              // lintel
                        } else {
                            // the doorway, open up to the lintel
                            c.set(m + dx, base + 3, m + dz, red());
                        }
                    }
                }
            }

            // roof rings two out from the walls, stepping in toward the centre
            int y4 = base + 4, y5 = base + 5;
            // On the top tier next is -1. That marks it for the finial and makes r <= next false,
            // so its inner y5 layer is all tiles.
            int next = t + 1 < PAGODA_TIERS.length ? PAGODA_TIERS[t + 1] : -1;
            for (int dx = -h - 2; dx <= h + 2; dx++) {
                for (int dz = -h - 2; dz <= h + 2; dz++) {
                    int r = Math.max(Math.abs(dx), Math.abs(dz));   // Chebyshev ring
                    // Diagonal cells take full tiles, because inward gives only the x-axis
                    // direction where |dx| equals |dz|.
                    boolean corner = Math.abs(dx) == Math.abs(dz);
                    if (r == h + 2) {                       // eave ring
                        c.set(m + dx, y4, m + dz, corner ? tiles() : tileStair(inward(dx, dz)));
                        if (corner) {
                            c.set(m + dx, y5, m + dz, tileSlab(SlabType.BOTTOM));
                        }
                    } else if (r == h + 1) {
                        c.set(m + dx, y4, m + dz, tiles());
                        c.set(m + dx, y5, m + dz, corner ? tiles() : tileStair(inward(dx, dz)));
                    } else if (r == h) {                    // above the walls
                        c.set(m + dx, y4, m + dz, red());
                        c.set(m + dx, y5, m + dz, tiles());
                    } else {                                // ceiling, floor of the next tier inside
                        c.set(m + dx, y4, m + dz, planks());
                        // Planks under the next tier's footprint carry its floor, which sits one
                        // row up at base + 6.
                        c.set(m + dx, y5, m + dz, r <= next ? planks() : tiles());
                    }
                }
            }

            // top tier: stepped finial and the spire
            if (next < 0) {
                for (int ring = h; ring >= 0; ring--) {
                    // Each ring inward rises one row. On the top tier (h = 2, y5 = 31), rings 2, 1
                    // and 0 land at y 32, 33 and 34.
                    int yy = y5 + (h - ring) + 1;
                    for (int dx = -ring; dx <= ring; dx++) {
                        for (int dz = -ring; dz <= ring; dz++) {
                            if (Math.max(Math.abs(dx), Math.abs(dz)) == ring) {
                                boolean corner = Math.abs(dx) == Math.abs(dz);
                                c.set(m + dx, yy, m + dz, !corner && ring != 0 ? tileStair(inward(dx, dz)) : tiles());
                            }
                        }
                    }
                }
                // On the top tier this is 31 + 2 + 2 = 35, one above the finial's tip.
                int spire = y5 + h + 2;
                c.set(m, spire, m, black());
                c.fill(m, spire + 1, m, m, spire + 5, m, Compat.chain().defaultBlockState());
                // Gold blocks replace chain links at spire + 2 and spire + 4. The rod at spire + 6
                // = 41 is one row below Kind.PAGODA's height of 42.
                c.set(m, spire + 2, m, Blocks.GOLD_BLOCK.defaultBlockState());
                c.set(m, spire + 4, m, Blocks.GOLD_BLOCK.defaultBlockState());
                c.set(m, spire + 6, m, Blocks.LIGHTNING_ROD.weathering().unaffected().defaultBlockState());
            }
        }

        // central log with a ladder up to the top floor
        int topFloor = top;
        // This runs after the tier loop, so the log and ladder are the last writes in their column
        // and cut through every floor from y = 2 up to 29.
        c.fill(m, 2, m, m, topFloor + 3, m, ModBlocks.STRIPPED_SAKURA_LOG.get().defaultBlockState());
        // The south-facing ladder at z = m + 1 rests on the log just north of it and stops at the
        // top floor, y = 26.
        c.fill(m, 3, m + 1, m, topFloor, m + 1,
                Blocks.LADDER.defaultBlockState().setValue(LadderBlock.FACING, Direction.SOUTH));
        c.set(m - 2, 3, m + 2, ModBlocks.PAPER_LANTERN.get().defaultBlockState());
        c.set(m + 2, 3, m + 2, ModBlocks.PAPER_LANTERN.get().defaultBlockState());

        // hall chest on the ground tier, summit chest on the top floor
        c.chest(m + 3, 3, m + 3, Direction.NORTH, PAGODA_HALL_LOOT, random);
        c.chest(m - 1, topFloor + 1, m - 1, Direction.SOUTH, PAGODA_SUMMIT_LOOT, random);
        c.set(m + 1, topFloor + 1, m - 1, ModBlocks.PAPER_LANTERN.get().defaultBlockState());

        // tengu in the hall and on the top floor
        c.spawn(ModEntities.TENGU.get(), m - 3, 3, m - 2);
        c.spawn(ModEntities.TENGU.get(), m + 1, topFloor + 1, m + 1);
    }

    /** The direction pointing from the offset back toward the centre. */
    private static Direction inward(int dx, int dz) {
        // Ties go to the x axis, and (0, 0) returns EAST, so callers never pass the centre.
        if (Math.abs(dx) >= Math.abs(dz)) {
            return dx > 0 ? Direction.WEST : Direction.EAST;
        }
        return dz > 0 ? Direction.NORTH : Direction.SOUTH;
    }
}
