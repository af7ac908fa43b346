/*
 * Checks what the client's own copies of server entities show, and what the local client's key
 * presses cause on the server. The tests press keys on the client options and advance the client
 * with run. They find each copy by the server entity's id through copyOf, and then compare the two
 * sides. Server entities are made with spawn and newPlayer. The release method returns the keys,
 * camera, inventory, health and placed blocks to their start state after each test.
 */
package com.rennemex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennemex.GameTestSupport;
import com.rennemex.client.anim.PlayerAnimState;
import com.rennemex.client.render.OniRenderer;
import com.rennemex.client.render.compat.RenderData;
import com.rennemex.combat.SamuraiGear;
import com.rennemex.combat.SamuraiProgress;
import com.rennemex.entity.KitsuneEntity;
import com.rennemex.entity.OniEntity;
import com.rennemex.entity.ShurikenEntity;
import com.rennemex.parkour.ParkourAction;
import com.rennemex.parkour.ParkourServer;
import com.rennemex.registry.ModBlocks;
import com.rennemex.registry.ModEntities;
import com.rennemex.registry.ModItems;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Issue 14, points 2 and 3: the client's own copies of entities, and what the client sends, from keys and ticks. */
class ClientEntitiesTest extends GameTestSupport {
    private static final Minecraft mc = Minecraft.getInstance();

    @AfterEach
    void release() {
        // Undoes what the tests change on the shared client and player: a held use key, the camera
        // view, the inventory, lost health, and the pot and stone blocks in front of the origin.
        mc.options.keyUse.setDown(false);
        mc.options.setCameraType(CameraType.FIRST_PERSON);
        localPlayer().getInventory().clearContent();
        localPlayer().setHealth(localPlayer().getMaxHealth());
        level.setBlock(new BlockPos(0, FLOOR, 2), Blocks.AIR.defaultBlockState(), 3);
        level.setBlock(new BlockPos(0, FLOOR + 1, 2), Blocks.AIR.defaultBlockState(), 3);
    }

    private static void run(int ticks) {
        for (int i = 0; i < ticks; i++) mc.runTick();
    }

    /** Stands the local player at the origin with the item in hand. */
    private static void stand(ItemStack held) {
        localPlayer().setItemInHand(InteractionHand.MAIN_HAND, held);
        // Yaw 0 faces +z, toward the blocks and mobs the tests place at z 2 and beyond.
        mc.player.snapTo(0.5, FLOOR, 0.5, 0, 0);
        mc.player.setDeltaMovement(Vec3.ZERO);
        run(20);
    }

    /** Turns the local player to look at a point. */
    private static void lookAt(Vec3 at) {
        // Uses the same yaw and pitch formulas as SamuraiForgeTest.clickAt, but from the actual
        // eye position and without ticking.
        Vec3 d = at.subtract(mc.player.getEyePosition());
        mc.player.setYRot((float) Math.toDegrees(Math.atan2(-d.x, d.z)));
        mc.player.setXRot((float) -Math.toDegrees(Math.atan2(d.y, d.horizontalDistance())));
    }

    /** The client's copy of a server entity: its own object on the client level. */
    private static <T extends Entity> T copyOf(Entity entity, Class<T> type) {
        // The client level holds its own entity under the server entity's id. assertNotSame shows
        // the copy is a separate object.
        Entity copy = mc.level.getEntity(entity.getId());
        assertNotSame(entity, copy);
        assertTrue(copy.level().isClientSide());
        return assertInstanceOf(type, copy);
    }

    @Test
    void glowBerriesGivenWithTheUseKeyTameAKitsuneThatSitsOnItsCopy() {
        KitsuneEntity kitsune = spawn(ModEntities.KITSUNE.get(), 0.5, 2.5);
        stand(new ItemStack(Items.GLOW_BERRIES, 64));
        // Gives at most 40 offerings, each followed by one tick, and stops as soon as the kitsune
        // is tame.
        for (int i = 0; i < 40 && !kitsune.isTame(); i++) {
            lookAt(kitsune.position().add(0, 0.4, 0));
            mc.options.keyUse.click();
            run(1);
        }
        assertTrue(kitsune.isTame() && kitsune.isOwnedBy(localPlayer()), "one offering in three tames it");
        assertTrue(localPlayer().getMainHandItem().getCount() < 64);
        // Lets the tame and sitting state reach the client before the copy is checked.
        run(5);
        KitsuneEntity copy = copyOf(kitsune, KitsuneEntity.class);
        assertTrue(copy.isTame() && copy.isInSittingPose() && copy.sitAnimation.isStarted(), "the copy sits as ordered");
    }

    @Test
    void aSecondPlayersGearAndMovesLandOnItsCopy() {
        ServerPlayer other = newPlayer(3.5, 3.5);
        stand(ItemStack.EMPTY);
        // The sheath and the parkour move are set on the server player only. The copy's gear and
        // animation show that both were sent to the client.
        SamuraiProgress.gear(other).setStackInSlot(SamuraiGear.SHEATH_SLOT, new ItemStack(ModItems.KATANA_SAYA.get()));
        ParkourServer.handle(other, ParkourAction.SIDE_FLIP_LEFT, 0f);
        RemotePlayer copy = copyOf(other, RemotePlayer.class);
        assertTrue(SamuraiProgress.gear(copy).sheath().is(ModItems.KATANA_SAYA.get()));
        assertTrue(PlayerAnimState.of(copy).isPlaying(ParkourAction.SIDE_FLIP_LEFT));
        assertTrue(mc.level.players().contains(copy));
        // After one tick, the client copy has the server's x exactly. Removing the player from the
        // list then removes the copy from the client's players.
        other.snapTo(5.5, FLOOR, 3.5, 90, 0);
        run(1);
        assertEquals(5.5, copy.getX(), 1e-9);
        server.getPlayerList().remove(other);
        run(1);
        assertTrue(copy.isRemoved() && !mc.level.players().contains(copy), "the copy leaves with the player");
    }

    @Test
    void anOnisVariantReachesItsCopysRenderState() {
        stand(ItemStack.EMPTY);
        OniEntity oni = spawn(ModEntities.ONI.get(), 0.5, 6.5);
        oni.setVariant(OniEntity.Variant.FROST);
        run(1);
        OniEntity copy = copyOf(oni, OniEntity.class);
        assertTrue(copy.isFrost());
        mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        // Renders one frame at partial tick 0.5. The frost texture must be among the submissions
        // and the default Oni texture must not.
        mc.render(0.5F);
        assertTrue(mc.gameRenderer.lastWorld.submissions.stream().anyMatch(s -> s.renderType() != null
                && s.renderType().textures().contains(OniRenderer.FROST_TEXTURE)));
        assertFalse(mc.gameRenderer.lastWorld.submissions.stream().anyMatch(s -> s.renderType() != null
                && s.renderType().textures().contains(OniRenderer.TEXTURE)));
    }

    @Test
    void aShurikenStuckInAWallStopsSpinningOnTheClient() {
        // A stone block at eye level 1.5 blocks ahead stops the thrown shuriken within the five
        // ticks.
        level.setBlock(new BlockPos(0, FLOOR + 1, 2), Blocks.STONE.defaultBlockState(), 3);
        stand(new ItemStack(ModItems.SHURIKEN.get()));
        mc.options.keyUse.click();
        run(5);
        // Takes the first shuriken found in a 40-block-wide box around the origin on the server.
        ShurikenEntity star = level.getEntitiesOfClass(ShurikenEntity.class, new AABB(-20, 0, -20, 20, 200, 20)).get(0);
        assertTrue(star.isInGround());
        ShurikenEntity copy = copyOf(star, ShurikenEntity.class);
        run(1);
        assertTrue(copy.isInGround(), "the copy is stuck too");
        // Once the copy is stuck, its spin stops changing between ticks.
        assertEquals(copy.prevSpin, copy.spin, "and no longer spins");
    }

    @Test
    void leftClicksElevenTicksApartBuildTheCombo() {
        Zombie zombie = spawn(EntityTypes.ZOMBIE, 0.5, 2.5);
        stand(new ItemStack(ModItems.KATANA.get()));
        // Health is refilled before each click, so lost[i] measures only that click's hit. Clicks
        // come 11 ticks apart (1 + 10). The second and third hits deal 1.1 and 1.35 times the
        // first.
        float[] lost = new float[3];
        for (int i = 0; i < 3; i++) {
            zombie.setHealth(zombie.getMaxHealth());
            lookAt(zombie.position().add(0, 1, 0));
            mc.options.keyAttack.click();
            run(1);
            lost[i] = zombie.getMaxHealth() - zombie.getHealth();
            run(10);
        }
        assertTrue(lost[0] > 0, "the click reaches the server's zombie");
        assertEquals(1.1f, lost[1] / lost[0], 1e-3);
        assertEquals(1.35f, lost[2] / lost[0], 1e-3);
    }

    @Test
    void theUseKeyPutsASaplingIntoAFlowerPot() {
        BlockPos pot = new BlockPos(0, FLOOR, 2);
        level.setBlock(pot, Blocks.FLOWER_POT.defaultBlockState(), 3);
        stand(new ItemStack(ModItems.SAKURA_SAPLING.get()));
        lookAt(Vec3.atCenterOf(pot));
        mc.options.keyUse.click();
        run(1);
        assertEquals(ModBlocks.POTTED_SAKURA_SAPLING.get(), level.getBlockState(pot).getBlock());
    }

    @Test
    void lettingGoOfRightClickAfterAParryLowersTheGuardOnTheServer() {
        stand(new ItemStack(ModItems.KATANA.get()));
        // Holding use raises the katana's guard. The zombie's hit then returns false, since it is
        // parried.
        mc.options.keyUse.setDown(true);
        run(1);
        assertTrue(localPlayer().isUsingItem());
        assertFalse(spawn(EntityTypes.ZOMBIE, 0.5, 2.5).doHurtTarget(level, localPlayer()), "parried");
        run(2);
        // The parry wore the katana, and the client still shows the guard up while the key is
        // held; letting go ends the use on the server one tick later.
        assertTrue(mc.player.getMainHandItem().getDamageValue() > 0 && mc.player.isUsingItem(), "the worn katana still guards on the client");
        mc.options.keyUse.setDown(false);
        run(1);
        assertFalse(localPlayer().isUsingItem());
    }
}
