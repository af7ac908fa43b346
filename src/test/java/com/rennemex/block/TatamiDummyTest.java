/*
 * Checks that the tatami dummy records strikes, combos and projectile hits. Its hit data lives in
 * the block entity of the lower half. Some strikes come from the real client, through
 * SamuraiForgeTest.clickAt. Others call registerHit and handleStrike directly, or fire projectiles
 * into the level. Each test uses its own dummy spot, and removeDummies clears all three
 * afterwards.
 */
package com.rennemex.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennemex.GameTestSupport;
import com.rennemex.block.entity.TatamiDummyBlockEntity;
import com.rennemex.entity.ShurikenEntity;
import com.rennemex.registry.ModBlocks;
import com.rennemex.registry.ModEntities;
import com.rennemex.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Issue 3: the tatami dummy books strikes, combos and projectiles on its lower half. */
class TatamiDummyTest extends GameTestSupport {
    private static final Minecraft mc = Minecraft.getInstance();

    /**
     * Sets both halves of the two-block dummy and returns the lower half's block entity, where the
     * hits are read.
     */
    private static TatamiDummyBlockEntity placeDummy(BlockPos lower) {
        BlockState state = ModBlocks.TATAMI_DUMMY.get().defaultBlockState();
        level.setBlock(lower, state.setValue(TatamiDummyBlock.HALF, DoubleBlockHalf.LOWER), 3);
        level.setBlock(lower.above(), state.setValue(TatamiDummyBlock.HALF, DoubleBlockHalf.UPPER), 3);
        return (TatamiDummyBlockEntity) level.getBlockEntity(lower);
    }

    /** The local player at (x, z) looks at the point and clicks the attack key. */
    private static void strikeAt(double x, double z, Vec3 at) {
        SamuraiForgeTest.clickAt(x, z, at, mc.options.keyAttack);
    }

    @AfterEach
    void removeDummies() {
        // Clears both halves at each of the three spots the tests use.
        for (BlockPos p : new BlockPos[] {new BlockPos(-4, FLOOR, 2), new BlockPos(4, FLOOR, -4), new BlockPos(0, FLOOR, -8)}) {
            level.setBlock(p.above(), Blocks.AIR.defaultBlockState(), 3);
            level.setBlock(p, Blocks.AIR.defaultBlockState(), 3);
        }
    }

    @Test
    void clientStrikesCountCombosThatResetAfterTheTimeout() {
        ServerPlayer player = localPlayer();
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.KATANA.get()));
        BlockPos lower = new BlockPos(-4, FLOOR, 2);
        TatamiDummyBlockEntity dummy = placeDummy(lower);
        Vec3 low = new Vec3(-3.5, FLOOR + 0.5, 2.5);
        // Three attack clicks in a row, at the lower half, all fall within the combo timeout, so
        // the combo reaches 3.
        for (int i = 0; i < 3; i++) strikeAt(-3.5, 4.5, low);
        assertEquals(3, dummy.combo());
        assertEquals(3, dummy.hits().size());
        float sum = 0, best = 0;
        for (TatamiDummyBlockEntity.Hit hit : dummy.hits()) {
            sum += hit.damage();
            best = Math.max(best, hit.damage());
        }
        assertEquals(sum, dummy.comboDamage(), 1e-4);
        assertEquals(best, dummy.bestHit());

        // One tick past the timeout ends the combo. The next strike, at the upper half, starts
        // over at 1. The hit list keeps all four hits, and bestHit is kept across the reset.
        tick(TatamiDummyBlockEntity.COMBO_TIMEOUT + 1);
        strikeAt(-3.5, 4.5, new Vec3(-3.5, FLOOR + 1.5, 2.5));
        assertEquals(1, dummy.combo());
        assertEquals(4, dummy.hits().size());
        assertEquals(Math.max(best, dummy.hits().get(3).damage()), dummy.bestHit());
    }

    @Test
    void comboTimeoutAndReachRules() {
        BlockPos lower = new BlockPos(4, FLOOR, -4);
        TatamiDummyBlockEntity dummy = placeDummy(lower);
        // Tests the timeout boundary. A hit exactly COMBO_TIMEOUT ticks after the last one still
        // joins the combo (4 + 6 = 10). One tick more starts a new combo at 1, with a damage of 2,
        // while bestHit stays 6.
        dummy.registerHit(4f, false, 0f);
        tick(TatamiDummyBlockEntity.COMBO_TIMEOUT);
        dummy.registerHit(6f, true, 0f);
        assertEquals(2, dummy.combo());
        assertEquals(10f, dummy.comboDamage(), 1e-4);
        tick(TatamiDummyBlockEntity.COMBO_TIMEOUT + 1);
        dummy.registerHit(2f, false, 0f);
        assertEquals(1, dummy.combo());
        assertEquals(2f, dummy.comboDamage(), 1e-4);
        assertEquals(6f, dummy.bestHit());

        // This player stands about 26 blocks from the dummy at (4, -4). Its strike is not counted,
        // and the combo stays 1.
        ServerPlayer far = newPlayer(18.5, 18.5);
        TatamiDummyBlockEntity.handleStrike(far, lower);
        assertEquals(1, dummy.combo());
    }

    private static void fire(AbstractArrow projectile, double baseDamage) {
        // Starts 1.5 blocks ahead of the origin and flies along -z at speed 2 with no spread,
        // toward the dummy at z -8.
        projectile.setPos(0.5, FLOOR + 1.4, -1.5);
        projectile.shoot(0, 0, -1, 2f, 0f);
        projectile.setBaseDamage(baseDamage);
        level.addFreshEntity(projectile);
    }

    /** A shuriken sticks in the dummy first; the arrow along the same line passes it, as it is no target. */
    @Test
    void arrowFiredIntoDummyScoresSpeedTimesBaseDamage() {
        BlockPos lower = new BlockPos(0, FLOOR, -8);
        TatamiDummyBlockEntity dummy = placeDummy(lower);
        ShurikenEntity shuriken = new ShurikenEntity(ModEntities.SHURIKEN.get(), level);
        fire(shuriken, 1.0);
        // Ticks until the shuriken scores a hit, for at most 10 ticks; the arrow loop below waits
        // the same way for a second hit.
        for (int i = 0; i < 10 && dummy.combo() == 0; i++) tick(1);
        assertTrue(shuriken.isInGround() && shuriken.isAlive());
        fire(new Arrow(EntityTypes.ARROW, level), 3.0);
        for (int i = 0; i < 10 && dummy.combo() == 1; i++) tick(1);
        assertEquals(2, dummy.combo());
        // Index 1 is the arrow's hit, since the shuriken's came first. A speed of about 2 times a
        // base damage of 3 gives 6, and the lower bound allows for speed lost in flight.
        float hit = dummy.hits().get(1).damage();
        assertTrue(hit >= 5f && hit <= 6f, "speed ~2 x base damage 3, rounded up: " + hit);
    }
}
