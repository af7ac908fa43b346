/*
 * Tests the mod's melee combat by driving the shared server level that every test uses. Each test
 * gives a south-facing player a weapon and ticks the level so the weapon is ready. Then zombies
 * strike the player, or the player strikes zombies, and the test checks health lost, effects,
 * velocity, agility experience and the sounds the level has recorded. The helpers are meant to be
 * called in order: wielder, then raiseGuard, then blows or lost(). Each test stands at its own x
 * or z, so mobs left by one test sit apart from those spawned by another.
 */
package com.rennemex.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennemex.GameTestSupport;
import com.rennemex.SamuraiConfig;
import com.rennemex.parkour.ParkourAction;
import com.rennemex.parkour.ParkourServer;
import com.rennemex.registry.ModItems;
import com.rennemex.registry.ModSounds;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.Launcher;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Issue 4, jobs 1-6 and 10: guards, parries, disarms, iaijutsu, combos, dodges and the heavy weapons, hit as the game does. */
class MeleeCombatTest extends GameTestSupport {
    @BeforeEach
    void forgetSounds() {
        // The recorded sounds build up across tests in the static level, so clearing them here
        // makes played() see only what the current test caused.
        level.sounds.clear();
    }

    private static boolean played(SoundEvent sound) {
        // The match is by identity, so it only finds the very SoundEvent instance held by the
        // registry entry.
        return level.sounds.stream().anyMatch(s -> s.sound() == sound);
    }

    /** A player facing south (+Z) with the item in hand, ticked past login and to a full charge. */
    private static ServerPlayer wielder(double x, double z, Item item, int ticks) {
        ServerPlayer player = newPlayer(x, z);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
        // The item goes in hand before the ticks run, so the ticks count toward the attack charge
        // of the new item: six ticks for the katana here, while the kanabo test passes 30.
        tick(ticks);
        return player;
    }

    private static void raiseGuard(ServerPlayer player) {
        // The right click goes through ItemStack.use, so the item's own use logic starts the
        // guard, just as it would in play.
        player.getMainHandItem().use(level, player, InteractionHand.MAIN_HAND);
    }

    private static float lost(ServerPlayer attacker, Zombie target) {
        // Health is restored first so the return value measures this single blow alone. For
        // example, a zombie at 20 health left at 14 gives 6.
        target.setHealth(target.getMaxHealth());
        attacker.attack(target);
        attacker.swing(InteractionHand.MAIN_HAND);
        return target.getMaxHealth() - target.getHealth();
    }

    @Test
    void perfectParryStaggersTheAttacker() {
        // With the player at z -12 facing +Z, a zombie at z -10 stands two blocks in front of it.
        ServerPlayer player = wielder(0, -12, ModItems.KATANA.get(), 6);
        raiseGuard(player);
        assertTrue(player.isUsingItem() && played(ModSounds.WEAPON_BLOCK.get()), "right click raises the guard");
        Zombie zombie = spawn(EntityTypes.ZOMBIE, 0, -10);

        // doHurtTarget returns false because the hit is stopped. The guard was raised on this same
        // tick, so the blow falls at the very start of the window.
        assertFalse(zombie.doHurtTarget(level, player), "a blow inside the window is parried");
        assertEquals(player.getMaxHealth(), player.getHealth());
        // Amplifier 2 is Slowness III.
        assertEquals(2, zombie.getEffect(MobEffects.SLOWNESS).getAmplifier());
        // The player is at lower z, so a positive z velocity means the zombie is knocked away from
        // it.
        assertTrue(zombie.hasEffect(MobEffects.WEAKNESS) && zombie.getDeltaMovement().z > 0, "staggered and pushed away");
        assertEquals(1, SamuraiProgress.stats(player).agilityXp());
        assertTrue(played(ModSounds.KATANA_CLASH.get()));
    }

    @Test
    void parryWindowEdgeThenGuardCoversOnlyTheFront() {
        ServerPlayer player = wielder(4, -12, ModItems.KATANA.get(), 6);
        raiseGuard(player);
        // Ticking exactly the configured window length puts the next blow on the window's last
        // tick.
        tick(SamuraiConfig.integer(SamuraiConfig.PARRY_WINDOW));
        Zombie front = spawn(EntityTypes.ZOMBIE, 4, -10);
        assertFalse(front.doHurtTarget(level, player), "the last tick of the window still parries");

        tick(1);
        // This clears the stagger left by the parry, so the slowness check below reflects only the
        // late-guard blow.
        front.removeAllEffects();
        assertTrue(front.doHurtTarget(level, player));
        // The zombie's blow deals 3 here, so a guard that stops 60% lets 3 × 0.4 = 1.2 through.
        assertEquals(3f * 0.4f, player.getMaxHealth() - player.getHealth(), 1e-4, "a late guard stops 60%");
        assertFalse(front.hasEffect(MobEffects.SLOWNESS), "no stagger after the window");

        // This clears the hurt cooldown left by the previous blow, so the next hit is not absorbed
        // by it.
        player.invulnerableTime = 0;
        float before = player.getHealth();
        // A zombie at z -14 stands behind the player at z -12, so the front-only guard does not
        // cover it.
        spawn(EntityTypes.ZOMBIE, 4, -14).doHurtTarget(level, player);
        assertEquals(3f, before - player.getHealth(), 1e-4, "a blow from behind lands in full");
    }

    /** Whether a zombie's blow four ticks after a katana guard is raised is parried. */
    private static boolean parriedAfterFourTicks(double x) {
        ServerPlayer player = wielder(x, -12, ModItems.KATANA.get(), 6);
        raiseGuard(player);
        tick(4);
        // The result is true when doHurtTarget returns false, that is, when the blow was stopped.
        // Callers pass different x values so the two runs stand apart.
        return !spawn(EntityTypes.ZOMBIE, x, -10).doHurtTarget(level, player);
    }

    /** The config file is edited and the loader reads it again, as it does when the file changes. */
    @Test
    void parryWindowComesFromTheConfigFile() throws Exception {
        Path file = Launcher.CONFIG_DIR.resolve("samurai-local.toml");
        // The original text is kept so the finally block can put it back.
        String defaults = Files.readString(file);
        try {
            // The file is rewritten as a minimal TOML holding only the combat table and one key.
            Files.writeString(file, "[combat]\n\tparryWindow = 3\n");
            SamuraiConfig.SPEC.load(file);
            assertFalse(parriedAfterFourTicks(8), "four ticks are past a three-tick window");
            Files.writeString(file, "[combat]\n\tparryWindow = 99\n");
            SamuraiConfig.SPEC.load(file);
            // Here 99 is out of range, so the window reverts to 8 and the blow four ticks in still
            // lands inside it.
            assertTrue(parriedAfterFourTicks(12), "out of range, the window falls back to its default of 8");
            // The loader also writes the corrected value back into the file.
            assertTrue(Files.readString(file).contains("parryWindow = 8"));
        } finally {
            // Restoring and reloading in finally keeps the default window for later tests even
            // when an assertion above fails.
            Files.writeString(file, defaults);
            SamuraiConfig.SPEC.load(file);
        }
    }

    @Test
    void jitteParryAndStrikesDisarm() {
        ServerPlayer player = wielder(8, -12, ModItems.JITTE.get(), 6);
        Zombie zombie = spawn(EntityTypes.ZOMBIE, 8, -10);
        zombie.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        raiseGuard(player);
        zombie.doHurtTarget(level, player);
        assertTrue(zombie.getMainHandItem().isEmpty(), "the parry hooks the sword away");
        // The box reaches three blocks past the zombie on every side, and exactly one iron sword
        // item must lie inside it.
        assertEquals(1, level.getEntitiesOfClass(ItemEntity.class, zombie.getBoundingBox().inflate(3),
                e -> e.getItem().is(Items.IRON_SWORD)).size());

        // With the guard lowered, the following strikes are plain attacks rather than guarded
        // parries.
        player.stopUsingItem();
        zombie.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        // A single strike is not certain to disarm, so the loop tries up to 40 times and stops as
        // soon as the hand is empty.
        for (int i = 0; i < 40 && !zombie.getMainHandItem().isEmpty(); i++) {
            tick(30); // a full charge, and a pause that keeps the combo at its opener
            // Both sides are healed every round so neither dies during up to 40 strikes.
            player.setHealth(player.getMaxHealth());
            zombie.setHealth(zombie.getMaxHealth());
            player.attack(zombie);
        }
        assertTrue(zombie.getMainHandItem().isEmpty(), "a full-charge strike can disarm");
    }

    @Test
    void iaijutsuDrawStrikesHarderOnce() {
        ServerPlayer player = wielder(12, -12, Items.STICK, 6);
        // The player starts with a stick and a gilded saya in gear slot 3. Swapping the katana in
        // on the next line is the draw.
        SamuraiProgress.gear(player).setStackInSlot(3, new ItemStack(ModItems.GILDED_SAYA.get()));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.KATANA.get()));
        tick(11);
        assertTrue(played(ModSounds.KATANA_DRAW.get()), "the draw is heard");
        Zombie zombie = spawn(EntityTypes.ZOMBIE, 12, -10);
        float draw = lost(player, zombie);
        // Waiting longer than Combo.WINDOW makes the second strike a fresh opener, so it carries
        // neither the draw bonus nor a combo boost.
        tick(Combo.WINDOW + 6);
        float second = lost(player, zombie);
        // The draw-to-plain damage ratio must equal the configured bonus plus 0.35, within 0.001.
        float bonus = (float) SamuraiConfig.number(SamuraiConfig.IAIJUTSU_BONUS) + 0.35f;
        assertEquals(bonus, draw / second, 1e-3, "only the draw strike is multiplied");

        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // One tick lets the emptied hand register before the sheathe sound is checked.
        tick(1);
        assertTrue(played(ModSounds.KATANA_SHEATHE.get()), "putting the katana away sheathes it");
    }

    @Test
    void rhythmicStrikesBuildToTheFinisherAndAPauseResets() {
        ServerPlayer player = wielder(16, -12, ModItems.KATANA.get(), 12);
        Zombie zombie = spawn(EntityTypes.ZOMBIE, 16, -10);
        float[] hits = new float[3];
        for (int i = 0; i < 3; i++) {
            hits[i] = lost(player, zombie);
            // After the second hit there is still no slowness, because only the finisher applies
            // it.
            if (i == 1) assertFalse(zombie.hasEffect(MobEffects.SLOWNESS));
            // Twelve ticks between strikes recharge the katana while keeping the chain alive, as
            // the 1.1 and 1.35 ratios show.
            tick(12);
        }
        assertEquals(1.1f, hits[1] / hits[0], 1e-3);
        assertEquals(1.35f, hits[2] / hits[0], 1e-3);
        assertTrue(zombie.hasEffect(MobEffects.SLOWNESS) && played(ModSounds.COMBO_FINISHER.get()), "the katana finisher cuts deep");
        assertTrue(played(ModSounds.KATANA_SLASH.get()) && played(ModSounds.KATANA_HIT.get()), "swings and hits are heard");

        // A fourth strike continues the chain, so the pause below is what resets it.
        lost(player, zombie);
        tick(Combo.WINDOW + 6);
        // After a pause longer than the window, the damage matches the first opener again.
        assertEquals(hits[0], lost(player, zombie), 1e-3, "a long pause restarts the chain");
    }

    @Test
    void dodgeMakesMeleeMissButNotArrows() {
        ServerPlayer player = wielder(-4, -12, Items.AIR, 6);
        Zombie zombie = spawn(EntityTypes.ZOMBIE, -4, -10);
        // The side flip is asked for through the same handler that serves parkour actions, with an
        // argument of 0.
        ParkourServer.handle(player, ParkourAction.SIDE_FLIP_LEFT, 0f);
        assertFalse(zombie.doHurtTarget(level, player), "the flip's i-frames make melee whiff");
        assertEquals(player.getMaxHealth(), player.getHealth());

        Arrow arrow = new Arrow(level, zombie, new ItemStack(Items.ARROW), null);
        arrow.snapTo(-1, FLOOR + 1, -12, 0, 0);
        // The arrow starts at x -1, at the player's z, and flies toward -x at speed 1.5 with no
        // spread, so it meets the player at x -4.
        arrow.shoot(-1, 0, 0, 1.5f, 0f);
        level.addFreshEntity(arrow);
        tick(3);
        // A removed arrow together with lost health shows that it hit the player during the dodge.
        assertTrue(arrow.isRemoved() && player.getHealth() < player.getMaxHealth(), "the arrow still lands");

        tick(ParkourServer.DODGE_IFRAMES);
        // Clearing invulnerableTime removes the cooldown left by the arrow hit, so only the dodge
        // frames could stop this blow.
        player.invulnerableTime = 0;
        float before = player.getHealth();
        assertTrue(zombie.doHurtTarget(level, player) && player.getHealth() < before, "melee lands once the i-frames end");
    }

    @Test
    void kanaboSmashBruisesTheCrowd() {
        ServerPlayer player = wielder(-8, -12, ModItems.KANABO.get(), 30);
        Zombie target = spawn(EntityTypes.ZOMBIE, -8, -10);
        // The zombie beside stands two blocks east of the target. The far one stands eight blocks
        // further south, outside the shockwave.
        Zombie beside = spawn(EntityTypes.ZOMBIE, -6, -10);
        Zombie far = spawn(EntityTypes.ZOMBIE, -8, -2);
        player.attack(target);
        assertTrue(target.hasEffect(MobEffects.SLOWNESS), "a full smash slows the target");
        // A positive x velocity pushes the zombie beside away from the target at x -8.
        assertTrue(beside.getHealth() < beside.getMaxHealth() && beside.getDeltaMovement().x > 0, "the shockwave bruises and pushes");
        assertEquals(far.getMaxHealth(), far.getHealth());
    }

    @Test
    void naginataSweepsItsArcNotBehind() {
        ServerPlayer player = wielder(-12, -12, ModItems.NAGINATA.get(), 18);
        Zombie target = spawn(EntityTypes.ZOMBIE, -12, -10);
        // The flank zombie is two blocks east and one block ahead. The reach zombie is 4.4 blocks
        // straight ahead, and the one behind is two blocks back.
        Zombie flank = spawn(EntityTypes.ZOMBIE, -10, -11);
        Zombie reach = spawn(EntityTypes.ZOMBIE, -12, -7.6);
        Zombie behind = spawn(EntityTypes.ZOMBIE, -12, -14);
        player.attack(target);
        assertTrue(flank.getHealth() < flank.getMaxHealth() && reach.getHealth() < reach.getMaxHealth(), "the arc and the long reach are cut");
        assertEquals(behind.getMaxHealth(), behind.getHealth());
    }
}
