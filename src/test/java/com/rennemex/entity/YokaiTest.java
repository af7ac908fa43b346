/*
 * Tests the three yokai in the shared level: their targeting, attacks, taming, blink teleport,
 * spawn eggs, save data and spawn rules. Some attacks are left to the mob's own AI while the level
 * ticks. Others are run straight through drive(), which copies the goal selector's
 * use-then-continue order. broadcast() finds entity events the level has recorded, to confirm that
 * an attack was announced. Other players already in the level are made creative before each test
 * and restored after it. Random outcomes are checked by repeating a trial many times and requiring
 * the count to fall inside a band.
 */
package com.rennemex.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennemex.GameTestSupport;
import com.rennemex.entity.ai.KitsuneFoxfireGoal;
import com.rennemex.entity.ai.OniFlameBreathGoal;
import com.rennemex.entity.ai.OniSmashGoal;
import com.rennemex.entity.ai.TenguDiveStrikeGoal;
import com.rennemex.registry.ModEntities;
import com.rennemex.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Issue 7: Oni, Tengu and Kitsune live, fight and spawn. */
class YokaiTest extends GameTestSupport {
    /**
     * These are the players this class switched to creative, so restorePlayers turns back only
     * those and leaves any that were already creative.
     */
    private final List<Player> spared = new ArrayList<>();

    /** Players already in the level (the local one) stay out of the fights: creative players are no prey. */
    @BeforeEach
    void spareOtherPlayers() {
        for (Player p : level.players()) {
            // Only players not already in creative are changed and recorded.
            if (!p.getAbilities().instabuild) {
                p.getAbilities().instabuild = true;
                spared.add(p);
            }
        }
    }

    @AfterEach
    void restorePlayers() {
        spared.forEach(p -> p.getAbilities().instabuild = false);
        spared.clear();
    }

    private static boolean broadcast(Entity entity, int event) {
        // An event matches only when it comes from this very entity and carries the given event
        // id.
        return level.entityEvents.stream().anyMatch(e -> e.entity() == entity && e.event() == event);
    }

    /** Runs a goal as the mob's selector would: canUse until it starts, then tick while it may continue. */
    private static boolean drive(Goal goal, int ticks) {
        boolean started = false;
        // The ticks budget covers both the wait for canUse and the running ticks, and stop() is
        // never called. A false result means canUse never passed within the budget.
        for (int i = 0; i < ticks; i++) {
            if (!started) {
                if (goal.canUse()) {
                    goal.start();
                    started = true;
                }
            } else if (goal.canContinueToUse()) {
                goal.tick();
            }
        }
        return started;
    }

    private static float cameraRoll() {
        // This posts a camera-angles event with no camera and all angles at zero. Whatever roll
        // the listeners leave on it is the shake they added.
        return NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(null, 0F, 0F, 0F, 0F)).getRoll();
    }

    @Test
    void oniHuntsAVillagerAndSmashesTheGround() {
        // The local player stands eight blocks north of the oni.
        localPlayer().snapTo(0, FLOOR, -8, 0, 0); // within the shake's reach
        OniEntity oni = spawn(ModEntities.ONI.get(), 0.5, 0.5);
        // The villager stands three blocks south of the oni, and the bystander stands about 1.5
        // blocks beside the villager.
        Villager villager = spawn(VILLAGER, 0.5, 3.5);
        Villager bystander = spawn(VILLAGER, 2.0, 4.5);
        // The loop ticks one at a time, for up to 120 ticks, until the smash event is seen, so the
        // wind-up can be timed from there.
        for (int i = 0; i < 120 && !broadcast(oni, OniEntity.EVENT_SMASH); i++) tick(1);
        assertEquals(villager, oni.getTarget());
        assertTrue(broadcast(oni, OniEntity.EVENT_SMASH), "the oni winds up a smash at 3 blocks");
        tick(OniSmashGoal.WINDUP);
        // One client tick lets the client side handle the smash before the camera roll is read.
        Minecraft.getInstance().runTick();
        assertTrue(villager.getHealth() < villager.getMaxHealth());
        assertTrue(bystander.getHealth() < bystander.getMaxHealth(), "the shockwave bruises the crowd");
        assertTrue(cameraRoll() != 0F, "the ground shakes the camera of players nearby");
    }

    @Test
    void oniBreathBurnsOrFreezesAtEightBlocks() {
        for (OniEntity.Variant variant : OniEntity.Variant.values()) {
            // The oni and villager are eight blocks apart, from z -4.5 to 3.5, and a fresh pair is
            // spawned for each variant.
            OniEntity oni = spawn(ModEntities.ONI.get(), 0.5, -4.5);
            oni.setVariant(variant);
            Villager villager = spawn(VILLAGER, 0.5, 3.5);
            oni.setTarget(villager);
            assertTrue(drive(new OniFlameBreathGoal(oni), 120), "the oni breathes at 8 blocks");
            assertTrue(broadcast(oni, OniEntity.EVENT_BREATH));
            assertTrue(villager.getHealth() < villager.getMaxHealth());
            boolean frost = variant == OniEntity.Variant.FROST;
            // Every variant except frost sets the target on fire. Frost instead freezes and slows
            // it.
            assertEquals(!frost, villager.isOnFire());
            assertEquals(frost, villager.getTicksFrozen() > 0 && villager.hasEffect(MobEffects.SLOWNESS));
        }
    }

    @Test
    void tenguDiveStrikesAPlayerTenBlocksAway() {
        TenguEntity tengu = spawn(ModEntities.TENGU.get(), 0.5, -5.5);
        // Waiting out the goal's cooldown lets a dive start. The snap on the next line puts the
        // tengu back on the floor in case it wandered.
        tick(TenguDiveStrikeGoal.COOLDOWN);
        tengu.snapTo(0.5, FLOOR, -5.5, 0, 0);
        // The player is placed ten blocks south of the tengu, at the same x.
        ServerPlayer player = newPlayer(tengu.getX(), 4.5);
        boolean dived = false;
        double peak = 0;
        // The loop stops once a dive has started and then ended, or after 100 ticks.
        for (int i = 0; i < 100 && !(dived && !tengu.isDiving()); i++) {
            tick(1);
            dived |= tengu.isDiving();
            peak = Math.max(peak, tengu.getY() - FLOOR);
        }
        assertTrue(dived && broadcast(tengu, TenguEntity.EVENT_LEAP), "the tengu leaps at a player 10 blocks away");
        assertTrue(peak > 2, "it leaps high before swooping (" + peak + ")");
        // The player must have lost at least 6 × 1.6 = 9.6 health, with 0.01 of slack for float
        // error.
        assertTrue(broadcast(tengu, 4) && player.getHealth() <= player.getMaxHealth() - 6 * 1.6F + 0.01F, "a 1.6x hit: " + player.getHealth());
        assertFalse(tengu.isDiving(), "the diving flag clears on landing");
        tick(5);
        // The player started at z 4.5, so a z above 5 shows it was pushed away.
        assertTrue(player.getZ() > 5, "the hit knocks the player back: " + player.position());
    }

    @Test
    void glowBerriesBefriendAKitsuneThatBlinksWhenHurt() {
        ServerPlayer player = newPlayer(0.5, 0.5);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.GLOW_BERRIES, 64));
        int tamed = 0;
        KitsuneEntity friend = null;
        // Each of 60 attempts uses a fresh kitsune. Those that stay untamed are discarded, so only
        // the last tamed one is kept as friend.
        for (int i = 0; i < 60; i++) {
            KitsuneEntity kitsune = spawn(ModEntities.KITSUNE.get(), 0.5, 2.5);
            player.interactOn(kitsune, InteractionHand.MAIN_HAND);
            if (kitsune.isTame()) {
                tamed++;
                friend = kitsune;
            } else {
                kitsune.discard();
            }
        }
        // With one chance in three over 60 tries, about 20 should be tamed, and the band allows 8
        // to 32.
        assertTrue(tamed >= 8 && tamed <= 32, "one offering in three befriends: " + tamed);
        // 64 − 60 = 4 shows that every offering was eaten, whether or not it tamed the kitsune.
        assertEquals(4, player.getMainHandItem().getCount(), "each offering is eaten");
        assertTrue(friend.isOwnedBy(player) && friend.isOrderedToSit(), "a new friend sits and waits");
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // An empty-handed interaction from the owner switches sitting off.
        player.interactOn(friend, InteractionHand.MAIN_HAND);
        assertFalse(friend.isOrderedToSit(), "its owner tells it to follow");

        ServerPlayer attacker = newPlayer(-3.5, 2.5);
        boolean blinked = false;
        // Up to ten hits are tried, twelve ticks apart. Any move larger than 0.5 blocks between
        // one hit and the next counts as a blink.
        for (int i = 0; i < 10 && !blinked; i++) {
            Vec3 before = friend.position();
            attacker.attack(friend);
            blinked = friend.position().distanceTo(before) > 0.5;
            if (blinked) {
                // Only horizontal distance counts, so a change in height does not affect the 4 to
                // 8 block check.
                double away = friend.position().subtract(attacker.position()).horizontalDistance();
                assertTrue(away >= 4 && away <= 8, "blinks 4-8 blocks from the attacker: " + away);
                assertTrue(broadcast(friend, KitsuneEntity.EVENT_BLINK));
            }
            tick(12);
        }
        assertTrue(blinked, "a hurt kitsune blinks away");
    }

    @Test
    void aKitsuneNeverBlinksIntoTheFenceOfItsFloor() {
        List<BlockPos> fence = new ArrayList<>();
        for (int x = -12; x <= 12; x++) {
            for (int z = -12; z <= 12; z++) {
                // Stone two blocks high fills every cell whose x + z is even. In Java the
                // remainder of an odd negative sum is -1, so only even sums match. The kitsune
                // starts at cell (1, 0), where the sum is odd, so that cell stays free.
                if ((x + z) % 2 == 0) fence.addAll(List.of(new BlockPos(x, FLOOR, z), new BlockPos(x, FLOOR + 1, z)));
            }
        }
        fence.forEach(pos -> level.setBlock(pos, Blocks.STONE.defaultBlockState(), 3));
        try {
            KitsuneEntity kitsune = spawn(ModEntities.KITSUNE.get(), 1.5, 0.5);
            for (int i = 0; i < 20; i++) {
                kitsune.snapTo(1.5, FLOOR, 0.5, 0, 0);
                kitsune.blinkAway(null);
                // Shrinking the box by a tiny amount stops a box that only touches a block face
                // from counting as inside that block.
                AABB box = kitsune.getBoundingBox().inflate(-1.0E-7);
                for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ),
                        BlockPos.containing(box.maxX, box.maxY, box.maxZ))) {
                    assertFalse(level.getBlockState(pos).isSolid(), "blink " + i + " lands in the fence: " + kitsune.position());
                }
            }
        } finally {
            // The fence is removed in finally so later tests find open floor.
            fence.forEach(pos -> level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3));
        }
    }

    @Test
    void kitsuneFoxfireChillsItsAttackerWithoutFire() {
        // The local player moves eight blocks west so the volley does not hit it.
        localPlayer().snapTo(-8.5, FLOOR, 0.5, 0, 0); // out of the line of fire
        KitsuneEntity kitsune = spawn(ModEntities.KITSUNE.get(), 0.5, -4.5);
        Zombie attacker = spawn(EntityTypes.ZOMBIE, 0.5, 3.5);
        tick(5);
        // A one-point mob hit from the zombie provokes the kitsune into targeting it.
        kitsune.hurtServer(level, level.damageSources().mobAttack(attacker), 1F);
        boolean cast = false;
        for (int i = 0; i < 200 && !attacker.hasEffect(MobEffects.SLOWNESS); i++) {
            tick(1);
            // Any foxfire within 20 blocks of the kitsune on any tick counts as a cast, even if it
            // is gone by the end.
            cast |= !level.getEntitiesOfClass(FoxfireEntity.class, kitsune.getBoundingBox().inflate(20)).isEmpty();
        }
        assertEquals(attacker, kitsune.getTarget());
        assertTrue(cast && broadcast(kitsune, KitsuneEntity.EVENT_CAST), "the kitsune casts a foxfire volley");
        assertTrue(attacker.hasEffect(MobEffects.SLOWNESS), "foxfire chills");
        assertTrue(attacker.getHealth() < attacker.getMaxHealth() && !attacker.isOnFire(), "foxfire hurts without burning");
    }

    @Test
    void foxfireFliesThroughTheKitsunesOwnerToTheZombieBehind() {
        KitsuneEntity kitsune = spawn(ModEntities.KITSUNE.get(), 8.5, -4.5);
        ServerPlayer owner = newPlayer(8.5, -2.5);
        kitsune.tame(owner);
        Zombie zombie = spawn(EntityTypes.ZOMBIE, 8.5, 0.5);
        // The owner stands between the kitsune and the zombie. The foxfire is launched straight
        // along +z at 0.5 a tick, so it must pass through the owner.
        FoxfireEntity fire = new FoxfireEntity(level, kitsune, zombie);
        fire.setDeltaMovement(0, 0, 0.5);
        level.addFreshEntity(fire);
        for (int i = 0; i < 20 && !zombie.hasEffect(MobEffects.SLOWNESS); i++) tick(1);
        assertTrue(zombie.hasEffect(MobEffects.SLOWNESS), "the zombie behind is chilled");
        assertFalse(owner.hasEffect(MobEffects.SLOWNESS), "the owner is spared");
    }

    private static LivingEntity hatch(ServerPlayer player, Item egg, int x) {
        // The egg is used on the top face of the block under the floor, and the mob is looked for
        // in the block above it.
        BlockPos pos = new BlockPos(x, FLOOR - 1, 2);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(egg));
        player.getMainHandItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false)));
        List<LivingEntity> spawned = level.getEntitiesOfClass(LivingEntity.class, new AABB(pos.above()));
        assertEquals(1, spawned.size(), "the egg spawns its mob");
        assertTrue(player.getMainHandItem().isEmpty(), "the egg is used up");
        return spawned.get(0);
    }

    @Test
    void spawnEggsSpawnEachYokaiWithItsAttributes() {
        ServerPlayer player = newPlayer(0.5, -3.5);
        LivingEntity oni = hatch(player, ModItems.ONI_SPAWN_EGG.get(), 3);
        assertEquals(ModEntities.ONI.get(), oni.getType());
        assertEquals(90.0, oni.getMaxHealth(), 1e-6);
        LivingEntity tengu = hatch(player, ModItems.TENGU_SPAWN_EGG.get(), 6);
        assertEquals(ModEntities.TENGU.get(), tengu.getType());
        assertEquals(32.0, tengu.getMaxHealth(), 1e-6);
        assertTrue(tengu.getMainHandItem().is(ModItems.KATANA.get()));
        KitsuneEntity kitsune = (KitsuneEntity) hatch(player, ModItems.KITSUNE_SPAWN_EGG.get(), 9);
        // Each tail adds 4 to a base of 20 max health.
        assertEquals(20.0 + 4 * kitsune.tails(), kitsune.getMaxHealth(), 1e-6, "tails are rolled on spawn");
    }

    @Test
    void goalsHoldBackOutOfRange() {
        OniEntity oni = spawn(ModEntities.ONI.get(), 0.5, -7.5);
        TenguEntity tengu = spawn(ModEntities.TENGU.get(), 0.5, -12.5);
        // The oni stands 15 blocks from the villager and the tengu stands 20.
        Villager far = spawn(VILLAGER, 0.5, 7.5);
        tick(2);
        assertTrue(oni.onGround() && tengu.onGround());
        oni.setTarget(far);
        assertFalse(drive(new OniSmashGoal(oni), 120), "no smash at 15 blocks");
        assertFalse(drive(new OniFlameBreathGoal(oni), 120), "no breath beyond 11 blocks");
        // Moved to z 4.5, the oni is three blocks from the villager, which is too close for the
        // breath.
        oni.snapTo(0.5, FLOOR, 4.5, 0, 0);
        assertFalse(drive(new OniFlameBreathGoal(oni), 120), "no breath inside 4 blocks");

        tengu.setTarget(far);
        assertFalse(drive(new TenguDiveStrikeGoal(tengu), 120), "no dive beyond 15 blocks");
        // Here the tengu is √(3² + 3²) ≈ 4.24 blocks away, inside the five-block minimum.
        tengu.snapTo(-2.5, FLOOR, 4.5, 0, 0);
        assertFalse(drive(new TenguDiveStrikeGoal(tengu), 120), "no dive inside 5 blocks");

        KitsuneEntity kitsune = spawn(ModEntities.KITSUNE.get(), -15.5, -15.5);
        // The kitsune and the zombie are √(31² + 31²) ≈ 43.8 blocks apart.
        kitsune.setTarget(spawn(EntityTypes.ZOMBIE, 15.5, 15.5));
        assertFalse(new KitsuneFoxfireGoal(kitsune).canUse(), "no foxfire beyond 20 blocks");
        // The villager kept full health, which shows that no goal hurt it.
        assertEquals(far.getMaxHealth(), far.getHealth());
    }

    private static <T extends Entity> T reload(T entity) {
        // The entity is saved without its id. A new entity of the same type is created for loading
        // and then read back from that data; the copy is never added to the level.
        TagValueOutput out = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, level.registryAccess());
        entity.saveWithoutId(out);
        @SuppressWarnings("unchecked")
        T copy = (T) entity.getType().create(level, EntitySpawnReason.LOAD);
        copy.load(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), out.buildResult()));
        return copy;
    }

    @Test
    void variantsTailsAndSpawnRules() throws Exception {
        int frost = 0;
        // 200 natural spawns are made. The frost count must land between 25 and 80, around the 50
        // expected for one in four.
        for (int i = 0; i < 200; i++) {
            OniEntity oni = ModEntities.ONI.get().create(level, EntitySpawnReason.NATURAL);
            oni.finalizeSpawn(level, level.getCurrentDifficultyAt(BlockPos.ZERO), EntitySpawnReason.NATURAL, null);
            if (oni.isFrost()) frost++;
            assertTrue(oni.getMainHandItem().is(ModItems.KANABO.get()));
            OniEntity copy = reload(oni);
            assertEquals(oni.variant(), copy.variant(), "the variant is kept in save data");
            assertTrue(copy.getMainHandItem().is(ModItems.KANABO.get()), "and the kanabo");
        }
        assertTrue(frost >= 25 && frost <= 80, "one oni in four is frost: " + frost);

        KitsuneEntity kitsune = ModEntities.KITSUNE.get().create(level, EntitySpawnReason.NATURAL);
        kitsune.finalizeSpawn(level, level.getCurrentDifficultyAt(BlockPos.ZERO), EntitySpawnReason.NATURAL, null);
        assertTrue(kitsune.tails() >= 1 && kitsune.tails() <= 9);
        kitsune.setTails(7);
        KitsuneEntity copy = reload(kitsune);
        assertEquals(7, copy.tails(), "tails are saved");
        // Seven tails give 20 + 4 × 7 = 48.
        assertEquals(48.0F, copy.getMaxHealth(), "and their max health");

        RegisterSpawnPlacementsEvent placements = new RegisterSpawnPlacementsEvent();
        ModEntities.registerSpawnPlacements(placements);
        assertEquals(List.of(ModEntities.TENGU.get(), ModEntities.ONI.get(), ModEntities.KITSUNE.get()),
                List.copyOf(placements.getPlacements().keySet()));
        java.lang.reflect.Field time = Level.class.getDeclaredField("gameTime");
        time.setAccessible(true);
        // The level's private gameTime field is read by reflection and put back in finally, so the
        // tests that follow keep their time.
        long was = time.getLong(level);
        BlockPos pos = new BlockPos(0, FLOOR, 0);
        RandomSource random = RandomSource.create(7);
        try {
            // This sets the time to 1000 ticks into the next 24000-tick day. For example, 50000
            // becomes 24000 × 3 + 1000 = 73000.
            time.setLong(level, 24000L * (was / 24000L + 1) + 1000L);
            assertFalse(SpawnPlacements.checkSpawnRules(ModEntities.ONI.get(), level, EntitySpawnReason.SPAWNER, pos, random), "no oni by day");
            // This moves the time to 14000 ticks into that same day, which is night.
            time.setLong(level, 24000L * (was / 24000L + 1) + 14000L);
            int natural = 0;
            for (int i = 0; i < 400; i++) {
                // A spawner check must pass every time at night. Only the natural check is
                // counted, and 400 trials should give about 100.
                assertTrue(SpawnPlacements.checkSpawnRules(ModEntities.ONI.get(), level, EntitySpawnReason.SPAWNER, pos, random));
                if (SpawnPlacements.checkSpawnRules(ModEntities.ONI.get(), level, EntitySpawnReason.NATURAL, pos, random)) natural++;
            }
            assertTrue(natural > 60 && natural < 140, "a natural oni spawn passes one time in four: " + natural);
        } finally {
            time.setLong(level, was);
        }
    }
}
