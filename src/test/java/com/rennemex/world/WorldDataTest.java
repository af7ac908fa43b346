/*
 * Checks that the mod's shipped world data binds when the game starts, and counts what each
 * registry holds in the samurai namespace. It also starts a server on a copy of the data with
 * chosen files left out, and reads the start-up error, which must name what is missing. Further
 * tests break blocks through held client input and tally the drops, and open a pagoda summit chest
 * to check that its loot rolls once. The last test checks that a verdant armour wearer heals only
 * with enough flora nearby.
 */
package com.rennemex.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennemex.GameTestSupport;
import com.rennemex.armor.ArmorSet;
import com.rennemex.registry.ModBlocks;
import com.rennemex.registry.ModItems;
import com.rennemex.world.structure.FeudalBuilders;
import com.rennemex.world.structure.FeudalCanvas;
import com.rennemex.world.structure.FeudalStructure;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Issue 16: the world data the code names, bound at start; block loot, chest loot and the flora tags. */
class WorldDataTest extends GameTestSupport {
    private static final Minecraft mc = Minecraft.getInstance();

    /**
     * Counts the registry keys whose namespace is "samurai".
     */
    private static long count(ResourceKey<? extends Registry<?>> key) {
        return level.registryAccess().lookupOrThrow(key).keySet().stream().filter(id -> id.getNamespace().equals("samurai")).count();
    }

    /** The ids of the placed features a biome lists, over all generation steps. */
    private static List<String> features(ResourceKey<Biome> biome) {
        // Flattens every generation step's feature list. Each holder is cast to Holder.Reference
        // to read its key, so a direct holder would throw ClassCastException.
        return level.registryAccess().lookupOrThrow(Registries.BIOME).getValue(biome).getGenerationSettings().features().stream()
                .flatMap(step -> step.stream()).map(h -> ((Holder.Reference<?>) h).key().identifier().getPath()).toList();
    }

    @Test
    void startBindsTheFeudalBiomesFeaturesTagsAndStructureSets() {
        assertEquals(3, count(Registries.BIOME));
        assertEquals(12, count(Registries.PLACED_FEATURE));
        assertEquals(9, count(Registries.FEATURE));
        assertEquals(3, count(Registries.STRUCTURE_SET));
        assertEquals(4, level.registryAccess().lookupOrThrow(Registries.BIOME).listTagIds()
                .filter(tag -> tag.location().getNamespace().equals("samurai")).count());
        // The torii tag must resolve to three biomes, including those it takes in through the
        // feudal tag.
        assertEquals(3, level.registryAccess().lookupOrThrow(Registries.BIOME).getOrCreateTag(SamuraiWorldKeys.HAS_TORII).size(),
                "the torii tag takes in the feudal tag");
        assertTrue(features(SamuraiWorldKeys.SAKURA_FOREST).containsAll(List.of("sakura_forest_trees", "sakura_petals")));
        assertTrue(features(SamuraiWorldKeys.SAMURAI_PEAKS).containsAll(List.of("peaks_crags", "peaks_waterfalls")));
        assertTrue(features(SamuraiWorldKeys.BAMBOO_GROVE).containsAll(List.of("bamboo_grove_bamboo", "bamboo_crags", "feudal_waterfalls")));
        assertTrue(level.biomeParameters.stream().anyMatch(p -> p.getSecond() == SamuraiWorldKeys.BAMBOO_GROVE));
    }

    /** Starts a server on a copy of the shipped data without the files the filter drops, and returns why it fails. */
    private static String startWithout(Predicate<String> dropped) throws Exception {
        // The parent of the "data" resource is the root that holds it. Turning the URI into a Path
        // works when resources sit in a directory.
        Path classes = Path.of(Thread.currentThread().getContextClassLoader().getResource("data").toURI()).getParent();
        Path copy = Files.createTempDirectory("data");
        try (Stream<Path> files = Files.walk(classes.resolve("data"))) {
            for (Path file : files.filter(Files::isRegularFile).toList()) {
                // Backslashes become slashes, so the filter sees the same names on every platform.
                String name = classes.relativize(file).toString().replace('\\', '/');
                if (!dropped.test(name)) {
                    Files.createDirectories(copy.resolve(name).getParent());
                    Files.copy(file, copy.resolve(name));
                }
            }
        }
        ClassLoader before = Thread.currentThread().getContextClassLoader();
        // The loader's parent is null, so lookups through the context loader see only the trimmed
        // copy, not the original resources.
        try (URLClassLoader data = new URLClassLoader(new URL[] {copy.toUri().toURL()}, null)) {
            Thread.currentThread().setContextClassLoader(data);
            // Creating the server must throw IllegalStateException, and its message is returned
            // for the caller to inspect.
            return assertThrows(IllegalStateException.class, MinecraftServer::new).getMessage();
        } finally {
            // The old loader is restored even if the assertion fails. Paths are deleted in reverse
            // order, so files go before their directories.
            Thread.currentThread().setContextClassLoader(before);
            try (Stream<Path> files = Files.walk(copy)) {
                files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
    }

    @Test
    void aMissingBiomeOrFeatureFailsTheStartNamingIt() throws Exception {
        String grove = "data/samurai/worldgen/biome/bamboo_grove.json";
        // Only the biome file is dropped, so the tags that still name it must cause the failure.
        String viaTags = startWithout(grove::equals);
        assertTrue(viaTags.contains("samurai:bamboo_grove"), viaTags);
        // with no tag or structure naming it, the overworld's parameter list still does
        String viaOverworld = startWithout(name -> name.equals(grove) || name.startsWith("data/samurai/tags/worldgen")
                || name.startsWith("data/samurai/worldgen/structure"));
        assertTrue(viaOverworld.contains("samurai:bamboo_grove"), viaOverworld);
        String petals = startWithout("data/samurai/worldgen/placed_feature/sakura_petals.json"::equals);
        // The error must name both the missing placed feature and the biome that lists it.
        assertTrue(petals.contains("samurai:sakura_petals") && petals.contains("samurai:sakura_forest"), petals);
    }

    /** The local player, on foot, holds attack on the block ahead until it breaks; returns what dropped. */
    private static Map<String, Integer> breakAhead(BlockState state, ItemStack tool, float pitch) {
        BlockPos pos = new BlockPos(0, FLOOR, 2);
        level.setBlock(pos, state, 3);
        // setBlock alone skips the block's placement hook, so it is called here to let the block
        // add anything it adds when placed. The check below expects pos.above() to be cleared too.
        state.getBlock().setPlacedBy(level, pos, state, localPlayer(), ItemStack.EMPTY);
        localPlayer().setItemInHand(InteractionHand.MAIN_HAND, tool);
        // The player stands at the block centre with yaw 0, facing +z, and pitch tips the view
        // down onto the block two ahead. Pitch 20 aims higher than 40.
        mc.player.snapTo(0.5, FLOOR, 0.5, 0, pitch);
        mc.player.setDeltaMovement(Vec3.ZERO);
        // Five ticks let the position settle before the attack key is held.
        for (int i = 0; i < 5; i++) mc.runTick();
        mc.options.keyAttack.setDown(true);
        // The attack key is held for up to 300 ticks, stopping early once the block is air.
        for (int i = 0; i < 300 && !level.getBlockState(pos).isAir(); i++) mc.runTick();
        mc.options.keyAttack.setDown(false);
        mc.runTick();
        assertTrue(level.getBlockState(pos).isAir() && level.getBlockState(pos.above()).isAir(), "broken: " + state);
        Map<String, Integer> drops = new TreeMap<>();
        for (ItemEntity item : level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(2))) {
            drops.merge(BuiltInRegistries.ITEM.getKey(item.getItem().getItem()).getPath(), item.getItem().getCount(), Integer::sum);
            // Each counted item is discarded, so drops from the last break never leak into the
            // next tally.
            item.discard();
        }
        return drops;
    }

    @Test
    void brokenBlocksDropTheirLoot() {
        assertEquals(Map.of("samurai_forge", 1), breakAhead(ModBlocks.SAMURAI_FORGE.get().defaultBlockState(), ItemStack.EMPTY, 40));
        assertEquals(Map.of("sakura_log", 1), breakAhead(ModBlocks.SAKURA_LOG.get().defaultBlockState(), ItemStack.EMPTY, 40));
        assertEquals(Map.of("sakura_slab", 2), breakAhead(ModBlocks.SAKURA_SLAB.get().defaultBlockState()
                .setValue(SlabBlock.TYPE, SlabType.DOUBLE), ItemStack.EMPTY, 40));
        assertEquals(Map.of("sakura_slab", 1), breakAhead(ModBlocks.SAKURA_SLAB.get().defaultBlockState(), ItemStack.EMPTY, 40));
        // the dummy is struck unless sneaking; its upper half is hit, and the lower one it takes along drops the dummy
        mc.options.keyShift.setDown(true);
        // finally releases sneak even if the assertion fails, so later breaks are not made while
        // sneaking.
        try {
            assertEquals(Map.of("tatami_dummy", 1), breakAhead(ModBlocks.TATAMI_DUMMY.get().defaultBlockState(), ItemStack.EMPTY, 20));
        } finally {
            mc.options.keyShift.setDown(false);
        }
        // leaves go to shears only; by hand they give at most a sapling or sticks (placed leaves do not decay meanwhile)
        BlockState leaves = ModBlocks.SAKURA_LEAVES.get().defaultBlockState().setValue(LeavesBlock.PERSISTENT, true);
        assertEquals(Map.of("sakura_leaves", 1), breakAhead(leaves, new ItemStack(Items.SHEARS), 40));
        assertFalse(breakAhead(leaves, ItemStack.EMPTY, 40).containsKey("sakura_leaves"));
        // a potted sapling gives back its pot and its sapling
        assertEquals(Map.of("flower_pot", 1, "sakura_sapling", 1),
                breakAhead(ModBlocks.POTTED_SAKURA_SAPLING.get().defaultBlockState(), ItemStack.EMPTY, 40));
    }

    @Test
    void thePagodaSummitChestFillsOnceWithABlueprintWhenOpened() {
        BlockPos origin = new BlockPos(1130, 70, 1130);
        // A grass floor at y 69 spans from 5 blocks before the origin to 30 past it on x and z,
        // under the whole pagoda.
        for (BlockPos pos : BlockPos.betweenClosed(origin.offset(-5, -1, -5), origin.offset(30, -1, 30))) {
            level.setBlock(pos, Blocks.GRASS_BLOCK.defaultBlockState(), 2);
        }
        BoundingBox box = new BoundingBox(1120, 60, 1120, 1170, 140, 1170);
        FeudalBuilders.build(FeudalStructure.Kind.PAGODA, new FeudalCanvas(level, box, origin, Rotation.NONE), RandomSource.create(5));
        BlockPos summit = null;
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(1120, 60, 1120), new BlockPos(1170, 140, 1170))) {
            if (level.getBlockEntity(pos) instanceof ChestBlockEntity chest && FeudalBuilders.PAGODA_SUMMIT_LOOT.equals(chest.getLootTable())) {
                // betweenClosed reuses one mutable position, so the match must be copied before
                // the loop moves on.
                summit = pos.immutable();
            }
        }
        ChestBlockEntity chest = (ChestBlockEntity) level.getBlockEntity(summit);
        assertTrue(chest.isEmpty(), "nothing is rolled before the chest is opened");

        localPlayer().setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // A right click with an empty hand on the chest's top face opens it.
        mc.gameMode.useItemOn(mc.player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(summit), Direction.UP, summit, false));
        ChestMenu menu = assertInstanceOf(ChestMenu.class, localPlayer().containerMenu);
        // The first 27 menu slots belong to the chest; the rest are the player's inventory.
        List<ItemStack> found = menu.slots.subList(0, 27).stream().map(s -> s.getItem()).filter(s -> !s.isEmpty()).toList();
        assertEquals(3, found.size(), "one blueprint roll and two material rolls: " + found);
        assertEquals(1, found.stream().filter(s -> s.is(ModItems.KATANA_BLUEPRINT.get()) || s.is(ModItems.YOROI_BLUEPRINT.get())).count());
        // The loot table is cleared once it has rolled, which keeps the next opening from rolling
        // again.
        assertNull(chest.getLootTable());
        localPlayer().closeContainer();

        // The chest's slots come first in the menu, so the first filled slot is a chest slot.
        // Removing up to 64 items empties it.
        chest.removeItem(menu.slots.stream().filter(s -> s.hasItem()).findFirst().orElseThrow().index, 64);
        mc.gameMode.useItemOn(mc.player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(summit), Direction.UP, summit, false));
        assertEquals(2, ((ChestMenu) localPlayer().containerMenu).slots.subList(0, 27).stream().filter(s -> s.hasItem()).count(),
                "a second opening rolls nothing more");
        localPlayer().closeContainer();
    }

    /** Leaves a player placed: they never decay. */
    private static BlockState leaves(Block block) {
        return block.defaultBlockState().setValue(LeavesBlock.PERSISTENT, true);
    }

    @Test
    void aVerdantWearerHealsAmongEightFloraCountingSakuraLeaves() {
        ServerPlayer player = newPlayer(12.5, 12.5);
        wear(player, ArmorSet.VERDANT_FOREST);
        BlockPos at = player.blockPosition();
        // Seven flora: three short grass, two pink petals, and one each of cherry and spruce
        // leaves.
        List<BlockState> flora = List.of(Blocks.SHORT_GRASS.defaultBlockState(), Blocks.SHORT_GRASS.defaultBlockState(),
                Blocks.PINK_PETALS.defaultBlockState(), Blocks.PINK_PETALS.defaultBlockState(), leaves(Blocks.CHERRY_LEAVES),
                leaves(Blocks.SPRUCE_LEAVES), Blocks.SHORT_GRASS.defaultBlockState());
        // The seven flora stand in a row from x - 3 to x + 3, two blocks south of the player.
        for (int i = 0; i < flora.size(); i++) level.setBlock(at.offset(i - 3, 0, 2), flora.get(i), 3);
        player.setHealth(10);
        tick(120);
        assertEquals(10, player.getHealth(), "seven flora are not enough");
        level.setBlock(at.offset(0, 0, -2), leaves(ModBlocks.SAKURA_LEAVES.get()), 3);
        tick(60);
        // After the sakura leaves make eight flora, health goes from 10 to 11.5 within 60 ticks.
        assertEquals(11.5F, player.getHealth(), "the sakura leaves make eight");
        // Clears the flora so later tests on the shared level start empty.
        for (int i = -3; i <= 3; i++) level.setBlock(at.offset(i, 0, 2), Blocks.AIR.defaultBlockState(), 3);
        level.setBlock(at.offset(0, 0, -2), Blocks.AIR.defaultBlockState(), 3);
    }
}
