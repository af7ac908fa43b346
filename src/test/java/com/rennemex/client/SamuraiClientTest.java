/*
 * Drives the client through key presses, ticks and rendered frames, then checks the results on
 * both sides. Server state is read through localPlayer() and client state through mc.player. The
 * tests cover registration, dodges and their broadcast payloads, the HUD, the samurai and forge
 * screens, the ultimate charge, the dummy strike, the camera options, the yumi and the roll and
 * glide moves. Every test shares one static client and one local player. releaseEverything
 * therefore runs before and after each test: it releases keys, closes menus, resets the camera,
 * the config and the inventory, clears heard sounds and ticks once. stand() places the player and
 * waits out the ultimate cooldown, frame() renders and returns the recorded GUI draws of one kind,
 * and heard() searches the sound manager's played list.
 */
package com.rennemex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennemex.GameTestSupport;
import com.rennemex.SamuraiConfig;
import com.rennemex.armor.ArmorSet;
import com.rennemex.block.entity.SamuraiForgeBlockEntity;
import com.rennemex.block.entity.TatamiDummyBlockEntity;
import com.rennemex.client.input.ParkourController;
import com.rennemex.client.input.SamuraiKeys;
import com.rennemex.client.input.UltimateController;
import com.rennemex.client.model.SayaModel;
import com.rennemex.client.screen.SamuraiForgeScreen;
import com.rennemex.client.screen.SamuraiInventoryScreen;
import com.rennemex.client.sound.WhistlingArrowSound;
import com.rennemex.client.sound.WindGlideSound;
import com.rennemex.combat.CombatState;
import com.rennemex.combat.SamuraiGear;
import com.rennemex.combat.SamuraiProgress;
import com.rennemex.entity.WaveSlashEntity;
import com.rennemex.menu.SamuraiForgeMenu;
import com.rennemex.menu.SamuraiInventoryMenu;
import com.rennemex.network.CameraShakePayload;
import com.rennemex.network.ParkourAnimPayload;
import com.rennemex.parkour.ParkourAction;
import com.rennemex.registry.ModBlockEntities;
import com.rennemex.registry.ModBlocks;
import com.rennemex.registry.ModEntities;
import com.rennemex.registry.ModItems;
import com.rennemex.registry.ModParticles;
import com.rennemex.registry.ModSounds;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor.Blit;
import net.minecraft.client.gui.GuiGraphicsExtractor.Draw;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Issue 10: the client hub, HUD, screens, keys, camera and sounds, driven through the stand-in client. */
class SamuraiClientTest extends GameTestSupport {
    /**
     * One client instance serves every test, so whatever a test leaves in it is seen by the next
     * test unless releaseEverything resets it.
     */
    private static final Minecraft mc = Minecraft.getInstance();

    /**
     * It runs both before and after each test, so a test starts clean even when the previous one
     * failed partway through.
     */
    @BeforeEach
    @AfterEach
    void releaseEverything() {
        // setDown(false) ends any hold, and the consumeClick loop drains queued clicks until none
        // are left, so a click queued by one test never fires in the next.
        for (KeyMapping key : mc.options.keyMappings) {
            key.setDown(false);
            while (key.consumeClick()) { }
        }
        // The menu is closed on the server player first, then the client screen is dropped, so
        // neither side keeps a container open.
        localPlayer().closeContainer();
        mc.setScreen(null);
        // The mouse goes back to the corner so that a hover set by the forge test cannot raise a
        // tooltip later.
        mc.mouseX = mc.mouseY = 0;
        mc.options.setCameraType(CameraType.FIRST_PERSON);
        // heard() only ever looks at this list, so clearing it limits each test to the sounds it
        // caused.
        mc.getSoundManager().played.clear();
        localPlayer().getInventory().clearContent();
        localPlayer().setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
        // The sheath slot is emptied because the iaijutsu test fills it, and a filled saya changes
        // what the HUD draws.
        SamuraiProgress.gear(localPlayer()).setStackInSlot(SamuraiGear.SHEATH_SLOT, ItemStack.EMPTY);
        // Both options are turned back on because the shake and cinematic tests switch them off.
        SamuraiConfig.SCREEN_SHAKE.set(true);
        SamuraiConfig.CINEMATIC_FIRST_PERSON.set(true);
        // One tick carries all of these resets to the client before the test body runs.
        run(1);
    }

    private static void run(int ticks) {
        // Each count is one client tick. Assertions about server or client state only hold after
        // enough of these ticks have passed.
        for (int i = 0; i < ticks; i++) mc.runTick();
    }

    /** Stands the local player on the floor facing +z at the given pitch, item in hand, with the ultimate ready. */
    private static void stand(double x, double z, float pitch, Item held) {
        // A null item means an empty main hand.
        localPlayer().setItemInHand(InteractionHand.MAIN_HAND, held == null ? ItemStack.EMPTY : new ItemStack(held));
        // Yaw 0 faces +z. A negative pitch looks up and a positive one looks down, so the forge
        // test uses 35 to aim at a block on the floor two blocks ahead.
        mc.player.snapTo(x, FLOOR, z, 0, pitch);
        mc.player.setDeltaMovement(Vec3.ZERO);
        // Twenty ticks let the new position and held item settle. The following loop then ticks
        // until UltimateController.cooldown is zero, so every test can charge at once.
        run(20);
        while (UltimateController.cooldown(mc.player) > 0) run(1);
    }

    private static List<Draw> frame(String kind) {
        // The frame is rendered at partial tick 0. lastGui.of(kind) returns that frame's draws of
        // one kind, such as "fill", "text", "blit", "item" or "tooltip".
        mc.render(0.0F);
        return mc.gameRenderer.lastGui.of(kind);
    }

    private static boolean heard(SoundEvent sound) {
        // Sounds are matched by identity against the registered SoundEvent.
        return mc.getSoundManager().played.stream().anyMatch(s -> s.getSound() == sound);
    }

    /**
     * For each sound event in the samurai namespace, every file listed for it in sounds.json must
     * exist as an .ogg resource. An event with no entry gives a null JSON object and the test
     * fails.
     */
    @Test
    void everySoundEventHasAShippedSound() {
        JsonObject sounds = JsonParser.parseReader(new InputStreamReader(
                getClass().getResourceAsStream("/assets/samurai/sounds.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Identifier id : BuiltInRegistries.SOUND_EVENT.keySet()) {
            if (!id.getNamespace().equals("samurai")) continue;
            for (JsonElement file : sounds.getAsJsonObject(id.getPath()).getAsJsonArray("sounds")) {
                // substring(8) strips an eight-character prefix from each entry, such as samurai:
                // in samurai:flip, leaving flip, which resolves to sounds/flip.ogg.
                assertNotNull(getClass().getResource("/assets/samurai/sounds/" + file.getAsString().substring(8) + ".ogg"), id.toString());
            }
        }
    }

    @Test
    void samuraiClientRegistersWhatItNames() {
        // Checks that the mod's keys, HUD layer, model layer, block-entity and entity renderers,
        // particle provider and item extensions reach the client's registries.
        assertTrue(mc.options.keyMappings.containsAll(List.of(SamuraiKeys.DODGE, SamuraiKeys.SAMURAI_INVENTORY)));
        // The parkour HUD must be the layer that comes directly after the vanilla crosshair layer
        // in the layer list.
        int crosshair = mc.gui.layers.stream().map(Gui.NamedLayer::id).toList().indexOf(VanillaGuiLayers.CROSSHAIR);
        assertEquals("samurai:parkour_hud", mc.gui.layers.get(crosshair + 1).id().toString());
        assertNotNull(mc.getEntityModels().bakeLayer(SayaModel.LAYER));
        assertNotNull(mc.getBlockEntityRenderer(ModBlockEntities.TATAMI_DUMMY.get()));
        assertNotNull(mc.getBlockEntityRenderer(ModBlockEntities.SAMURAI_FORGE.get()));
        // The ender dragon and zombie are listed with the mod's own types because the mod also
        // supplies renderers for them, as the render tests show.
        assertTrue(mc.getEntityRenderDispatcher().getRenderers().keySet().containsAll(List.of(ModEntities.ONI.get(),
                ModEntities.SHURIKEN.get(), EntityTypes.ENDER_DRAGON, EntityTypes.ZOMBIE)));
        assertNotNull(mc.particleEngine.createParticle((SimpleParticleType) ModParticles.LEAF_DASH.get(), 0, 64, 0, 0, 0, 0));
        // A stick gets the default client extension. The katana and the iron helmet must each get
        // a different one.
        assertNotEquals(IClientItemExtensions.of(new ItemStack(Items.STICK)), IClientItemExtensions.of(new ItemStack(ModItems.KATANA.get())));
        assertNotEquals(IClientItemExtensions.of(new ItemStack(Items.STICK)), IClientItemExtensions.of(new ItemStack(Items.IRON_HELMET)));
    }

    /**
     * A watcher player at (4, 4) receives the animation payloads the server broadcasts. With yaw
     * 0, holding the left strafe key makes the dodge a left side flip that pushes the player
     * toward +x.
     */
    @Test
    void dodgeWithStrafeLeftSideFlipsAndTheServerGrantsIFrames() {
        ServerPlayer watcher = newPlayer(4, 4);
        stand(0.5, 0.5, 0, null);
        mc.options.keyLeft.setDown(true);
        SamuraiKeys.DODGE.click();
        run(1);
        ServerPlayer me = localPlayer();
        // The server grants i-frames by setting dodgeUntilTick later than the player's current
        // tick count.
        assertTrue(CombatState.of(me).dodgeUntilTick > me.tickCount);
        assertTrue(watcher.connection.payloads.contains(new ParkourAnimPayload(me.getId(), ParkourAction.SIDE_FLIP_LEFT)));
        assertTrue(mc.player.getDeltaMovement().x > 0.5 && mc.player.getDeltaMovement().y > 0.3);
        assertTrue(heard(ModSounds.FLIP.get()));
        // With the tick count forced near zero, readiness must already be full, so a fresh entity
        // is not penalised by an old dodge tick.
        afterRespawn(() -> assertEquals(1F, ParkourController.dodgeReadiness(mc.player), "a new player entity dodges at once"));

        // In the Verdant Forest yoroi a forward dodge dashes, then rolls until the dash's own cooldown is over, as the server rules.
        mc.options.keyLeft.setDown(false);
        // The twenty ticks after putting on the set let it sync and let the side flip run out
        // before the forward dodge.
        wear(me, ArmorSet.VERDANT_FOREST);
        run(20);
        mc.options.keyUp.setDown(true);
        SamuraiKeys.DODGE.click();
        run(20);
        SamuraiKeys.DODGE.click();
        run(1);
        // Every armour slot is emptied before the assertion, because the reset only clears the
        // chest slot.
        for (EquipmentSlot slot : ArmorSet.SLOTS) me.setItemSlot(slot, ItemStack.EMPTY);
        // Only this player's animations are kept, and the earlier side flip is dropped. What
        // remains must be exactly the dash followed by the roll, in that order.
        assertEquals(List.of(ParkourAction.NATURE_DASH, ParkourAction.FORWARD_ROLL), watcher.connection.payloads.stream()
                .filter(p -> p instanceof ParkourAnimPayload a && a.entityId() == me.getId()).map(p -> ((ParkourAnimPayload) p).action())
                .filter(a -> a != ParkourAction.SIDE_FLIP_LEFT).toList());
    }

    /**
     * A dodge leaves five pips drawn as fills on the row cy + 6. Holding attack past START_DELAY
     * starts the charge, whose ring is counted from its fills.
     */
    @Test
    void hudShowsDodgePipsAfterADodgeAndTheRingWhileCharging() {
        stand(0.5, 0.5, -20, ModItems.KATANA.get());
        int cy = mc.guiHeight / 2;
        SamuraiKeys.DODGE.click();
        run(2);
        assertEquals(5, frame("fill").stream().filter(d -> d.y0() == cy + 6).count());
        mc.options.keyAttack.setDown(true);
        run(UltimateController.START_DELAY + 4);
        // A ring cell is a fill two pixels wide whose centre lies within 1.5 of radius 11 around
        // the screen centre. For example, a fill at x0 = w/2 + 10, y0 = cy - 1 has its centre at
        // (w/2 + 11, cy), which is at distance 11.
        long ring = frame("fill").stream().filter(d -> d.x1() - d.x0() == 2
                && Math.abs(Math.hypot(d.x0() + 1 - mc.guiWidth / 2, d.y0() + 1 - cy) - 11) < 1.5).count();
        assertEquals(24, ring);
    }

    /**
     * Adds honour and puts a relic in gear slot 0, then opens the screen with the mod's key. The
     * test checks the menu on both sides, its owner, and the texts the screen draws.
     */
    @Test
    void inventoryKeyOpensTheSamuraiInventoryShowingHonourAndRelics() {
        stand(0.5, 0.5, 0, null);
        SamuraiProgress.addHonor(localPlayer(), 7, "honor.samurai.test");
        SamuraiGear gear = SamuraiProgress.gear(localPlayer());
        gear.setStackInSlot(0, new ItemStack(ModItems.ONI_MASK.get()));
        SamuraiKeys.SAMURAI_INVENTORY.click();
        run(2);
        assertInstanceOf(SamuraiInventoryMenu.class, localPlayer().containerMenu);
        SamuraiInventoryMenu menu = assertInstanceOf(SamuraiInventoryMenu.class, mc.player.containerMenu);
        assertSame(mc.player, menu.owner());
        assertInstanceOf(SamuraiInventoryScreen.class, mc.gui.screen());
        // The expected number is read back from the server stats rather than fixed at 7, because
        // earlier tests may already have added honour to this player.
        String honor = String.valueOf(SamuraiProgress.stats(localPlayer()).honor());
        assertTrue(frame("text").stream().anyMatch(d -> honor.equals(d.subject())));
        assertTrue(mc.gameRenderer.lastGui.of("text").stream().anyMatch(d -> "Oni Mask".equals(d.subject())));
        // Any drawn text that still contains samurai. would be an untranslated key, so none may
        // appear.
        assertTrue(mc.gameRenderer.lastGui.of("text").stream().noneMatch(d -> d.subject().toString().contains("samurai.")));
        // Removing the relic on the server and ticking once must also empty the client's copy of
        // the relics.
        gear.setStackInSlot(0, ItemStack.EMPTY);
        run(1);
        assertTrue(SamuraiProgress.gear(mc.player).relics().isEmpty());
    }

    @Test
    void theSamuraiButtonOnTheVanillaInventoryOpensTheSamuraiInventory() {
        stand(0.5, 0.5, 0, null);
        mc.options.keyInventory.click();
        run(1);
        InventoryScreen screen = assertInstanceOf(InventoryScreen.class, mc.gui.screen());
        // A left click at offset (160, 12) from the vanilla inventory's corner presses the mod's
        // button.
        screen.mouseClicked(screen.getLeftPos() + 160, screen.getTopPos() + 12, 0);
        run(1);
        assertInstanceOf(SamuraiInventoryScreen.class, mc.gui.screen());
    }

    /**
     * Places a forge two blocks ahead and fills its input, blueprint and fuel slots, then opens it
     * by looking down and pressing use. The test checks the client menu and its drawings, then
     * walks away until the menu closes.
     */
    @Test
    void forgeScreenShowsFlameProgressAndPreviewOfAWorkingForge() {
        BlockPos pos = new BlockPos(0, FLOOR, 2);
        level.setBlock(pos, ModBlocks.SAMURAI_FORGE.get().defaultBlockState(), 3);
        SamuraiForgeBlockEntity forge = (SamuraiForgeBlockEntity) level.getBlockEntity(pos);
        forge.items().setStackInSlot(0, new ItemStack(ModItems.TAMAHAGANE_INGOT.get(), 3));
        forge.items().setStackInSlot(1, new ItemStack(ModItems.SILK_CLOTH.get()));
        forge.items().setStackInSlot(2, new ItemStack(Items.STICK));
        forge.items().setStackInSlot(SamuraiForgeBlockEntity.SLOT_BLUEPRINT, new ItemStack(ModItems.KATANA_BLUEPRINT.get()));
        forge.items().setStackInSlot(SamuraiForgeBlockEntity.SLOT_FUEL, new ItemStack(Items.COAL));
        stand(0.5, 0.5, 35, null);
        assertTrue(forge.isWorking());
        mc.options.keyUse.click();
        run(2);
        assertInstanceOf(SamuraiForgeMenu.class, localPlayer().containerMenu);
        SamuraiForgeMenu menu = assertInstanceOf(SamuraiForgeMenu.class, mc.player.containerMenu);
        // The client menu's forge must be the client-side block entity, not the server's.
        assertTrue(menu.forge().getLevel().isClientSide());
        assertTrue(menu.getSlot(SamuraiForgeBlockEntity.SLOT_BLUEPRINT).getItem().is(ModItems.KATANA_BLUEPRINT.get()));
        assertInstanceOf(SamuraiForgeScreen.class, mc.gui.screen());
        List<Draw> blits = frame("blit");
        assertTrue(blits.stream().anyMatch(d -> d.subject() instanceof Blit b && b.u() == 176));
        assertTrue(mc.gameRenderer.lastGui.of("item").stream()
                .anyMatch(d -> ((ItemStack) d.subject()).is(ModItems.KATANA.get()) && d.x1() - d.x0() == 24), "the preview");
        // The fill width scales data values 2 and 3 onto 48 pixels. For example, 10 of 200 gives
        // round(2.4), which is a 2-pixel fill.
        int heated = Math.round(48 * (forge.data().get(2) / (float) forge.data().get(3)));
        assertTrue(heated > 0 && mc.gameRenderer.lastGui.of("fill").stream()
                .anyMatch(d -> d.color() == 0x80FFFFFF && d.x1() - d.x0() == heated));
        assertTrue(mc.gameRenderer.lastGui.of("text").stream().map(Draw::subject).toList().containsAll(List.of("Samurai Forge",
                Component.translatable("container.inventory").getString(), "Forge Recipes", "=")), "labels and the recipe book are seen");
        // With the mouse at (300, 53), the test expects a tooltip naming the katana, which is the
        // preview item.
        mc.mouseX = 300;
        mc.mouseY = 53;
        assertTrue(frame("tooltip").stream().anyMatch(d -> d.subject().toString().contains("Katana")));
        // Removing the blueprint and putting it back stops the work for one tick, then restarts it
        // while the fuel is still burning.
        forge.items().setStackInSlot(SamuraiForgeBlockEntity.SLOT_BLUEPRINT, ItemStack.EMPTY);
        run(1);
        forge.items().setStackInSlot(SamuraiForgeBlockEntity.SLOT_BLUEPRINT, new ItemStack(ModItems.KATANA_BLUEPRINT.get()));
        run(1);
        // The flame height scales data values 0 and 1 onto 13 pixels. For example, 100 of 1600
        // gives round(0.81), which is 1, so the check needs more than one pixel to prove the flame
        // is drawn.
        int flame = Math.round(13F * forge.data().get(0) / forge.data().get(1));
        assertTrue(forge.isWorking() && flame > 1);
        // The flame blit starts at v = 13 - flame, so a taller flame starts higher in the sprite.
        assertTrue(frame("blit").stream().anyMatch(d -> d.subject() instanceof Blit b && b.u() == 176 && 13 - b.v() == flame),
                "the flame follows the burn after the work stops and starts again");

        // Walking backward for at most 200 ticks takes the player at least 12 blocks from the
        // forge's centre. Once there, the menu must be closed on both sides and no screen may
        // remain.
        mc.options.keyDown.setDown(true);
        for (int i = 0; i < 200 && mc.player.position().distanceTo(Vec3.atCenterOf(pos)) < 12; i++) run(1);
        assertTrue(mc.player.position().distanceTo(Vec3.atCenterOf(pos)) >= 12);
        assertNull(localPlayer().containerMenu);
        assertNull(mc.player.containerMenu);
        assertNull(mc.gui.screen());
    }

    /**
     * The test first releases the charge too early, then switches to another weapon while fully
     * charged. Neither may produce a wave slash, which is checked in a 60 by 60 box around the
     * player. Only a full charge released with the katana spawns exactly one slash.
     */
    @Test
    void ultimateFiresOnlyWhenReleasedFullyCharged() {
        stand(0.5, 0.5, -20, ModItems.KATANA.get());
        ServerPlayer me = localPlayer();
        mc.options.keyAttack.setDown(true);
        run(UltimateController.START_DELAY + 4);
        // START_DELAY + 4 ticks of holding is enough for the server to mark the charge as running,
        // but not for a full charge.
        assertTrue(CombatState.of(me).ultCharging);
        mc.options.keyAttack.setDown(false);
        run(1);
        assertFalse(CombatState.of(me).ultCharging);
        assertTrue(level.getEntitiesOfClass(WaveSlashEntity.class, new AABB(-30, 0, -30, 30, 300, 30)).isEmpty());

        // Switching to another weapon cancels a full charge, on the client as on the server.
        me.getInventory().setItem(1, new ItemStack(ModItems.NAGINATA.get()));
        mc.options.keyAttack.setDown(true);
        run(UltimateController.FULL_CHARGE + 1);
        // The naginata was put in slot 1 before charging. Selecting it just before release must
        // cancel the charge, leave no slash and start no cooldown.
        mc.player.getInventory().setSelectedSlot(1);
        run(1);
        mc.options.keyAttack.setDown(false);
        run(1);
        assertTrue(level.getEntitiesOfClass(WaveSlashEntity.class, new AABB(-30, 0, -30, 30, 300, 30)).isEmpty()
                && UltimateController.cooldown(mc.player) == 0, "no ultimate, and none shown");
        // The katana in slot 0 is selected again and one tick is run, so the next charge starts
        // from the sword.
        mc.player.getInventory().setSelectedSlot(0);
        run(1);

        mc.options.keyAttack.setDown(true);
        run(UltimateController.FULL_CHARGE + 1);
        assertEquals(1.0F, UltimateController.charge());
        mc.options.keyAttack.setDown(false);
        run(1);
        assertEquals(1, level.getEntitiesOfClass(WaveSlashEntity.class, new AABB(-30, 0, -30, 30, 300, 30)).size());
        assertTrue(heard(ModSounds.ULT_RELEASE.get()));
        assertTrue(UltimateController.cooldown(mc.player) > 0);
        afterRespawn(() -> assertEquals(0F, UltimateController.cooldown(mc.player), "a new player entity starts ready"));
        // The server's ultimate timer is cleared so that later tests do not inherit this test's
        // cooldown.
        CombatState.of(me).nextUltTick = 0;
    }

    /** Runs a tick and the check as a new player entity would, its tick count back near zero. */
    private static void afterRespawn(Runnable check) {
        // The real tick count is saved, set to 1 for one tick and the check, then restored in
        // finally, so a failing check still leaves the player's tick count intact.
        int ticks = mc.player.tickCount;
        mc.player.tickCount = 1;
        try {
            run(1);
            check.run();
        } finally {
            mc.player.tickCount = ticks;
        }
    }

    /**
     * Holding attack on the dummy for five ticks must record exactly one hit and never start
     * mining. A separate click must record a second hit. The block must still be there at the end.
     */
    @Test
    void leftClickOnTheDummyStrikesOnceAndNeverMines() {
        BlockPos pos = new BlockPos(0, FLOOR, 2);
        level.setBlock(pos, ModBlocks.TATAMI_DUMMY.get().defaultBlockState(), 3);
        // The block's placement hook is run by hand, with no placer and an empty stack, as an
        // actual placement would.
        ModBlocks.TATAMI_DUMMY.get().setPlacedBy(level, pos, level.getBlockState(pos), null, ItemStack.EMPTY);
        TatamiDummyBlockEntity dummy = (TatamiDummyBlockEntity) level.getBlockEntity(pos);
        stand(0.5, 0.5, 20, null);
        mc.options.keyAttack.setDown(true);
        run(5);
        assertEquals(1, dummy.hits().size());
        assertFalse(mc.gameMode.isDestroying());
        mc.options.keyAttack.setDown(false);
        run(1);
        mc.options.keyAttack.click();
        run(1);
        assertEquals(2, dummy.hits().size());
        assertTrue(level.getBlockState(pos).is(ModBlocks.TATAMI_DUMMY.get()));
    }

    /**
     * The test turns shake off, then hits a zombie two blocks ahead with the kanabo.
     */
    @Test
    void screenShakeOptionOffKeepsTheCameraStill() {
        stand(0.5, 0.5, 0, ModItems.KANABO.get());
        SamuraiConfig.SCREEN_SHAKE.set(false);
        spawn(EntityTypes.ZOMBIE, 0.5, 2.0);
        run(1);
        // The payload list is cleared so that only the shake sent for this hit is counted.
        localPlayer().connection.payloads.clear();
        mc.options.keyAttack.click();
        run(1);
        // The server still sends the shake. The check that follows shows that the client applies
        // the option: after rendering, the camera has no roll and the same yaw as the player.
        assertTrue(localPlayer().connection.payloads.stream().anyMatch(p -> p instanceof CameraShakePayload));
        mc.render(0.0F);
        assertEquals(0.0F, mc.gameRenderer.mainCamera().roll());
        assertEquals(mc.player.getYRot(), mc.gameRenderer.mainCamera().yRot());
    }

    /**
     * The test runs twice, once with the option on and once off. Each pass makes a left side flip
     * and renders at partial tick 0.5. The camera must roll past -1 only when the option is on.
     */
    @Test
    void cinematicFirstPersonTurnsTheViewWithTheFlipUnlessSwitchedOff() {
        for (boolean cinematic : new boolean[] {true, false}) {
            SamuraiConfig.CINEMATIC_FIRST_PERSON.set(cinematic);
            stand(0.5, 0.5, 0, null);
            mc.options.keyLeft.setDown(true);
            SamuraiKeys.DODGE.click();
            run(2);
            mc.render(0.5F);
            assertEquals(cinematic, mc.gameRenderer.mainCamera().roll() < -1.0F);
            mc.options.keyLeft.setDown(false);
        }
    }

    @Test
    void drawingTheYumiZoomsAndItsFreshArrowWhistles() {
        // Arrows in slot 8 give the bow ammunition.
        localPlayer().getInventory().setItem(8, new ItemStack(Items.ARROW, 4));
        stand(0.5, 0.5, -10, ModItems.YUMI.get());
        mc.render(0.0F);
        // This field of view, taken before drawing the bow, is the baseline for the zoom check.
        float fov = mc.gameRenderer.lastFov;
        mc.options.keyUse.setDown(true);
        run(20);
        mc.render(0.0F);
        assertTrue(mc.gameRenderer.lastFov < fov);
        mc.options.keyUse.setDown(false);
        run(1);
        // The arrow released after twenty ticks of drawing must start a whistling sound instance.
        assertTrue(mc.getSoundManager().played.stream().anyMatch(s -> s instanceof WhistlingArrowSound));
        mc.render(0.0F);
        // With the tick count reset, the bow's recoil counts as over. The yumi's drawn translation
        // must then lie within 2 units of the camera.
        afterRespawn(() -> {
            mc.render(0.0F);
            Vector3f yumi = mc.gameRenderer.lastWorld.of("item").stream().filter(s -> ((ItemStackRenderState) s.subject()).item
                    .is(ModItems.YUMI.get())).findFirst().orElseThrow().pose().getTranslation(new Vector3f());
            assertTrue(yumi.length() < 2, "the recoil is over, the bow in view: " + yumi);
        });
    }

    @Test
    void drawingAKatanaFromTheSayaShowsTheIaijutsuCue() {
        // With a saya in the sheath but an empty hand, the cue text must be absent. It must appear
        // only after a katana is put in hand on the server and one tick passes.
        SamuraiProgress.gear(localPlayer()).setStackInSlot(SamuraiGear.SHEATH_SLOT, new ItemStack(ModItems.KATANA_SAYA.get()));
        stand(0.5, 0.5, 0, null);
        assertTrue(frame("text").stream().noneMatch(d -> "\u5c45\u5408".equals(d.subject())));
        localPlayer().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.KATANA.get()));
        run(1);
        assertTrue(frame("text").stream().anyMatch(d -> "\u5c45\u5408".equals(d.subject())));
    }

    @Test
    void sneakingMidFallPrimesTheRollAndLandingInItRolls() {
        stand(0.5, 0.5, 0, null);
        // The player is dropped from 12 blocks above the floor. The loop that follows waits until
        // the fall distance reaches 5, when the roll hint must be shown.
        mc.player.snapTo(0.5, FLOOR + 12, 0.5, 0, 0);
        while (mc.player.fallDistance < 5) run(1);
        assertTrue(frame("text").stream().anyMatch(d -> d.subject().toString().equals("Press Left Alt to roll on landing")));
        mc.options.keyShift.setDown(true);
        run(1);
        // One tick of sneaking mid-fall records a roll request on the server and shows the roll
        // text on the HUD.
        assertTrue(CombatState.of(localPlayer()).rollRequestTick > 0);
        assertTrue(frame("text").stream().anyMatch(d -> d.subject().toString().contains("Ukemi")));
        mc.options.keyShift.setDown(false);
        while (!mc.player.onGround()) run(1);
        // One tick after touching the ground lets the roll resolve and play its sound.
        run(1);
        assertTrue(heard(ModSounds.COMBAT_ROLL.get()));
    }

    @Test
    void sprintingOffACliffFlipsDivesAndDeploysTheWingsWithTheirWindSound() {
        localPlayer().setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.SAMURAI_ELYTRA.get()));
        // Sprinting forward from z = 18.5 runs for at most 40 ticks. It stops as soon as the
        // client reports fall flying.
        stand(0.5, 18.5, 0, null);
        mc.options.keyUp.setDown(true);
        mc.options.keySprint.setDown(true);
        for (int i = 0; i < 40 && !mc.player.isFallFlying(); i++) run(1);
        mc.options.keyUp.setDown(false);
        mc.options.keySprint.setDown(false);
        run(1);
        assertTrue(localPlayer().isFallFlying());
        assertTrue(heard(ModSounds.WIND_DIVE.get()) && heard(ModSounds.ELYTRA_DEPLOY.get()));
        // The glide sound is searched among the active sounds, not the played list, so it must
        // still be playing after the dive.
        assertTrue(mc.getSoundManager().getActive().stream().anyMatch(s -> s instanceof WindGlideSound));
    }
}
