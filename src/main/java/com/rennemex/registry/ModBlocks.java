/*
 * Declares the mod's blocks in the samurai namespace through a block register: a sakura wood set,
 * lacquered and tile building blocks, lanterns, and two functional blocks. Most copy vanilla
 * properties with ofFullCopy and then override a few, such as map color, strength or light. Each
 * stair builds its base state inside its factory lambda from a sibling planks or tiles entry, so
 * that sibling must already be resolvable when the stair is built. SAKURA_GROWER links the sapling
 * to the sakura tree feature key.
 */
package com.rennemex.registry;

import com.rennemex.block.PaperLanternBlock;
import com.rennemex.block.SakuraLeavesBlock;
import com.rennemex.block.SamuraiForgeBlock;
import com.rennemex.block.ShojiScreenBlock;
import com.rennemex.block.StoneLanternBlock;
import com.rennemex.block.TatamiDummyBlock;
import com.rennemex.block.TatamiMatBlock;
import com.rennemex.reg.DeferredBlock;
import com.rennemex.reg.DeferredRegister;
import com.rennemex.world.SamuraiWorldKeys;

import net.minecraft.util.random.WeightedList;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FlowerPotBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.grower.TreeGrower;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

public final class ModBlocks {
    /**
     * Every DeferredBlock below comes from this one register, whose namespace is samurai.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("samurai");

    /**
     * Only the sakura tree feature key is given, in the first weighted list and as the last
     * argument; the two middle lists are empty.
     */
    public static final TreeGrower SAKURA_GROWER = new TreeGrower("samurai:sakura", WeightedList.of(SamuraiWorldKeys.SAKURA_TREE), WeightedList.of(), WeightedList.of(), SamuraiWorldKeys.SAKURA_TREE);
    /**
     * Copies cherry log properties, including its rotation behaviour for a pillar, and only
     * replaces the map color.
     */
    public static final DeferredBlock<RotatedPillarBlock> SAKURA_LOG = BLOCKS.registerBlock(
            "sakura_log",
            RotatedPillarBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.CHERRY_LOG)
                    .mapColor(MapColor.TERRACOTTA_BROWN));
    public static final DeferredBlock<RotatedPillarBlock> STRIPPED_SAKURA_LOG = BLOCKS.registerBlock(
            "stripped_sakura_log",
            RotatedPillarBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.STRIPPED_CHERRY_LOG));
    /**
     * A plain Block with cherry plank properties; the sakura stairs read their base state from
     * this entry.
     */
    public static final DeferredBlock<Block> SAKURA_PLANKS = BLOCKS.registerSimpleBlock(
            "sakura_planks",
            BlockBehaviour.Properties.ofFullCopy(Blocks.CHERRY_PLANKS));
    /**
     * The factory calls SAKURA_PLANKS.get() while the stair is built, so the stair takes the
     * planks' default state as its base.
     */
    public static final DeferredBlock<StairBlock> SAKURA_STAIRS = BLOCKS.registerBlock(
            "sakura_stairs",
            p -> new StairBlock(SAKURA_PLANKS.get().defaultBlockState(), p),
            BlockBehaviour.Properties.ofFullCopy(Blocks.CHERRY_STAIRS));
    public static final DeferredBlock<SlabBlock> SAKURA_SLAB = BLOCKS.registerBlock(
            "sakura_slab",
            SlabBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.CHERRY_SLAB));
    /**
     * Custom leaves class on cherry leaf properties, recolored pink on maps.
     */
    public static final DeferredBlock<SakuraLeavesBlock> SAKURA_LEAVES = BLOCKS.registerBlock(
            "sakura_leaves",
            SakuraLeavesBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.CHERRY_LEAVES)
                    .mapColor(MapColor.COLOR_PINK));
    /**
     * The sapling asks SAKURA_GROWER what tree to grow.
     */
    public static final DeferredBlock<SaplingBlock> SAKURA_SAPLING = BLOCKS.registerBlock("sakura_sapling",
            p -> new SaplingBlock(SAKURA_GROWER, p), BlockBehaviour.Properties.ofFullCopy(Blocks.CHERRY_SAPLING));
    /**
     * The empty pot is the vanilla flower pot, and the plant is passed as the SAKURA_SAPLING
     * holder itself, a Supplier, so it is resolved only when the pot needs it.
     */
    public static final DeferredBlock<FlowerPotBlock> POTTED_SAKURA_SAPLING = BLOCKS.registerBlock("potted_sakura_sapling",
            p -> new FlowerPotBlock(() -> ((FlowerPotBlock)Blocks.FLOWER_POT), SAKURA_SAPLING, p), BlockBehaviour.Properties.ofFullCopy(Blocks.POTTED_CHERRY_SAPLING));
    /**
     * strength(2.5F, 4.0F) sets destroy time 2.5 and explosion resistance 4.0 in place of the
     * copied cherry values.
     */
    public static final DeferredBlock<Block> RED_LACQUERED_PLANKS = BLOCKS.registerSimpleBlock(
            "red_lacquered_planks",
            BlockBehaviour.Properties.ofFullCopy(Blocks.CHERRY_PLANKS)
                    .mapColor(MapColor.COLOR_RED)
                    .strength(2.5F, 4.0F));
    /**
     * A pillar on cherry log properties, with the same red color and the same 2.5 / 4.0 strength
     * as the red planks.
     */
    public static final DeferredBlock<RotatedPillarBlock> TORII_PILLAR = BLOCKS.registerBlock(
            "torii_pillar",
            RotatedPillarBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.CHERRY_LOG).mapColor(MapColor.COLOR_RED).strength(2.5F, 4.0F));
    /**
     * The base state comes from RED_LACQUERED_PLANKS when the stair is built; the copied cherry
     * stair properties are recolored red.
     */
    public static final DeferredBlock<StairBlock> RED_LACQUERED_STAIRS = BLOCKS.registerBlock(
            "red_lacquered_stairs",
            p -> new StairBlock(RED_LACQUERED_PLANKS.get().defaultBlockState(), p),
            BlockBehaviour.Properties.ofFullCopy(Blocks.CHERRY_STAIRS).mapColor(MapColor.COLOR_RED));
    public static final DeferredBlock<SlabBlock> RED_LACQUERED_SLAB = BLOCKS.registerBlock(
            "red_lacquered_slab",
            SlabBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.CHERRY_SLAB).mapColor(MapColor.COLOR_RED));
    /**
     * Starts from dark oak planks rather than cherry, then sets a black map color and the same 2.5
     * / 4.0 strength as the red planks.
     */
    public static final DeferredBlock<Block> BLACK_LACQUERED_PLANKS = BLOCKS.registerSimpleBlock(
            "black_lacquered_planks",
            BlockBehaviour.Properties.ofFullCopy(Blocks.DARK_OAK_PLANKS)
                    .mapColor(MapColor.COLOR_BLACK)
                    .strength(2.5F, 4.0F));
    public static final DeferredBlock<Block> KAWARA_TILES = BLOCKS.registerSimpleBlock(
            "kawara_tiles",
            BlockBehaviour.Properties.ofFullCopy(Blocks.DEEPSLATE_TILES).mapColor(MapColor.COLOR_GRAY));
    /**
     * The base state comes from KAWARA_TILES, read when the stair is built.
     */
    public static final DeferredBlock<StairBlock> KAWARA_TILE_STAIRS = BLOCKS.registerBlock(
            "kawara_tile_stairs",
            p -> new StairBlock(KAWARA_TILES.get().defaultBlockState(), p),
            BlockBehaviour.Properties.ofFullCopy(Blocks.DEEPSLATE_TILE_STAIRS));
    public static final DeferredBlock<SlabBlock> KAWARA_TILE_SLAB = BLOCKS.registerBlock(
            "kawara_tile_slab",
            SlabBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.DEEPSLATE_TILE_SLAB));
    public static final DeferredBlock<Block> SHRINE_STONE = BLOCKS.registerSimpleBlock(
            "shrine_stone",
            BlockBehaviour.Properties.ofFullCopy(Blocks.STONE_BRICKS).mapColor(MapColor.STONE));

    /**
     * Hay block properties with a grass sound; the one-argument strength(0.8F) sets both destroy
     * time and explosion resistance to 0.8.
     */
    public static final DeferredBlock<TatamiMatBlock> TATAMI_MAT = BLOCKS.registerBlock(
            "tatami_mat",
            TatamiMatBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.HAY_BLOCK)
                    .mapColor(MapColor.SAND)
                    .sound(SoundType.GRASS)
                    .strength(0.8F));
    /**
     * Built from empty properties rather than a copy. noOcclusion keeps neighbouring faces drawn
     * behind the screen, and ignitedByLava lets nearby lava set it alight.
     */
    public static final DeferredBlock<ShojiScreenBlock> SHOJI_SCREEN = BLOCKS.registerBlock(
            "shoji_screen",
            ShojiScreenBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.WOOL)
                    .strength(0.6F)
                    .sound(ModSounds.PAPER)
                    .noOcclusion()
                    .ignitedByLava());
    /**
     * Light level 15 for every state, and PushReaction.POPPED makes a piston break the block
     * instead of moving it.
     */
    public static final DeferredBlock<PaperLanternBlock> PAPER_LANTERN = BLOCKS.registerBlock(
            "paper_lantern",
            PaperLanternBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_RED)
                    .strength(0.5F)
                    .sound(ModSounds.PAPER)
                    .lightLevel(s -> 15)
                    .noOcclusion()
                    .pushReaction(PushReaction.POPPED));
    /**
     * Stone brick properties with constant light 14; noOcclusion is added to the copy.
     */
    public static final DeferredBlock<StoneLanternBlock> STONE_LANTERN = BLOCKS.registerBlock(
            "stone_lantern",
            StoneLanternBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.STONE_BRICKS)
                    .lightLevel(s -> 14)
                    .noOcclusion());

    /**
     * Built from empty properties, with the same sand color and grass sound as the tatami mat, but
     * a sturdier strength of 1.5.
     */
    public static final DeferredBlock<TatamiDummyBlock> TATAMI_DUMMY = BLOCKS.registerBlock(
            "tatami_dummy",
            TatamiDummyBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.SAND)
                    .strength(1.5F)
                    .sound(SoundType.GRASS)
                    .noOcclusion());
    /**
     * Light depends on state: 13 when LIT is true and 3 otherwise, so every state of this block
     * must carry SamuraiForgeBlock.LIT.
     */
    public static final DeferredBlock<SamuraiForgeBlock> SAMURAI_FORGE = BLOCKS.registerBlock(
            "samurai_forge",
            SamuraiForgeBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.BLAST_FURNACE)
                    .noOcclusion()
                    .lightLevel(s -> s.getValue(SamuraiForgeBlock.LIT) ? 13 : 3));

    private ModBlocks() {}
}
