/*
 * Tests that parkour actions sent by the local client through ClientPacketDistributor reach
 * ParkourServer. Each test checks the effects on CombatState cooldowns and i-frames, agility XP,
 * sounds played for others, and which animations a nearby watcher is told to play. Before each
 * test, standStill fetches the local player and its CombatState and resets position, armour and
 * wings through landAndUndress. It then ticks 45 times to clear cooldowns, restores health, adds a
 * watcher 3 blocks away and clears recorded sounds. landAndUndress runs again after each test. The
 * fall, takeOff and glideOnce helpers set up a timed landing, a glide start and a single client
 * glide tick.
 */
package com.rennemex.parkour;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennemex.GameTestSupport;
import com.rennemex.SamuraiConfig;
import com.rennemex.armor.ArmorSet;
import com.rennemex.combat.CombatState;
import com.rennemex.combat.SamuraiProgress;
import com.rennemex.item.SamuraiElytraItem;
import com.rennemex.network.DataSync;
import com.rennemex.network.ParkourActionPayload;
import com.rennemex.network.ParkourAnimPayload;
import com.rennemex.registry.ModItems;
import com.rennemex.registry.ModParticles;
import com.rennemex.registry.ModSounds;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.protocol.game.ServerboundPlayerCommandPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Unit;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Issue 6: parkour actions sent by the local client reach ParkourServer; the combat roll; samurai wings on the back. */
class ParkourActionsTest extends GameTestSupport {
    /**
     * The four worn armour slots emptied between tests; the wings are cleared separately from gear
     * slot 4.
     */
    private static final EquipmentSlot[] ARMOR = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
    /**
     * The local server player, its combat state and a nearby observer, all reassigned in
     * standStill before every test.
     */
    private ServerPlayer me;
    private CombatState state;
    private ServerPlayer watcher;
    /** A block at chest height just ahead of the mover at (0, 0.5), for a climb. */
    private static final BlockPos WALL = new BlockPos(0, FLOOR + 1, 1);

    @BeforeEach
    void standStill() {
        me = localPlayer();
        state = CombatState.of(me);
        landAndUndress();
        tick(45); // every parkour cooldown has run out
        me.setHealth(me.getMaxHealth());
        me.invulnerableTime = 0;
        // At 3 blocks the watcher is close enough to be sent ParkourAnimPayloads about the mover.
        watcher = newPlayer(3, 0);
        // Cleared so soundForOthers only sees sounds from the test body.
        level.sounds.clear();
    }

    /** Back on the floor with no armour and no wings, for the next test too. */
    @AfterEach
    void landAndUndress() {
        for (EquipmentSlot slot : ARMOR) me.setItemSlot(slot, ItemStack.EMPTY);
        // Gear slot 4 is where these tests put the samurai wings, so emptying it removes any
        // back-slot glider.
        SamuraiProgress.gear(me).setStackInSlot(4, ItemStack.EMPTY);
        // Gliding stops before the move back to the floor, and fall distance is reset so the next
        // test does not land with leftover damage.
        me.stopFallFlying();
        me.snapTo(0, FLOOR, 0, 0, 0);
        me.setDeltaMovement(Vec3.ZERO);
        me.resetFallDistance();
        me.setHealth(me.getMaxHealth());
        // Removes the climbing wall with flag 3 so a later test's mid-air climb has nothing to
        // grab.
        level.setBlock(WALL, Blocks.AIR.defaultBlockState(), 3);
    }

    private static void send(ParkourAction action, float value) {
        // Goes through the client's network path to the server, as real input would, rather than
        // calling ParkourServer directly.
        ClientPacketDistributor.sendToServer(new ParkourActionPayload(action, value));
    }

    /** What the watcher was told to play on the mover. */
    private List<ParkourAction> seen(ServerPlayer by) {
        // Keeps only animation payloads about the mover, in the order the player received them.
        return by.connection.payloads.stream().filter(p -> p instanceof ParkourAnimPayload a && a.entityId() == me.getId())
                .map(p -> ((ParkourAnimPayload) p).action()).toList();
    }

    private boolean soundForOthers(SoundEvent sound) {
        // A sound played with except set to the mover is heard by everyone else but not the mover,
        // which is what these checks expect.
        return level.sounds.stream().anyMatch(s -> s.sound() == sound && s.except() == me);
    }

    private int agility() {
        return SamuraiProgress.stats(me).agilityXp();
    }

    @Test
    void climbAndMantleSoundForOthersAndTrainAgility() {
        int xp = agility();
        // Twelve blocks up with fall distance 10, a climb start and mantle must both be refused
        // and the fall distance kept.
        me.snapTo(0, FLOOR + 12, 0, 0, 0);
        me.fallDistance = 10;
        send(ParkourAction.CLIMB_START, 0f);
        send(ParkourAction.MANTLE, 0f);
        assertFalse(state.climbing, "no wall to climb in mid-air");
        assertEquals(10, me.fallDistance, "so the fall still counts");
        // Standing at z 0.5 facing yaw 0, the stone WALL at z 1 is directly ahead at chest height.
        me.snapTo(0, FLOOR, 0.5, 0, 0);
        level.setBlock(WALL, Blocks.STONE.defaultBlockState(), 3);
        send(ParkourAction.CLIMB_START, 0f);
        assertTrue(state.climbing);
        // Both steps arrive in the same tick, so only one earns agility XP.
        send(ParkourAction.CLIMB_STEP, 1f);
        send(ParkourAction.CLIMB_STEP, 1f);
        assertTrue(soundForOthers(ModSounds.WOOD_CLIMB.get()));
        assertEquals(xp + 1, agility(), "one step counts in five ticks");
        // The mantle ends the climb, so the following step and second mantle are refused: no stone
        // climb sound and only one mantle's XP.
        send(ParkourAction.MANTLE, 0f);
        send(ParkourAction.CLIMB_STEP, 0f);
        send(ParkourAction.MANTLE, 0f);
        assertFalse(soundForOthers(ModSounds.STONE_CLIMB.get()), "no step once the climb ended");
        assertTrue(soundForOthers(ModSounds.MANTLE.get()));
        assertEquals(xp + 1 + ParkourAction.MANTLE.agilityXp, agility(), "one mantle a climb");
        // Climb steps are not relayed; the watcher sees only the start and the single mantle.
        assertEquals(List.of(ParkourAction.CLIMB_START, ParkourAction.MANTLE), seen(watcher));
        assertTrue(seen(me).isEmpty(), "the mover is not sent its own move");
    }

    @Test
    void flipGrantsIFramesAndGoesOnCooldown() {
        int xp = agility();
        float tired = me.getFoodExhaustion();
        send(ParkourAction.SIDE_FLIP_LEFT, 0f);
        // No tick runs after the flip, so the cooldown and i-frame ends are measured from this
        // tickCount.
        int now = me.tickCount, next = state.nextDodgeTick;
        assertEquals(now + ParkourServer.dodgeCooldown(me), next);
        assertEquals(now + ParkourServer.DODGE_IFRAMES, state.dodgeUntilTick);
        assertTrue(me.getFoodExhaustion() > tired);
        assertTrue(soundForOthers(ModSounds.FLIP.get()));

        // Inside the cooldown the right flip changes nothing: no new cooldown, no XP and no relay.
        send(ParkourAction.SIDE_FLIP_RIGHT, 0f);
        assertEquals(next, state.nextDodgeTick, "a second flip inside the cooldown is refused");
        assertEquals(xp + ParkourAction.SIDE_FLIP_LEFT.agilityXp, agility());
        assertEquals(List.of(ParkourAction.SIDE_FLIP_LEFT), seen(watcher));

        // Ticks until two ticks of the dodge cooldown remain; for example, with tickCount 100 and
        // next 160 it runs 58 ticks, and the backflip is still relayed.
        tick(next - 2 - me.tickCount);
        send(ParkourAction.BACKFLIP, 0f);
        assertEquals(List.of(ParkourAction.SIDE_FLIP_LEFT, ParkourAction.BACKFLIP), seen(watcher));
    }

    /** Falls the mover and a plain faller from 12 blocks; the mover asks to roll after {@code delay} ticks. */
    private float[] fall(int delay) {
        // A second player 6 blocks away falls the same 12 blocks with no roll, as the damage
        // baseline.
        ServerPlayer faller = newPlayer(6, 0);
        me.setHealth(me.getMaxHealth());
        me.invulnerableTime = 0;
        me.snapTo(0, FLOOR + 12, 0, 0, 0);
        faller.snapTo(6, FLOOR + 12, 0, 0, 0);
        // The roll request comes after delay ticks, and the rest of the 40 ticks must be enough
        // for both players to land.
        tick(delay);
        send(ParkourAction.ROLL_REQUEST, 0f);
        tick(40 - delay);
        assertTrue(me.onGround() && faller.onGround());
        // Damage taken as max health minus health, mover first and plain faller second.
        return new float[] {me.getMaxHealth() - me.getHealth(), faller.getMaxHealth() - faller.getHealth()};
    }

    @Test
    void combatRollCutsFallDamageOnlyWhenTimed() {
        // With delay 0 the roll is asked for at the top of the fall and must leave the damage
        // equal to the faller's.
        float[] early = fall(0);
        assertTrue(early[1] >= 8f, "a 12 block fall hurts: " + early[1]);
        assertEquals(early[1], early[0], "a roll asked for long before landing does nothing");
        assertFalse(seen(watcher).contains(ParkourAction.COMBAT_ROLL));

        int xp = agility();
        // With delay 8 the roll counts. The mover's damage must be above zero and at most ceil of
        // the faller's damage times the multiplier; for example, 9 damage at 0.5 allows at most 5.
        float[] timed = fall(8);
        double multiplier = SamuraiConfig.number(SamuraiConfig.ROLL_DAMAGE_MULTIPLIER);
        assertTrue(timed[0] > 0 && timed[0] <= Math.ceil(timed[1] * multiplier), timed[0] + " vs " + timed[1]);
        assertEquals(xp + ParkourAction.COMBAT_ROLL.agilityXp, agility());
        // The i-frame end must lie within the last 30 ticks or later, showing the dodge was
        // granted at landing rather than at the request.
        assertTrue(state.dodgeUntilTick > me.tickCount - 30, "the roll grants i-frames on landing");
        assertTrue(seen(watcher).contains(ParkourAction.COMBAT_ROLL));
        assertTrue(soundForOthers(ModSounds.COMBAT_ROLL.get()));
    }

    @Test
    void natureDashNeedsVerdantSetAndHasItsOwnCooldown() {
        // Without the Verdant Forest set, the dash cooldown field stays as it was.
        int before = state.nextDashTick;
        send(ParkourAction.NATURE_DASH, 0f);
        assertEquals(before, state.nextDashTick, "no dash without the Verdant Forest yoroi");
        wear(me, ArmorSet.VERDANT_FOREST);
        send(ParkourAction.NATURE_DASH, 0f);
        int next = state.nextDashTick;
        // An accepted dash sets its own cooldown from the current tick, grants i-frames and spawns
        // LEAF_DASH particles.
        assertEquals(me.tickCount + ParkourServer.DASH_COOLDOWN, next);
        assertTrue(state.dodgeUntilTick > me.tickCount);
        assertTrue(level.particles.stream().anyMatch(p -> p.options() == ModParticles.LEAF_DASH.get()));
        // Ten ticks later the dash is still on cooldown, but a backflip goes through because it
        // does not share that cooldown.
        tick(10);
        send(ParkourAction.NATURE_DASH, 0f);
        assertEquals(next, state.nextDashTick, "the dash waits for its own cooldown");
        send(ParkourAction.BACKFLIP, 0f);
        assertEquals(List.of(ParkourAction.NATURE_DASH, ParkourAction.BACKFLIP), seen(watcher), "but a flip does not");
    }

    @Test
    void cliffFlipAndDiveRelayedAndElytraDeployOnlyWhileGliding() {
        int xp = agility();
        // On the ground the cliff flip is refused and earns no XP.
        send(ParkourAction.CLIFF_FLIP, 0f);
        assertEquals(xp, agility(), "no cliff flip on the ground");
        me.setOnGround(false);
        // Airborne, only the first of the two cliff flips counts, for both XP and relay; the dive
        // is relayed with the wind sound.
        send(ParkourAction.CLIFF_FLIP, 0f);
        send(ParkourAction.CLIFF_FLIP, 0f);
        send(ParkourAction.DIVE, 0f);
        // Without wings and gliding, the deploy is not relayed.
        send(ParkourAction.ELYTRA_DEPLOY, 0f);
        assertTrue(soundForOthers(ModSounds.WIND_DIVE.get()));
        assertEquals(xp + ParkourAction.CLIFF_FLIP.agilityXp, agility());
        assertEquals(List.of(ParkourAction.CLIFF_FLIP, ParkourAction.DIVE), seen(watcher), "no deploy on foot");
        // Wings in gear slot 4 and a glide start make the deploy the third action the watcher
        // sees.
        SamuraiProgress.gear(me).setStackInSlot(4, new ItemStack(ModItems.SAMURAI_ELYTRA.get()));
        takeOff();
        send(ParkourAction.ELYTRA_DEPLOY, 0f);
        assertEquals(ParkourAction.ELYTRA_DEPLOY, seen(watcher).get(2));
        assertTrue(soundForOthers(ModSounds.ELYTRA_DEPLOY.get()));
    }

    /** Up in the air, the client tells the server it starts gliding. */
    private void takeOff() {
        // Thirty blocks up and off the ground, the client then sends the vanilla START_FALL_FLYING
        // command.
        me.snapTo(0, FLOOR + 30, 0, 0, 0);
        me.setOnGround(false);
        Minecraft.getInstance().player.connection.send(new ServerboundPlayerCommandPacket(Minecraft.getInstance().player,
                ServerboundPlayerCommandPacket.Action.START_FALL_FLYING));
    }

    @Test
    void rightClickWearsWingsOnTheBackAndTheyGlideFlapAndLoop() {
        // Only the yoroi is worn, so the loop is refused, never appears in seen, and the glide
        // request fails.
        wear(me, ArmorSet.CRIMSON_SHOGUN);
        send(ParkourAction.AERIAL_LOOP, 0f);
        takeOff();
        assertFalse(me.isFallFlying(), "no wings, no glide");

        me.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SAMURAI_ELYTRA.get()));
        // Using the wings from the main hand moves them to the back slot and empties the hand,
        // while the yoroi chestplate stays worn.
        me.getMainHandItem().use(level, me, InteractionHand.MAIN_HAND);
        ItemStack wings = SamuraiProgress.gear(me).back();
        assertTrue(wings.is(ModItems.SAMURAI_ELYTRA.get()) && me.getMainHandItem().isEmpty());
        assertTrue(me.getItemBySlot(EquipmentSlot.CHEST).is(ModItems.armor(ArmorSet.CRIMSON_SHOGUN, ArmorType.CHESTPLATE)));

        takeOff();
        assertTrue(me.isFallFlying(), "wings on the back take off over a yoroi");
        me.connection.payloads.clear();
        // A 100-tick glide wears the back-slot wings by one point every 20 ticks, giving 5, and
        // sends Gear updates during flight.
        tick(100);
        assertTrue(me.isFallFlying() && me.getFallFlyingTicks() >= 99);
        assertTrue(me.connection.payloads.stream().anyMatch(p -> p instanceof DataSync.Gear), "the back slot resyncs in flight");
        assertEquals(5, wings.getDamageValue(), "the back-slot wings take the glide wear, a point each 20 ticks");
        // One client tick lets the client's copy of the back slot pick up the server's damage
        // value.
        Minecraft.getInstance().runTick();
        assertEquals(wings.getDamageValue(), SamuraiProgress.gear(Minecraft.getInstance().player).back().getDamageValue(),
                "the client's wings show the server's wear");

        // A flap sets FLAP_COOLDOWN from now and costs one durability, taking damage from 5 to 6;
        // the second flap is refused.
        send(ParkourAction.WING_FLAP, 0f);
        int flap = state.nextFlapTick;
        assertEquals(me.tickCount + ParkourServer.FLAP_COOLDOWN, flap);
        assertEquals(6, SamuraiProgress.gear(me).back().getDamageValue(), "a flap costs durability");
        send(ParkourAction.WING_FLAP, 0f);
        assertEquals(flap, state.nextFlapTick);

        // The manoeuvre cooldown runs from the current tick plus the loop's animation length; the
        // loop also grants i-frames.
        send(ParkourAction.AERIAL_LOOP, 0f);
        int next = state.nextManeuverTick;
        assertEquals(me.tickCount + ParkourAction.AERIAL_LOOP.animTicks + ParkourServer.MANEUVER_COOLDOWN, next);
        assertTrue(state.dodgeUntilTick > me.tickCount);
        // The aerial roll is refused while the loop's cooldown runs, so the watcher sees only the
        // flap and the loop.
        send(ParkourAction.AERIAL_ROLL_RIGHT, 0f);
        assertEquals(next, state.nextManeuverTick, "one manoeuvre at a time");
        assertEquals(List.of(ParkourAction.WING_FLAP, ParkourAction.AERIAL_LOOP), seen(watcher));
        assertTrue(soundForOthers(ModSounds.WING_FLAP.get()));
    }

    /** One client tick of the local player gliding level on the given chest stack; its vertical motion after. */
    private double glideOnce(ItemStack chest) {
        // Puts the chest stack on the server player, then starts a level glide on the client
        // player 20 blocks up at 1.2 forward speed and runs one client tick. It resets the client
        // player to the floor afterwards.
        Minecraft mc = Minecraft.getInstance();
        me.setItemSlot(EquipmentSlot.CHEST, chest);
        mc.player.snapTo(0, FLOOR + 20, 0, 0, 0);
        mc.player.setOnGround(false);
        mc.player.setDeltaMovement(new Vec3(0, 0, 1.2));
        mc.player.startFallFlying();
        mc.tick();
        double dy = mc.player.getDeltaMovement().y;
        mc.player.stopFallFlying();
        mc.player.snapTo(0, FLOOR, 0, 0, 0);
        mc.player.setDeltaMovement(Vec3.ZERO);
        return dy;
    }

    @Test
    void samuraiWingsLiftTheLocalGlide() {
        // An iron chestplate with the GLIDER component gives a plain glide baseline; the samurai
        // wings must add exactly GLIDE_LIFT to vertical motion, within 1e-6.
        ItemStack glider = new ItemStack(Items.IRON_CHESTPLATE);
        glider.set(DataComponents.GLIDER, Unit.INSTANCE);
        double plain = glideOnce(glider);
        double samurai = glideOnce(new ItemStack(ModItems.SAMURAI_ELYTRA.get()));
        assertEquals(SamuraiElytraItem.GLIDE_LIFT, samurai - plain, 1e-6);
    }
}
