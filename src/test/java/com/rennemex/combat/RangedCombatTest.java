/*
 * Tests the ranged weapons through the same entry points the game uses. Shuriken are thrown with
 * ItemStack.use, the yumi is drawn with use and releaseUsingItem, and the ultimate is charged,
 * cancelled and released as ParkourServer actions. The tests read results back by counting
 * entities of one type inside ALL, so the counts take in any such entity anywhere in that part of
 * the shared level. Between steps, the level is advanced with tick().
 */
package com.rennemex.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennemex.GameTestSupport;
import com.rennemex.armor.ArmorSet;
import com.rennemex.entity.ShurikenEntity;
import com.rennemex.entity.WaveSlashEntity;
import com.rennemex.item.YumiBowItem;
import com.rennemex.parkour.ParkourAction;
import com.rennemex.parkour.ParkourServer;
import com.rennemex.registry.ModItems;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** Issue 4, jobs 7-9: shuriken, the yumi and the ultimate's wave slash, thrown, drawn and charged as the game does. */
class RangedCombatTest extends GameTestSupport {
    /**
     * The box spans -30 to 30 in x and z and 0 to 200 in y, which covers every position these
     * tests use.
     */
    private static final AABB ALL = new AABB(-30, 0, -30, 30, 200, 30);

    @Test
    void shurikenThrowsOneOrAFanAndLeavesNoStubs() {
        ServerPlayer player = newPlayer(0, 4);
        Zombie zombie = spawn(EntityTypes.ZOMBIE, 0, 12);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SHURIKEN.get(), 5));
        // Sneaking selects the fan throw.
        player.setShiftKeyDown(true);
        player.getMainHandItem().use(level, player, InteractionHand.MAIN_HAND);
        // A stack of 5 minus the 3 spent leaves 2.
        assertEquals(2, player.getMainHandItem().getCount(), "a sneaking throw spends three");
        assertEquals(3, level.getEntitiesOfClass(ShurikenEntity.class, ALL).size());
        tick(10);
        assertTrue(zombie.getHealth() < zombie.getMaxHealth(), "the fan hits");
        // A count of zero means no projectiles were left stuck in the zombie's body.
        assertEquals(0, zombie.getArrowCount(), "no stuck stars");

        tick(10);
        player.setShiftKeyDown(false);
        player.getMainHandItem().use(level, player, InteractionHand.MAIN_HAND);
        assertEquals(1, player.getMainHandItem().getCount(), "a plain throw spends one");
    }

    @Test
    void yumiFullDrawLoosesOneHeavyArrow() {
        // A vanilla bow reaches full power after 20 ticks. yumiPower reaches 1 only by 30 ticks,
        // so a longer draw is required.
        assertEquals(1f, YumiBowItem.yumiPower(30));
        assertTrue(YumiBowItem.yumiPower(20) < 1f, "a bow's draw is not a full yumi draw");
        ServerPlayer player = newPlayer(-4, 4);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.YUMI.get()));
        // Four arrows go in; one is spent by the shot, leaving the 3 checked at the end.
        player.getInventory().add(new ItemStack(Items.ARROW, 4));
        player.getMainHandItem().use(level, player, InteractionHand.MAIN_HAND);
        assertTrue(player.isUsingItem(), "right click draws");
        tick(YumiBowItem.FULL_DRAW);
        player.releaseUsingItem();

        List<Arrow> arrows = level.getEntitiesOfClass(Arrow.class, ALL);
        assertEquals(1, arrows.size());
        Arrow arrow = arrows.get(0);
        // The vanilla arrow base of 2.0 times 1.3 gives 2.6.
        assertEquals(2.0 * 1.3, arrow.getBaseDamage(), 1e-3);
        // A speed above 3.3 is faster than the 3.0 of a fully drawn vanilla bow.
        assertTrue(arrow.isCritArrow() && arrow.getDeltaMovement().length() > 3.3, "a heavy, fast, critical arrow");
        assertEquals(3, player.getInventory().countItem(Items.ARROW));
    }

    @Test
    void ultimateChargedFiresTheElementWaveAndEarlyReleaseFiresNothing() {
        ServerPlayer player = newPlayer(12, -16);
        // The Crimson Shogun set decides the element of the wave, which is checked as fire below.
        wear(player, ArmorSet.CRIMSON_SHOGUN);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.KATANA.get()));

        ParkourServer.handle(player, ParkourAction.ULT_CHARGE, 0f);
        // Five ticks is shorter than ULT_MIN_CHARGE, so the release that follows fires nothing.
        tick(5);
        ParkourServer.handle(player, ParkourAction.ULT_RELEASE, 0f);
        ParkourServer.handle(player, ParkourAction.ULT_CHARGE, 0f);
        tick(ParkourServer.ULT_MIN_CHARGE + 2);
        // Cancelling after a long enough charge must still stop the release that follows.
        ParkourServer.handle(player, ParkourAction.ULT_CANCEL, 0f);
        ParkourServer.handle(player, ParkourAction.ULT_RELEASE, 0f);
        assertTrue(level.getEntitiesOfClass(WaveSlashEntity.class, ALL).isEmpty(), "an early or cancelled release fires nothing");

        ParkourServer.handle(player, ParkourAction.ULT_CHARGE, 0f);
        tick(ParkourServer.ULT_MIN_CHARGE + 2);
        // Near stands four blocks ahead of the player at z -16. Far stands nine ahead and one to
        // the side, and behind stands three blocks back.
        Zombie near = spawn(EntityTypes.ZOMBIE, 12, -12);
        Zombie far = spawn(EntityTypes.ZOMBIE, 13, -7);
        Zombie behind = spawn(EntityTypes.ZOMBIE, 12, -19);
        ParkourServer.handle(player, ParkourAction.ULT_RELEASE, 0f);
        List<WaveSlashEntity> waves = level.getEntitiesOfClass(WaveSlashEntity.class, ALL);
        assertTrue(waves.size() == 1 && waves.get(0).element() == Element.FIRE, "a fire wave in the Crimson yoroi");
        // The release sets a cooldown tick past the current tick and costs the katana 3
        // durability.
        assertTrue(CombatState.of(player).nextUltTick > player.tickCount && player.getMainHandItem().getDamageValue() == 3);
        ParkourServer.handle(player, ParkourAction.ULT_CHARGE, 0f);
        // A charge asked for during the cooldown does not start.
        assertTrue(!CombatState.of(player).ultCharging, "the cooldown holds");

        // Ticking past WaveSlashEntity.LIFE lets the wave run its full course and expire.
        tick(WaveSlashEntity.LIFE + 2);
        assertTrue(near.isAlive() && near.getHealth() < near.getMaxHealth() && near.isOnFire(), "cut once and burning");
        assertTrue(far.getHealth() < far.getMaxHealth(), "the widened wave reaches further on");
        assertEquals(behind.getMaxHealth(), behind.getHealth());
        assertTrue(level.getEntitiesOfClass(WaveSlashEntity.class, ALL).isEmpty(), "the wave fades");
    }
}
