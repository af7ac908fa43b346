// Stand-in for Minecraft's Blocks: the vanilla blocks the mod names, registered into BuiltInRegistries.BLOCK.
package net.minecraft.world.level.block;

import java.util.function.Function;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

/**
 * Only the blocks listed here exist in this registry, with a bare subset of their properties;
 * none, for instance, asks for the correct tool for drops, which Minecraft's stone does.
 */
public final class Blocks {
    public static final Block AIR = register("air", Block::new, Properties.of().air());
    public static final Block STONE = register("stone", Block::new, Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block ANDESITE = register("andesite", Block::new, Properties.ofFullCopy(STONE));
    public static final Block TUFF = register("tuff", Block::new, Properties.ofFullCopy(STONE));
    public static final Block COBBLESTONE = register("cobblestone", Block::new, Properties.ofFullCopy(STONE).strength(2.0F, 6.0F));
    public static final Block MOSSY_COBBLESTONE = register("mossy_cobblestone", Block::new, Properties.ofFullCopy(COBBLESTONE));
    public static final Block STONE_BRICKS = register("stone_bricks", Block::new, Properties.ofFullCopy(STONE));
    public static final Block DEEPSLATE_TILES = register("deepslate_tiles", Block::new, Properties.of().mapColor(MapColor.COLOR_GRAY).strength(3.5F, 6.0F));
    public static final Block DEEPSLATE_TILE_STAIRS = register("deepslate_tile_stairs", p -> new StairBlock(DEEPSLATE_TILES.defaultBlockState(), p), Properties.ofFullCopy(DEEPSLATE_TILES));
    public static final Block DEEPSLATE_TILE_SLAB = register("deepslate_tile_slab", SlabBlock::new, Properties.ofFullCopy(DEEPSLATE_TILES));
    /**
     * Grass, short grass, powder snow, blast furnace, cherry sapling, bamboo and pink petals are
     * plain Block instances here, so none has the growth, spreading or furnace behavior of
     * Minecraft's own classes for them.
     */
    public static final Block GRASS_BLOCK = register("grass_block", Block::new, Properties.of().strength(0.6F).sound(SoundType.GRASS).randomTicks());
    public static final Block DIRT = register("dirt", Block::new, Properties.of().strength(0.5F));
    public static final Block GRAVEL = register("gravel", Block::new, Properties.of().strength(0.6F));
    public static final Block SHORT_GRASS = register("short_grass", Block::new, Properties.of().noCollision().replaceable().sound(SoundType.GRASS));
    public static final Block WATER = register("water", p -> new LiquidBlock(Fluids.WATER, p), Properties.of().strength(100.0F));
    public static final Block SNOW = register("snow", SnowLayerBlock::new, Properties.of().mapColor(MapColor.WOOL).strength(0.1F).sound(SoundType.SNOW).replaceable());
    public static final Block SNOW_BLOCK = register("snow_block", Block::new, Properties.of().mapColor(MapColor.WOOL).strength(0.2F).sound(SoundType.SNOW));
    public static final Block POWDER_SNOW = register("powder_snow", Block::new, Properties.of().strength(0.25F).sound(SoundType.SNOW).noCollision());
    public static final Block PACKED_ICE = register("packed_ice", Block::new, Properties.of().strength(0.5F));
    public static final Block HAY_BLOCK = register("hay_block", RotatedPillarBlock::new, Properties.of().mapColor(MapColor.SAND).strength(0.5F).sound(SoundType.GRASS));
    public static final Block GOLD_BLOCK = register("gold_block", Block::new, Properties.of().strength(3.0F, 6.0F).sound(SoundType.METAL));
    public static final Block BLAST_FURNACE = register("blast_furnace", Block::new, Properties.ofFullCopy(STONE).strength(3.5F));
    public static final Block SPRUCE_LOG = register("spruce_log", RotatedPillarBlock::new, Properties.of().strength(2.0F).sound(SoundType.WOOD).ignitedByLava());
    public static final Block SPRUCE_LEAVES = register("spruce_leaves", p -> new LeavesBlock(0.01F, p), Properties.of().strength(0.2F).sound(SoundType.GRASS).ignitedByLava().pushReaction(PushReaction.DESTROY));
    public static final Block CHERRY_LOG = register("cherry_log", RotatedPillarBlock::new, Properties.of().mapColor(MapColor.TERRACOTTA_BROWN).strength(2.0F).sound(SoundType.CHERRY_WOOD).ignitedByLava());
    public static final Block STRIPPED_CHERRY_LOG = register("stripped_cherry_log", RotatedPillarBlock::new, Properties.ofFullCopy(CHERRY_LOG));
    public static final Block CHERRY_PLANKS = register("cherry_planks", Block::new, Properties.of().strength(2.0F, 3.0F).sound(SoundType.CHERRY_WOOD).ignitedByLava());
    public static final Block CHERRY_STAIRS = register("cherry_stairs", p -> new StairBlock(CHERRY_PLANKS.defaultBlockState(), p), Properties.ofFullCopy(CHERRY_PLANKS));
    public static final Block CHERRY_SLAB = register("cherry_slab", SlabBlock::new, Properties.ofFullCopy(CHERRY_PLANKS));
    public static final Block CHERRY_LEAVES = register("cherry_leaves", p -> new LeavesBlock(0.1F, p), Properties.ofFullCopy(SPRUCE_LEAVES).mapColor(MapColor.COLOR_PINK));
    public static final Block CHERRY_SAPLING = register("cherry_sapling", Block::new, Properties.of().noCollision().randomTicks().sound(SoundType.CHERRY_WOOD).pushReaction(PushReaction.DESTROY));
    public static final Block BAMBOO = register("bamboo", Block::new, Properties.of().strength(1.0F).sound(SoundType.GRASS).noOcclusion().pushReaction(PushReaction.DESTROY));
    public static final Block PINK_PETALS = register("pink_petals", Block::new, Properties.of().noCollision().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY));
    public static final Block FLOWER_POT = register("flower_pot", p -> new FlowerPotBlock(null, () -> AIR, p), Properties.of().noOcclusion().pushReaction(PushReaction.DESTROY));
    public static final Block POTTED_CHERRY_SAPLING = register("potted_cherry_sapling", p -> new FlowerPotBlock(() -> (FlowerPotBlock) FLOWER_POT, () -> CHERRY_SAPLING, p), Properties.ofFullCopy(FLOWER_POT));
    public static final Block DARK_OAK_PLANKS = register("dark_oak_planks", Block::new, Properties.ofFullCopy(CHERRY_PLANKS).sound(SoundType.WOOD));
    public static final Block LADDER = register("ladder", LadderBlock::new, Properties.of().strength(0.4F).noOcclusion().pushReaction(PushReaction.DESTROY));
    public static final Block IRON_CHAIN = register("iron_chain", RotatedPillarBlock::new, Properties.of().strength(5.0F, 6.0F).sound(SoundType.METAL).noOcclusion().forceSolidOff());
    public static final Block BELL = register("bell", BellBlock::new, Properties.of().strength(5.0F).sound(SoundType.METAL).pushReaction(PushReaction.DESTROY));
    public static final Block CHEST = register("chest", ChestBlock::new, Properties.of().strength(2.5F).sound(SoundType.WOOD).ignitedByLava());
    public static final WeatheringCopperBlocks LIGHTNING_ROD = new WeatheringCopperBlocks(new WeatheringCopperBlocks.Weathering(
            register("lightning_rod", Block::new, Properties.of().strength(3.0F, 6.0F).sound(SoundType.METAL).noOcclusion().forceSolidOff())));

    static {
        // Tags are filled here in code with only these members, whereas in Minecraft they come
        // from data pack tag files, so each tag here holds far fewer blocks.
        tag(BlockTags.LOGS, SPRUCE_LOG, CHERRY_LOG, STRIPPED_CHERRY_LOG);
        tag(BlockTags.LEAVES, SPRUCE_LEAVES, CHERRY_LEAVES);
        tag(BlockTags.PLANKS, CHERRY_PLANKS, DARK_OAK_PLANKS);
        tag(BlockTags.FLOWERS, PINK_PETALS);
        tag(BlockTags.REPLACEABLE_BY_TREES, SHORT_GRASS, SNOW, WATER, SPRUCE_LEAVES, CHERRY_LEAVES);
    }

    private Blocks() {}

    private static <B extends Block> B register(String name, Function<Properties, B> factory, Properties properties) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
        B block = factory.apply(properties.setId(key));
        BuiltInRegistries.BLOCK.register(key, block);
        return block;
    }

    private static void tag(TagKey<Block> tag, Block... blocks) {
        for (Block block : blocks) {
            BuiltInRegistries.BLOCK.getOrCreateTag(tag).contents().add(BuiltInRegistries.BLOCK.wrapAsHolder(block));
        }
    }
}
