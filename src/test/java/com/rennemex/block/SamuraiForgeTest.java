/*
 * Checks the samurai forge from three sides: a player using it through its block and screen,
 * direct slot edits that drive its fuel and progress, and the forging recipe loaded from data. The
 * screen test goes through the real client: clickAt aims the local player and presses a key, and
 * clickSlot moves stacks in the open menu. The other forge tests fill slots directly through
 * forgeWithKatanaMaterials and then advance the server with tick. All tests share the static
 * level. The block at x 6 is reused between tests, so removeForges must clear it after each one.
 */
package com.rennemex.block;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennemex.GameTestSupport;
import com.rennemex.block.entity.SamuraiForgeBlockEntity;
import com.rennemex.inv.ItemStackHandler;
import com.rennemex.menu.SamuraiForgeMenu;
import com.rennemex.recipe.ForgingInput;
import com.rennemex.recipe.ForgingRecipes;
import com.rennemex.registry.ModBlocks;
import com.rennemex.registry.ModItems;
import com.rennemex.registry.ModRecipes;

import com.google.gson.JsonParser;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Issue 3: the Samurai Forge hammers a katana out of its materials, by the data recipe. */
class SamuraiForgeTest extends GameTestSupport {
    /**
     * One client instance for the whole test class; TatamiDummyTest also aims through clickAt, so
     * both classes work on the same local player.
     */
    private static final Minecraft mc = Minecraft.getInstance();

    /** Stands the local player at (x, z) looking at the point, then clicks the key. */
    static void clickAt(double x, double z, Vec3 at, KeyMapping key) {
        // Closes any screen left open by an earlier step, so the key press acts on the world and
        // not on a menu.
        mc.setScreen(null);
        // d runs from the standing eye, 1.62 above the floor, to the target. Yaw atan2(-dx, dz)
        // makes 0 face +z, and the pitch is the negated rise angle, so a positive pitch looks
        // down. Example: standing at (2.5, 4.5) and aiming at (2.5, FLOOR, 2.5) gives d = (0,
        // -1.62, -2), a yaw of 180 (facing -z) and a pitch of about 39 degrees down.
        Vec3 d = at.subtract(x, FLOOR + 1.62, z);
        mc.player.snapTo(x, FLOOR, z, (float) Math.toDegrees(Math.atan2(-d.x, d.z)),
                (float) Math.toDegrees(-Math.atan2(d.y, d.horizontalDistance())));
        // The first tick applies the new pose, so the crosshair target is updated before the
        // press. The tick after the click is the one that handles the press.
        mc.runTick();
        key.click();
        mc.runTick();
    }

    @AfterEach
    void removeForges() {
        // Flag 3 updates neighbours and sends the change to clients. Both forge spots used by the
        // tests go back to air, so each test starts from an empty place.
        for (int x : new int[] {2, 6}) level.setBlock(new BlockPos(x, FLOOR, 2), Blocks.AIR.defaultBlockState(), 3);
    }

    @Test
    void playerPlacesForgeAndForgesKatanaThroughItsScreen() {
        ServerPlayer player = localPlayer();
        player.getInventory().clearContent();
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SAMURAI_FORGE.get()));
        BlockPos pos = new BlockPos(2, FLOOR, 2);
        // With the forge in hand, aiming at the floor surface at y FLOOR places the block on top
        // of the floor, at pos.
        clickAt(2.5, 4.5, new Vec3(2.5, FLOOR, 2.5), mc.options.keyUse);
        assertTrue(level.getBlockState(pos).is(ModBlocks.SAMURAI_FORGE.get()));
        // A second use on the placed block's centre opens its menu on the server.
        clickAt(2.5, 4.5, Vec3.atCenterOf(pos), mc.options.keyUse);
        SamuraiForgeMenu menu = assertInstanceOf(SamuraiForgeMenu.class, player.containerMenu);
        // One more client tick lets the client open the forge screen before the slot clicks.
        mc.runTick();

        // Clicks in the client's forge screen: stick, ingots and coal are picked up and put down (the ingots one by
        // right click, then the rest), silk and blueprint are shift-clicked.
        for (ItemStack stack : List.of(new ItemStack(Items.STICK), new ItemStack(ModItems.SILK_CLOTH.get()),
                new ItemStack(ModItems.TAMAHAGANE_INGOT.get(), 3), new ItemStack(ModItems.KATANA_BLUEPRINT.get()),
                new ItemStack(Items.COAL, 4))) {
            player.getInventory().add(stack);
        }
        // Syncs the new inventory stacks into the client's menu, so slotOf can find them.
        mc.runTick();
        // The stick is picked up from the player's part of the menu and then put down in forge
        // slot 0.
        clickSlot(slotOf(mc.player.containerMenu, SamuraiForgeBlockEntity.SIZE, Items.STICK), 0, false);
        clickSlot(0, 0, false);
        clickSlot(slotOf(mc.player.containerMenu, SamuraiForgeBlockEntity.SIZE, ModItems.TAMAHAGANE_INGOT.get()), 0, false);
        // Button 1 is a right click: it puts down one ingot of the three carried, which the next
        // line checks. The left click after it puts down the remaining two.
        clickSlot(1, 1, false);
        assertEquals(1, menu.forge().items().getStackInSlot(1).getCount());
        clickSlot(1, 0, false);
        clickSlot(slotOf(mc.player.containerMenu, SamuraiForgeBlockEntity.SIZE, ModItems.SILK_CLOTH.get()), 0, true);
        clickSlot(slotOf(mc.player.containerMenu, SamuraiForgeBlockEntity.SIZE, ModItems.KATANA_BLUEPRINT.get()), 0, true);
        // Coal is carried to the fuel slot; the check below shows that this is slot 4.
        clickSlot(slotOf(mc.player.containerMenu, SamuraiForgeBlockEntity.SIZE, Items.COAL), 0, false);
        clickSlot(SamuraiForgeBlockEntity.SLOT_FUEL, 0, false);
        ItemStackHandler items = menu.forge().items();
        assertTrue(items.getStackInSlot(0).is(Items.STICK) && items.getStackInSlot(3).is(ModItems.KATANA_BLUEPRINT.get())
                && items.getStackInSlot(4).is(Items.COAL) && menu.getCarried().isEmpty());
        // One plus two from the split placement makes three ingots.
        assertEquals(3, items.getStackInSlot(1).getCount());

        // Twenty ticks in, the forge has a recipe and fuel, so it works and the block shows LIT.
        tick(20);
        assertTrue(menu.forge().isWorking() && level.getBlockState(pos).getValue(SamuraiForgeBlock.LIT));
        // In all, 180 ticks cover the recipe's forgingTime of 160, checked in the recipe test. The
        // katana lands in output slot 5, and slots 0 to 2 are used up. The blueprint stays in slot
        // 3, and the coal drops from 4 to 3.
        tick(160);
        assertTrue(items.getStackInSlot(5).is(ModItems.KATANA.get()));
        for (int i = 0; i < 3; i++) assertTrue(items.getStackInSlot(i).isEmpty());
        assertTrue(items.getStackInSlot(3).is(ModItems.KATANA_BLUEPRINT.get()));
        assertEquals(3, items.getStackInSlot(4).getCount());

        // Syncs the finished output to the client before it is shift-clicked.
        mc.runTick();
        clickSlot(SamuraiForgeBlockEntity.SLOT_OUTPUT, 0, true);
        assertTrue(items.getStackInSlot(5).isEmpty() && player.getInventory().countItem(ModItems.KATANA.get()) == 1);
        // Taking the katana out spawns experience orbs within a block of the player.
        assertFalse(level.getEntitiesOfClass(ExperienceOrb.class, player.getBoundingBox().inflate(1)).isEmpty());

        // Coal shift-clicked onto the coal there marks the forge changed, to be saved.
        player.getInventory().add(new ItemStack(Items.COAL, 2));
        mc.runTick();
        // Cleared, so that only the coming shift-click can add pos to the changed set.
        level.changedBlockEntities.clear();
        clickSlot(slotOf(mc.player.containerMenu, SamuraiForgeBlockEntity.SIZE, Items.COAL), 0, true);
        // Three coal left after forging plus the two shift-clicked makes five.
        assertTrue(items.getStackInSlot(4).getCount() == 5 && level.changedBlockEntities.contains(pos));
        player.closeContainer();
    }

    @Test
    void forgeWaitsForBlueprintAndSpillsWhenBroken() {
        BlockPos pos = new BlockPos(6, FLOOR, 2);
        SamuraiForgeBlockEntity forge = forgeWithKatanaMaterials(pos);
        ItemStackHandler items = forge.items();
        items.setStackInSlot(4, new ItemStack(Items.COAL, 4));
        tick(60);
        assertTrue(forge.currentRecipe().isEmpty() && items.getStackInSlot(5).isEmpty());
        assertEquals(4, items.getStackInSlot(4).getCount());
        assertFalse(level.getBlockState(pos).getValue(SamuraiForgeBlock.LIT));

        // The blueprint goes in just before the block is broken, so it must show up among the
        // drops too.
        items.setStackInSlot(3, new ItemStack(ModItems.KATANA_BLUEPRINT.get()));
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        // Collects the items of every dropped entity within two blocks of the broken forge.
        List<Item> dropped = level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(2)).stream()
                .map(e -> e.getItem().getItem()).toList();
        assertTrue(dropped.containsAll(List.of(ModItems.TAMAHAGANE_INGOT.get(), ModItems.KATANA_BLUEPRINT.get(), Items.COAL)),
                dropped::toString);
    }

    @Test
    void oneStickBurnsOutTheWorkCoolsAndCoalFinishesIt() {
        BlockPos pos = new BlockPos(6, FLOOR, 2);
        SamuraiForgeBlockEntity forge = forgeWithKatanaMaterials(pos);
        ItemStackHandler items = forge.items();
        items.setStackInSlot(3, new ItemStack(ModItems.KATANA_BLUEPRINT.get()));
        items.setStackInSlot(4, new ItemStack(Items.STICK));
        tick(100);
        assertTrue(level.getBlockState(pos).getValue(SamuraiForgeBlock.LIT));
        assertEquals(100, forge.data().get(2));
        tick(10);
        assertFalse(level.getBlockState(pos).getValue(SamuraiForgeBlock.LIT), "a stick burns 100 ticks");
        assertEquals(80, forge.data().get(2), "the cold work falls back");

        items.setStackInSlot(4, new ItemStack(Items.COAL));
        tick(79);
        assertTrue(items.getStackInSlot(5).isEmpty());
        tick(1);
        assertTrue(items.getStackInSlot(5).is(ModItems.KATANA.get()));
    }

    @Test
    void katanaRecipeLoadsFromDataAndMatchesByCount() {
        ItemStack blueprint = new ItemStack(ModItems.KATANA_BLUEPRINT.get());
        ForgingInput shuffled = new ForgingInput(new ItemStack(Items.STICK),
                new ItemStack(ModItems.TAMAHAGANE_INGOT.get(), 5), new ItemStack(ModItems.SILK_CLOTH.get()), blueprint);
        var holder = ForgingRecipes.find(level, shuffled).orElseThrow();
        assertEquals("samurai:forging/katana", holder.id().identifier().toString());
        assertArrayEquals(new int[] {1, 3, 1}, holder.value().consumption(shuffled));
        assertEquals(160, holder.value().forgingTime());

        ForgingInput tooFew = new ForgingInput(new ItemStack(Items.STICK), new ItemStack(ModItems.TAMAHAGANE_INGOT.get(), 2),
                new ItemStack(ModItems.SILK_CLOTH.get()), blueprint);
        ForgingInput yoroi = new ForgingInput(new ItemStack(Items.STICK), new ItemStack(ModItems.TAMAHAGANE_INGOT.get(), 3),
                new ItemStack(ModItems.SILK_CLOTH.get()), new ItemStack(ModItems.YOROI_BLUEPRINT.get()));
        assertTrue(ForgingRecipes.find(level, tooFew).isEmpty() && ForgingRecipes.find(level, yoroi).isEmpty());

        // A recipe naming an item tag nobody defines is skipped; the reload goes on.
        var recipes = server.getRecipeManager();
        // The count is taken before the read, so an unchanged count shows the broken recipe was
        // not added.
        int loaded = recipes.recipeMap().byType(ModRecipes.FORGING.get()).size();
        recipes.read(Identifier.parse("samurai:forging/broken"), JsonParser.parseString("{\"type\": \"samurai:forging\", "
                + "\"ingredients\": [{\"tag\": \"samurai:no_such_metal\"}], \"result\": {\"id\": \"samurai:katana\"}}"), level.registryAccess());
        assertEquals(loaded, recipes.recipeMap().byType(ModRecipes.FORGING.get()).size());
    }

    /** A forge placed at {@code pos} holding the katana's materials: three ingots, silk and a stick. */
    private static SamuraiForgeBlockEntity forgeWithKatanaMaterials(BlockPos pos) {
        // Flag 3, as in removeForges; the cast assumes the forge block brings its own block
        // entity.
        level.setBlock(pos, ModBlocks.SAMURAI_FORGE.get().defaultBlockState(), 3);
        SamuraiForgeBlockEntity forge = (SamuraiForgeBlockEntity) level.getBlockEntity(pos);
        // The materials use a different slot order from the screen test (ingots in 0, stick in 2),
        // so recipe matching does not depend on which slot holds what.
        forge.items().setStackInSlot(0, new ItemStack(ModItems.TAMAHAGANE_INGOT.get(), 3));
        forge.items().setStackInSlot(1, new ItemStack(ModItems.SILK_CLOTH.get()));
        forge.items().setStackInSlot(2, new ItemStack(Items.STICK));
        return forge;
    }
}
