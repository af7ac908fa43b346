/*
 * Game tests that drive the mod's gameplay on a running server and check the results: forging, the
 * training dummy, parkour dodges and rolls, guards and parries, weapon specials, armor set
 * bonuses, honor ranks, gear slots, mob attack goals, structures, terrain features and a biome
 * rule. Most tests build a mock player with samurai(), call the mod's server handlers, item hooks
 * or goals directly, then assert on CombatState, SamuraiStats, SamuraiGear, block entities or
 * entity health. Tests that need time to pass use runAfterDelay, onEachTick or succeedWhen;
 * succeedWhen re-runs its assertions each tick until they all pass or the template's timeout ends
 * the test. Tests that finish at once end through done(), which takes the mock players off the
 * server's player list before succeeding. Mob goals are run by hand on mobs spawned without free
 * will, so only the goal under test acts.
 */
package com.rennemex.gametest;

import com.rennemex.Compat;
import com.rennemex.SamuraiConfig;
import com.rennemex.RenneMexMod;
import com.rennemex.armor.ArmorSet;
import com.rennemex.block.TatamiDummyBlock;
import com.rennemex.block.entity.SamuraiForgeBlockEntity;
import com.rennemex.block.entity.TatamiDummyBlockEntity;
import com.rennemex.combat.CombatState;
import com.rennemex.combat.Combo;
import com.rennemex.combat.Element;
import com.rennemex.combat.SamuraiGear;
import com.rennemex.combat.SamuraiProgress;
import com.rennemex.combat.SamuraiStats;
import com.rennemex.entity.KitsuneEntity;
import com.rennemex.entity.OniEntity;
import com.rennemex.entity.ShurikenEntity;
import com.rennemex.entity.TenguEntity;
import com.rennemex.entity.WaveSlashEntity;
import com.rennemex.entity.ai.KitsuneFoxfireGoal;
import com.rennemex.entity.ai.OniFlameBreathGoal;
import com.rennemex.entity.ai.OniSmashGoal;
import com.rennemex.entity.ai.TenguDiveStrikeGoal;
import com.rennemex.inv.ItemStackHandler;
import com.rennemex.item.SamuraiArmorItem;
import com.rennemex.item.SamuraiWings;
import com.rennemex.item.YumiBowItem;
import com.rennemex.menu.SamuraiInventoryMenu;
import com.rennemex.network.CameraShakePayload;
import com.rennemex.network.ParkourAnimPayload;
import com.rennemex.parkour.ParkourAction;
import com.rennemex.parkour.ParkourServer;
import com.rennemex.recipe.ForgingInput;
import com.rennemex.recipe.ForgingRecipe;
import com.rennemex.registry.ModBlocks;
import com.rennemex.registry.ModEntities;
import com.rennemex.registry.ModFeatures;
import com.rennemex.registry.ModItems;
import com.rennemex.world.FeudalBiomeInjector;
import com.rennemex.world.structure.FeudalBuilders;
import com.rennemex.world.structure.FeudalCanvas;
import com.rennemex.world.structure.FeudalStructure;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;
import net.neoforged.neoforge.network.payload.SyncAttachmentsPayload;
import net.neoforged.neoforge.network.registration.ChannelAttributes;

/**
 * In-game tests: each test runs on a headless server inside its template
 * structure, driven tick by tick through a {@link GameTestHelper helper}.
 */
@GameTestHolder("samurai")
@PrefixGameTestTemplate(false)
public class SamuraiGameTests {

    // ── Forge ───────────────────────────────────────────────────────────

    /** A working forge beats a katana out of its ingredients over time. */
    @GameTest(template = "arena", timeoutTicks = 400)
    public static void forgeHammersOutKatana(GameTestHelper helper) {
        // Relative to the arena template; helper.setBlock and helper.getBlockEntity turn it into a
        // world position. The cast on the next line holds only because the forge block is placed
        // here first.
        BlockPos forgePos = new BlockPos(4, 2, 4);
        helper.setBlock(forgePos, ModBlocks.SAMURAI_FORGE.get().defaultBlockState());
        SamuraiForgeBlockEntity forge = (SamuraiForgeBlockEntity) helper.getBlockEntity(forgePos);

        // Slot layout as these tests use it: 0 to 2 take the materials, 3 the blueprint, 4 the
        // fuel and 5 the output.
        ItemStackHandler items = forge.items();
        loadKatanaMaterials(items);
        items.setStackInSlot(3, new ItemStack(ModItems.KATANA_BLUEPRINT.get()));
        // Four coal, so the final check can see exactly one piece burned: 4 becomes 3.
        items.setStackInSlot(4, new ItemStack(Items.COAL, 4));

        // A failed assertion inside runAfterDelay fails the whole test, so this checks both the
        // block entity's working flag and the block's LIT property at tick 20, while forging goes
        // on.
        helper.runAfterDelay(20, () -> helper.assertTrue(
                forge.isWorking() && helper.getBlockState(forgePos).getValue(BlockStateProperties.LIT),
                "The forge should be lit and hammering 20 ticks after loading it"));

        // Polled every tick; the test passes on the first tick where all four hold, and fails if
        // that has not happened within the 400 tick timeout.
        helper.succeedWhen(() -> {
            helper.assertTrue(items.getStackInSlot(5).is(ModItems.KATANA.get()),
                    "The forge should output a katana");
            helper.assertTrue(items.getStackInSlot(0).isEmpty()
                            && items.getStackInSlot(1).isEmpty()
                            && items.getStackInSlot(2).isEmpty(),
                    "Forging consumes the materials");
            helper.assertTrue(items.getStackInSlot(3).is(ModItems.KATANA_BLUEPRINT.get()),
                    "The blueprint is never consumed");
            // Slot 4 started with 4 coal, so a count of 3 means one coal paid for the whole
            // katana.
            helper.assertTrue(items.getStackInSlot(4).getCount() == 3,
                    "One coal heats a whole katana");
        });
    }

    /** Without a blueprint, no recipe matches and fuel stays untouched. */
    @GameTest(template = "arena")
    public static void forgeWaitsForBlueprint(GameTestHelper helper) {
        // Same setup as the forge test above except that slot 3 gets no blueprint.
        BlockPos forgePos = new BlockPos(4, 2, 4);
        helper.setBlock(forgePos, ModBlocks.SAMURAI_FORGE.get().defaultBlockState());
        SamuraiForgeBlockEntity forge = (SamuraiForgeBlockEntity) helper.getBlockEntity(forgePos);
        ItemStackHandler items = forge.items();
        loadKatanaMaterials(items);
        items.setStackInSlot(4, new ItemStack(Items.COAL, 4));

        // After 60 ticks the forge must still have no recipe, no output and its full fuel stack; a
        // single succeed() ends the test.
        helper.runAfterDelay(60, () -> {
            helper.assertTrue(forge.currentRecipe().isEmpty(),
                    "The katana needs its blueprint");
            helper.assertTrue(items.getStackInSlot(5).isEmpty(),
                    "Nothing is forged without a blueprint");
            // A count of 4 shows the forge does not light its fuel when no recipe matches.
            helper.assertTrue(items.getStackInSlot(4).getCount() == 4,
                    "No fuel burns while there is no recipe");
            helper.succeed();
        });
    }

    /** Matching is count based and slot blind. */
    @GameTest(template = "arena")
    public static void forgingMatchesSlotsInAnyOrder(GameTestHelper helper) {
        // The recipe is read straight from the recipe manager; orElse(null) turns a missing recipe
        // into the assertion failure below instead of an exception.
        RecipeHolder<?> holder =
                helper.getLevel().getRecipeManager()
                        .byKey(RenneMexMod.id("forging/katana")).orElse(null);
        // The null check comes first and short-circuits, so holder.value() is only read when the
        // recipe exists; a failed assertion throws, so the cast below is reached only with a real
        // ForgingRecipe.
        helper.assertTrue(holder != null && holder.value() instanceof ForgingRecipe,
                "samurai:forging/katana should load as a forging recipe");
        ForgingRecipe recipe = (ForgingRecipe) holder.value();
        ItemStack blueprint = new ItemStack(ModItems.KATANA_BLUEPRINT.get());

        // Shuffled slots, two extra ingots in the stack.
        ForgingInput shuffled = new ForgingInput(
                new ItemStack(Items.STICK),
                new ItemStack(ModItems.TAMAHAGANE_INGOT.get(), 5),
                new ItemStack(ModItems.SILK_CLOTH.get()),
                blueprint);
        // The test expects consumption to return the amount to take from each material slot, or
        // null when the input does not match. Here slot 0 is the stick, slot 1 holds 5 ingots and
        // slot 2 the silk, so the expected array is 1, 3, 1: only 3 of the 5 ingots are taken and
        // 2 stay behind.
        int[] take = recipe.consumption(shuffled);
        helper.assertTrue(take != null && take[0] == 1 && take[1] == 3 && take[2] == 1,
                "Ingredients match in any slot and only the needed count is taken");
        // matches must agree with consumption for the same shuffled input.
        helper.assertTrue(recipe.matches(shuffled, helper.getLevel()), "Shuffled slots still match");

        // Two ingots is not enough for a katana.
        ForgingInput tooFew = new ForgingInput(new ItemStack(Items.STICK),
                new ItemStack(ModItems.TAMAHAGANE_INGOT.get(), 2),
                new ItemStack(ModItems.SILK_CLOTH.get()), blueprint);
        // Slot 1 holds 2 ingots against the 3 the katana takes, so matching must fail on count.
        helper.assertFalse(recipe.matches(tooFew, helper.getLevel()), "Two ingots are not enough for a katana");

        // The blueprint decides the recipe, not the ingredients.
        ForgingInput wrongBlueprint = new ForgingInput(new ItemStack(Items.STICK),
                new ItemStack(ModItems.TAMAHAGANE_INGOT.get(), 3),
                new ItemStack(ModItems.SILK_CLOTH.get()),
                new ItemStack(ModItems.YOROI_BLUEPRINT.get()));
        // Same stick, 3 ingots and silk that would forge a katana, but the yoroi blueprint in the
        // fourth slot must make the katana recipe reject it.
        helper.assertFalse(recipe.matches(wrongBlueprint, helper.getLevel()),
                "The yoroi blueprint does not forge a katana");
        helper.succeed();
    }

    /**
     * Fills the three material slots with exactly one katana's worth: 3 tamahagane ingots, 1 silk
     * cloth, 1 stick.
     */
    private static void loadKatanaMaterials(ItemStackHandler items) {
        items.setStackInSlot(0, new ItemStack(ModItems.TAMAHAGANE_INGOT.get(), 3));
        items.setStackInSlot(1, new ItemStack(ModItems.SILK_CLOTH.get()));
        items.setStackInSlot(2, new ItemStack(Items.STICK));
    }

    // ── Dummy ───────────────────────────────────────────────────────────

    /** Hits inside the combo timeout count up, a long pause resets the combo. */
    @GameTest(template = "arena")
    public static void dummyCountsCombosAndResets(GameTestHelper helper) {
        // placeDummy returns the block entity of the lower half, which these tests read for the
        // hit counts.
        TatamiDummyBlockEntity dummy = placeDummy(helper, new BlockPos(5, 2, 5));

        // Three hits in the same tick, all well inside any combo timeout: 4 + 6 + 3 gives combo 3,
        // combo damage 13 and best hit 6.
        dummy.registerHit(4f, false, 0f);
        dummy.registerHit(6f, true, 0f);
        dummy.registerHit(3f, false, 0f);
        helper.assertTrue(dummy.combo() == 3, "Three quick hits make a 3 hit combo");
        // Float sums are compared with a 0.01 tolerance rather than with ==.
        helper.assertTrue(Math.abs(dummy.comboDamage() - 13f) < 0.01f, "Combo damage adds up the hits");
        helper.assertTrue(dummy.bestHit() == 6f && dummy.hits().size() == 3,
                "The dummy keeps the best hit and the floating numbers");

        // After 45 ticks with no hits the test expects the combo to start over at 1, so the
        // dummy's combo timeout has to be shorter than 45 ticks.
        helper.runAfterDelay(45, () -> {
            dummy.registerHit(2f, false, 0f);
            helper.assertTrue(dummy.combo() == 1, "A pause longer than the combo timeout starts a new combo");
            // The best hit of 6 from the first combo must still be there after the reset, while
            // combo and combo damage start again.
            helper.assertTrue(dummy.bestHit() == 6f, "The best hit survives the reset");
            helper.succeed();
        });
    }

    /** A strike on EITHER block of the dummy reaches it, strikes out of reach do not. */
    @GameTest(template = "arena")
    public static void dummyTakesStrikesOnEitherHalf(GameTestHelper helper) {
        // The dummy covers (5,2,5) and the block above it at (5,3,5).
        BlockPos lower = new BlockPos(5, 2, 5);
        TatamiDummyBlockEntity dummy = placeDummy(helper, lower);
        // Yaw 180 faces north, toward smaller z, so this player at z 7.0 looks at the dummy 1.5
        // blocks ahead.
        ServerPlayer player = samurai(helper, 5.5, 7.0, 180f);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.KATANA.get()));

        // Strike aimed at the TOP half.
        TatamiDummyBlockEntity.handleStrike(player, helper.absolutePos(lower.above()));
        helper.assertTrue(dummy.combo() == 1 && dummy.bestHit() > 0f,
                "A strike on the upper half reaches the dummy");

        // A player across the arena is out of reach.
        ServerPlayer far = samurai(helper, 20.5, 20.5, 0f);
        TatamiDummyBlockEntity.handleStrike(far, helper.absolutePos(lower));
        // The combo stays at 1 from the first strike, proving the far strike was refused.
        helper.assertTrue(dummy.combo() == 1, "Strikes from across the arena are rejected");

        // Both mock players are removed before the test succeeds.
        done(helper, player, far);
    }

    /** Arrows and shuriken count as hits on the dummy. */
    @GameTest(template = "arena", timeoutTicks = 60)
    public static void dummyCountsArrowsAndShuriken(GameTestHelper helper) {
        BlockPos lower = new BlockPos(5, 2, 5);
        TatamiDummyBlockEntity dummy = placeDummy(helper, lower);
        var level = helper.getLevel();
        // Height 3.4 relative lies inside the upper half (y 3 to 4), the aim point for both
        // projectiles.
        Vec3 center = helper.absoluteVec(new Vec3(5.5, 3.4, 5.5));

        Arrow arrow = new Arrow(EntityType.ARROW, level);
        Vec3 start = helper.absoluteVec(new Vec3(5.5, 3.4, 12.5));
        arrow.setPos(start);
        // The direction is the vector from start to center, 7 blocks along z; speed 2 and
        // inaccuracy 0 send the arrow straight at the dummy.
        arrow.shoot(center.x - start.x, center.y - start.y, center.z - start.z, 2f, 0f);
        level.addFreshEntity(arrow);

        // The shuriken comes from 7 blocks east at speed 2.5, so the two projectiles arrive from
        // different sides.
        ShurikenEntity star = new ShurikenEntity(ModEntities.SHURIKEN.get(), level);
        Vec3 start2 = helper.absoluteVec(new Vec3(12.5, 3.4, 5.5));
        star.setPos(start2);
        star.shoot(center.x - start2.x, center.y - start2.y, center.z - start2.z, 2.5f, 0f);
        level.addFreshEntity(star);

        // The combo reaching 2 means each projectile counted once; the message carries the current
        // combo, and the 60 tick timeout bounds the wait.
        helper.succeedWhen(() -> helper.assertTrue(dummy.combo() == 2,
                "The arrow and the shuriken should each count as a hit (combo " + dummy.combo() + ")"));
    }

    /** Places both halves of a dummy. */
    private static TatamiDummyBlockEntity placeDummy(GameTestHelper helper, BlockPos lower) {
        // Both halves come from the same default state and differ only in HALF; the lower half is
        // placed first and the upper one directly above it.
        BlockState state = ModBlocks.TATAMI_DUMMY.get().defaultBlockState();
        helper.setBlock(lower, state.setValue(TatamiDummyBlock.HALF, DoubleBlockHalf.LOWER));
        helper.setBlock(lower.above(), state.setValue(TatamiDummyBlock.HALF, DoubleBlockHalf.UPPER));
        return (TatamiDummyBlockEntity) helper.getBlockEntity(lower);
    }

    // ── Dodge & parkour ─────────────────────────────────────────────────

    /** i-frames make melee whiff while arrows still hit, and the flip expires in time. */
    @GameTest(template = "arena")
    public static void flipDodgesMeleeButNotArrows(GameTestHelper helper) {
        // Yaw 0 faces south, toward larger z; the zombie at (6,2,8) stands just in front of the
        // player.
        ServerPlayer player = samurai(helper, 6.5, 6.5, 0f);
        Zombie zombie = helper.spawnWithNoFreeWill(EntityType.ZOMBIE, 6, 2, 8);
        DamageSources damage = helper.getLevel().damageSources();

        // The flip is handled at once on the server, so the hurt call on the next line already
        // falls inside its i-frames.
        ParkourServer.handle(player, ParkourAction.SIDE_FLIP_LEFT, 0f);
        // hurt returns false when the damage is not applied, which is what the flip must cause for
        // a melee source.
        helper.assertFalse(player.hurt(damage.mobAttack(zombie), 4f),
                "A flip's i-frames make melee whiff");
        helper.assertTrue(player.getHealth() == player.getMaxHealth(),
                "The dodged blow does no damage");

        // Projectiles still land mid-flip.
        Arrow arrow = new Arrow(EntityType.ARROW, helper.getLevel());
        // An arrow damage source must still return true during the same flip.
        helper.assertTrue(player.hurt(damage.arrow(arrow, zombie), 2f),
                "Arrows still hit during a flip");

        // The arrow hit starts the vanilla hurt cooldown; clearing it makes sure the next hurt is
        // judged only by the flip's window and not by that cooldown.
        player.invulnerableTime = 0;
        // Advancing tickCount by 8 moves the player past the flip's window, so the test expects
        // the flip's i-frames to last fewer than 8 ticks.
        player.tickCount += 8; // flip over -> i-frames are gone
        helper.assertTrue(player.hurt(damage.mobAttack(zombie), 4f),
                "Melee lands again once the i-frames end");
        done(helper, player);
    }

    /** Flips go on cooldown, and only accepted flips train agility. */
    @GameTest(template = "arena")
    public static void flipsHaveCooldownAndTrainAgility(GameTestHelper helper) {
        ServerPlayer player = samurai(helper, 6.5, 6.5, 0f);
        CombatState state = CombatState.of(player);
        SamuraiStats stats = SamuraiProgress.stats(player);

        // A fresh player can flip, so this BACKFLIP is accepted and sets the cooldown read next.
        ParkourServer.handle(player, ParkourAction.BACKFLIP, 0f);
        int nextFlip = state.nextDodgeTick;
        // The cooldown end is expected to be the current tick plus dodgeCooldown(player); with
        // tickCount 100 from samurai() and a cooldown of, say, 15, that is tick 115.
        helper.assertTrue(nextFlip == player.tickCount + ParkourServer.dodgeCooldown(player),
                "A flip starts the dodge cooldown");

        // tickCount has not moved, so this flip falls inside the cooldown and must leave
        // nextDodgeTick as it was.
        ParkourServer.handle(player, ParkourAction.SIDE_FLIP_RIGHT, 0f);
        helper.assertTrue(state.nextDodgeTick == nextFlip, "A second flip inside the cooldown is ignored");
        // Agility xp must equal the backflip's xp alone; the refused flip adds nothing.
        helper.assertTrue(stats.agilityXp() == ParkourAction.BACKFLIP.agilityXp,
                "Only the accepted flip trains agility");

        // Once the cooldown ends the next flip is accepted again.
        player.tickCount = nextFlip;
        ParkourServer.handle(player, ParkourAction.SIDE_FLIP_RIGHT, 0f);
        // Both accepted flips count: the backflip's xp plus the right side flip's xp.
        helper.assertTrue(stats.agilityXp() == ParkourAction.BACKFLIP.agilityXp
                        + ParkourAction.SIDE_FLIP_RIGHT.agilityXp,
                "The flip after the cooldown counts");
        done(helper, player);
    }

    /** A timed roll cuts fall damage AND opens an evasion window. */
    @GameTest(template = "arena")
    public static void combatRollCutsFallDamage(GameTestHelper helper) {
        // Three players on the same row, 8 and 6 blocks apart, get the same 12 block fall in
        // different roll timings.
        ServerPlayer roller = samurai(helper, 4.5, 4.5, 0f);
        ServerPlayer faller = samurai(helper, 12.5, 4.5, 0f);
        ServerPlayer early = samurai(helper, 18.5, 4.5, 0f);
        var fall = helper.getLevel().damageSources().fall();

        // Roller presses roll shortly before fall damage lands, early-bird rolls long
        // before the ground, faller does nothing.
        ParkourServer.handle(roller, ParkourAction.ROLL_REQUEST, 0f);
        roller.tickCount += 5;
        // The early player presses roll and then 24 ticks pass, which the test expects to be past
        // the roll window.
        ParkourServer.handle(early, ParkourAction.ROLL_REQUEST, 0f);
        early.tickCount += 24;

        // A fall distance of 12 with multiplier 1; vanilla fall damage takes the distance less the
        // safe 3 blocks, about 9 points, and the check below only asks for at least 8.
        roller.causeFallDamage(12f, 1f, fall);
        faller.causeFallDamage(12f, 1f, fall);
        early.causeFallDamage(12f, 1f, fall);

        float rolledHit = roller.getMaxHealth() - roller.getHealth();
        float plainHit = faller.getMaxHealth() - faller.getHealth();
        float earlyHit = early.getMaxHealth() - early.getHealth();
        // The roll's damage multiplier comes from config. The bound rounds up: with a multiplier
        // of 0.5 and a plain hit of 9, 9 * 0.5 = 4.5 rounds up to 5, so a rolled hit up to 5.01
        // passes.
        float multiplier = (float) SamuraiConfig.number(SamuraiConfig.ROLL_DAMAGE_MULTIPLIER);
        helper.assertTrue(plainHit >= 8f, "A 12 block fall should hurt (" + plainHit + ")");
        helper.assertTrue(rolledHit > 0f && rolledHit <= Math.ceil(plainHit * multiplier) + 0.01f,
                "A timed combat roll cuts the fall damage (" + rolledHit + " vs " + plainHit + ")");
        // Exact equality: the early roll must leave the fall damage fully unchanged.
        helper.assertTrue(earlyHit == plainHit,
                "A roll pressed long before landing does nothing (" + earlyHit + ")");

        // The roll also leaves a moment of evasion.
        helper.assertTrue(CombatState.of(roller).dodgeUntilTick > roller.tickCount,
                "Rolling out of a fall leaves a moment of evasion");
        done(helper, roller, faller, early);
    }

    /** Agility raises the climb height: 30 * level^2 xp per level, relics included. */
    @GameTest(template = "arena")
    public static void agilityRaisesClimbHeight(GameTestHelper helper) {
        ServerPlayer player = samurai(helper, 6.5, 6.5, 0f);
        // The base climb height comes from config; a new player with no agility must climb exactly
        // that.
        int base = SamuraiConfig.integer(SamuraiConfig.BASE_CLIMB_HEIGHT);
        helper.assertTrue(SamuraiProgress.climbHeight(player) == base, "Novices climb the base height");

        // The level curve: xpForLevel(5) == 30 * 25.
        helper.assertTrue(SamuraiStats.levelFor(SamuraiStats.xpForLevel(5)) == 5
                        && SamuraiStats.levelFor(SamuraiStats.xpForLevel(5) - 1) == 4,
                "Agility levels follow 30 * level^2 xp");

        // Level 6 gains nothing; the bonus arrives with level 8.
        SamuraiProgress.addAgility(player, SamuraiStats.xpForLevel(6));
        helper.assertTrue(SamuraiProgress.agilityLevel(player) == 6
                        && SamuraiProgress.climbHeight(player) == base,
                "Agility 6 does not climb higher yet");

        // The magatama in the first relic slot: +2 levels.
        SamuraiProgress.gear(player).setStackInSlot(0, new ItemStack(ModItems.MAGATAMA_JEWEL.get()));
        helper.assertTrue(SamuraiProgress.agilityLevel(player) == 8, "The magatama adds two agility levels");
        // At effective level 8 the climb height is base + 1.
        helper.assertTrue(SamuraiProgress.climbHeight(player) == base + 1,
                "Agility 8 climbs one block higher");

        // And dodging gets quicker on the same curve.
        helper.assertTrue(ParkourServer.dodgeCooldown(player) == 12,
                "Agility shortens the flip cooldown");
        done(helper, player);
    }

    /** Without the verdant set, the dash does nothing. */
    @GameTest(template = "arena")
    public static void natureDashNeedsVerdantSet(GameTestHelper helper) {
        // The Verdant Forest set is not worn yet.
        ServerPlayer player = samurai(helper, 6.5, 6.5, 0f);
        CombatState state = CombatState.of(player);

        ParkourServer.handle(player, ParkourAction.NATURE_DASH, 0f);
        // nextDashTick still at its default 0 shows the dash was refused.
        helper.assertTrue(state.nextDashTick == 0, "No dash without the Verdant Forest yoroi");

        // With all four Verdant pieces worn the same request is accepted.
        wear(player, ArmorSet.VERDANT_FOREST);
        ParkourServer.handle(player, ParkourAction.NATURE_DASH, 0f);
        // A 40 tick cooldown from the current tick, and the dash also sets a dodge window past the
        // current tick.
        helper.assertTrue(state.nextDashTick == player.tickCount + 40, "The Verdant yoroi dashes");
        helper.assertTrue(state.dodgeUntilTick > player.tickCount, "The dash also dodges");
        done(helper, player);
    }

    // ── Guard & parry ───────────────────────────────────────────────────

    /** Raising the katana inside the window turns an incoming blow into a stagger. */
    @GameTest(template = "arena")
    public static void katanaPerfectParryStaggers(GameTestHelper helper) {
        // The zombie stands just south of the player, whom yaw 0 faces.
        ServerPlayer player = samurai(helper, 6.5, 6.5, 0f);
        Zombie zombie = helper.spawnWithNoFreeWill(EntityType.ZOMBIE, 6, 2, 8);

        // raiseGuard uses the katana, so the guard begins on the current tick.
        raiseGuard(player, ModItems.KATANA.get());
        helper.assertTrue(player.isUsingItem(), "Right click raises the katana guard");

        // The blow lands on the same tick the guard was raised, well inside the parry window.
        boolean hurt = player.hurt(helper.getLevel().damageSources().mobAttack(zombie), 6f);
        helper.assertFalse(hurt, "A guard raised inside the parry window negates the blow");
        // A stagger means both slowness and weakness on the attacker.
        helper.assertTrue(zombie.hasEffect(MobEffects.MOVEMENT_SLOWDOWN)
                        && zombie.hasEffect(MobEffects.WEAKNESS),
                "The parried attacker staggers");
        done(helper, player);
    }

    /** A late guard only softens the blow, and only if it was frontal. */
    @GameTest(template = "arena")
    public static void lateGuardOnlySoftensFrontalBlows(GameTestHelper helper) {
        // Two players 10 blocks apart: one guards, the other takes the same blow open, to give the
        // reference damage.
        ServerPlayer guarded = samurai(helper, 4.5, 6.5, 0f);
        ServerPlayer open = samurai(helper, 14.5, 6.5, 0f);
        // Zombies south of both players: directly in front
        // (yaw 0 faces south).
        Zombie front = helper.spawnWithNoFreeWill(EntityType.ZOMBIE, 4, 2, 8);
        Zombie other = helper.spawnWithNoFreeWill(EntityType.ZOMBIE, 14, 2, 8);
        Zombie behind = helper.spawnWithNoFreeWill(EntityType.ZOMBIE, 4, 2, 4);
        DamageSources damage = helper.getLevel().damageSources();

        raiseGuard(guarded, ModItems.KATANA.get());
        // Make the start of this guard "too late to parry".
        CombatState.of(guarded).guardStartTick -= SamuraiConfig.integer(SamuraiConfig.PARRY_WINDOW) + 5;
        guarded.hurt(damage.mobAttack(front), 10f);
        open.hurt(damage.mobAttack(other), 10f);
        // Damage taken is read as max health minus current health; both players start at full
        // health.
        float blockedDmg = guarded.getMaxHealth() - guarded.getHealth();
        float fullDmg = open.getMaxHealth() - open.getHealth();
        // The guarded player must take 40% of what the open player took, within 0.05: a full hit
        // of 10 should leave 4.
        helper.assertTrue(fullDmg > 0f && Math.abs(blockedDmg - fullDmg * 0.4f) < 0.05f,
                "A late katana guard stops 60% of a frontal blow ("
                        + blockedDmg + " of " + fullDmg + ")");

        // A blow from behind the same guard connects in full.
        guarded.invulnerableTime = 0;
        float before = guarded.getHealth();
        guarded.hurt(damage.mobAttack(behind), 4f);
        // All 4 points must land, so the guard does nothing against a blow from behind.
        helper.assertTrue(Math.abs((before - guarded.getHealth()) - 4f) < 0.05f,
                "The guard does not cover the back");
        done(helper, guarded, open);
    }

    /** On time with the jitte, the attacker's weapon hits the ground. */
    @GameTest(template = "arena")
    public static void jitteParryDisarmsAttacker(GameTestHelper helper) {
        ServerPlayer player = samurai(helper, 6.5, 6.5, 0f);
        Zombie zombie = helper.spawnWithNoFreeWill(EntityType.ZOMBIE, 6, 2, 8);
        // The sword is the item the jitte parry has to knock out of the zombie's hand.
        zombie.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));

        raiseGuard(player, ModItems.JITTE.get());
        boolean hurt = player.hurt(helper.getLevel().damageSources().mobAttack(zombie), 5f);
        helper.assertFalse(hurt, "A perfect jitte parry negates the blow");
        helper.assertTrue(zombie.getMainHandItem().isEmpty(), "The jitte hooks the sword out of the zombie's hand");

        // Searches 3 blocks around the zombie for dropped iron swords; exactly one must exist.
        List<ItemEntity> drops = helper.getLevel().getEntitiesOfClass(ItemEntity.class,
                zombie.getBoundingBox().inflate(3d), e -> e.getItem().is(Items.IRON_SWORD));
        helper.assertTrue(drops.size() == 1, "The sword drops to the ground");
        done(helper, player);
    }

    /** The draw from the saya is the iaijutsu, the second strike is not. */
    @GameTest(template = "arena")
    public static void iaijutsuDrawStrikesHarder(GameTestHelper helper) {
        ServerPlayer player = samurai(helper, 6.5, 6.5, 0f);
        // Gear slot 3 is the sheath slot that holds the saya.
        SamuraiProgress.gear(player).setStackInSlot(3, new ItemStack(ModItems.KATANA_SAYA.get()));
        // The draw is seen as a switch of the held item between two ticks: a stick on the first,
        // the katana on the second.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.STICK));
        tick(player); // something else in hand first
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.KATANA.get()));
        tick(player); // the draw is noticed

        CombatState state = CombatState.of(player);
        // tick() does not advance tickCount, so the priming tick must equal the current tickCount.
        helper.assertTrue(state.iaiPrimedTick == player.tickCount,
                "Drawing a katana from the saya primes iaijutsu");

        // The draw hits harder, the second strike does not.
        IronGolem golem = helper.spawnWithNoFreeWill(EntityType.IRON_GOLEM, 6, 2, 8);
        DamageSource attack = helper.getLevel().damageSources().playerAttack(player);
        float start1 = golem.getHealth();
        golem.hurt(attack, 4f);
        float drawDamage = start1 - golem.getHealth();
        // Clearing the golem's hurt cooldown lets the second blow apply in full.
        golem.invulnerableTime = 0;
        float start2 = golem.getHealth();
        golem.hurt(attack, 4f);
        float secondDamage = start2 - golem.getHealth();

        // The first strike must deal 4 * iaiBonus, with the bonus above 1: a bonus of 1.5 would
        // give 6 points, while the second strike must give plain 4.
        helper.assertTrue(Math.abs(drawDamage - 4f * state.iaiBonus) < 0.01f && state.iaiBonus > 1f,
                "The draw strike is multiplied (" + drawDamage + ", bonus " + state.iaiBonus + ")");
        helper.assertTrue(Math.abs(secondDamage - 4f) < 0.01f,
                "Only the first strike after the draw is empowered (" + secondDamage + ")");
        done(helper, player);
    }

    /** The fully charged smash staggers and shockwaves the crowd around the target. */
    @GameTest(template = "arena")
    public static void kanaboSmashBruisesTheCrowd(GameTestHelper helper) {
        ServerPlayer player = samurai(helper, 6.5, 6.5, 0f);
        // The target is 1.5 blocks in front; beside stands 2 blocks east of the target, far 8
        // blocks south of it.
        ItemStack kanabo = new ItemStack(ModItems.KANABO.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, kanabo);
        Zombie target = helper.spawnWithNoFreeWill(EntityType.ZOMBIE, 6, 2, 8);
        Zombie beside = helper.spawnWithNoFreeWill(EntityType.ZOMBIE, 8, 2, 8);   // 2 blocks away
        Zombie far = helper.spawnWithNoFreeWill(EntityType.ZOMBIE, 6, 2, 16);     // out of reach

        // Call the hurtEnemy hook directly with a fully charged swing.
        CombatState.of(player).lastAttackStrength = 1f;
        kanabo.getItem().hurtEnemy(kanabo, target, player);

        // Beside must be hurt by the shockwave, far must keep full health, and the target must be
        // slowed.
        helper.assertTrue(beside.getHealth() < beside.getMaxHealth(), "The shockwave bruises mobs next to the target");
        helper.assertTrue(far.getHealth() == far.getMaxHealth(), "Mobs 8 blocks away are safe");
        helper.assertTrue(target.hasEffect(MobEffects.MOVEMENT_SLOWDOWN), "A full smash slows the target");
        done(helper, player);
    }

    /** The polearm sweep cuts the ring around and in front, not behind. */
    @GameTest(template = "arena")
    public static void naginataSweepsWideArc(GameTestHelper helper) {
        // The naginata tests hit the target straight ahead and must not reach behind.
        ServerPlayer player = samurai(helper, 8.5, 6.5, 0f); // facing south (+Z)
        ItemStack naginata = new ItemStack(ModItems.NAGINATA.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, naginata);
        Zombie target = helper.spawnWithNoFreeWill(EntityType.ZOMBIE, 8, 2, 8);      // straight ahead
        // Flank stands 2 blocks east and 1 block north of the target, still ahead of the wielder;
        // behind is 2.5 blocks north of the wielder.
        Zombie flank = helper.spawnWithNoFreeWill(EntityType.ZOMBIE, 10, 2, 7);      // on the arc
        Zombie behind = helper.spawnWithNoFreeWill(EntityType.ZOMBIE, 8, 2, 4);      // behind the wielder

        // A full charge, as in the kanabo test, set by hand since hurtEnemy is called directly.
        CombatState.of(player).lastAttackStrength = 1f;
        naginata.getItem().hurtEnemy(naginata, target, player);

        helper.assertTrue(flank.getHealth() < flank.getMaxHealth(), "The sweep cuts the flanking zombie");
        helper.assertTrue(behind.getHealth() == behind.getMaxHealth(), "The sweep does not reach behind the wielder");
        done(helper, player);
    }

    /** A sneaking throw becomes a fan of shuriken, and none leaves an arrow stub. */
    @GameTest(template = "arena", timeoutTicks = 60)
    public static void shurikenFanHitsWithoutStubs(GameTestHelper helper) {
        // The golem stands about 8.5 blocks south, straight ahead of the player.
        ServerPlayer player = samurai(helper, 8.5, 3.5, 0f);
        IronGolem golem = helper.spawnWithNoFreeWill(EntityType.IRON_GOLEM, 8, 2, 12);
        ItemStack stars = new ItemStack(ModItems.SHURIKEN.get(), 5);
        player.setItemInHand(InteractionHand.MAIN_HAND, stars);

        // Sneaking turns the throw into a fan: of the 5 stars, 3 are thrown and 2 stay in hand.
        player.setShiftKeyDown(true);
        player.getMainHandItem().use(helper.getLevel(), player, InteractionHand.MAIN_HAND);
        helper.assertTrue(player.getMainHandItem().getCount() == 2, "Sneaking throws a fan of three stars");
        // Right after the throw, exactly 3 shuriken must be within 4 blocks of the player.
        helper.assertTrue(helper.getLevel().getEntitiesOfClass(ShurikenEntity.class,
                player.getBoundingBox().inflate(4d)).size() == 3, "Three shuriken are in flight");

        // cleanup sits after the assertions, so it runs only on the tick they all pass, just
        // before the framework marks the test passed.
        helper.succeedWhen(() -> {
            helper.assertTrue(golem.getHealth() < golem.getMaxHealth(), "The shuriken should hit the golem");
            // getArrowCount counts arrows stuck in an entity; it must stay 0 after shuriken hits.
            helper.assertTrue(golem.getArrowCount() == 0, "Shuriken leave no arrow stubs");
            cleanup(helper, player);
        });
    }

    /** Holding the yumi to a full draw looses a power arrow a bow never gets. */
    @GameTest(template = "arena")
    public static void yumiFullDrawShootsHeavyArrow(GameTestHelper helper) {
        // The draw formula: 30 ticks is full power, a bow's 20 tick draw is not.
        helper.assertTrue(YumiBowItem.yumiPower(30) == 1f, "30 ticks is a full yumi draw");
        // Vanilla bows reach full power after 20 ticks; the yumi must still be below full power
        // there.
        helper.assertTrue(YumiBowItem.yumiPower(20) < 1f,
                "A vanilla bow's full draw is not enough for the yumi");

        ServerPlayer player = samurai(helper, 8.5, 3.5, 0f);
        ItemStack yumi = new ItemStack(ModItems.YUMI.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, yumi);
        // Four arrows, so the check below can see exactly one spent.
        player.getInventory().add(new ItemStack(Items.ARROW, 4));

        // use starts the draw; releaseUsing then receives the remaining use time.
        yumi.use(helper.getLevel(), player, InteractionHand.MAIN_HAND);
        helper.assertTrue(player.isUsingItem(), "Right click draws the yumi");
        // The remaining time passed is the full use duration minus 30, which counts as a 30 tick
        // draw, the yumi's full power.
        yumi.releaseUsing(helper.getLevel(), player, yumi.getUseDuration(player) - 30);

        List<Arrow> arrows = helper.getLevel()
                .getEntitiesOfClass(Arrow.class,
                        player.getBoundingBox().inflate(5d));
        helper.assertTrue(arrows.size() == 1, "A full draw looses one arrow (" + arrows.size() + ")");
        var arrow = arrows.get(0);
        // Vanilla arrow base damage is 2.0, so the yumi arrow must read 2.6 and be a critical
        // arrow.
        helper.assertTrue(Math.abs(Compat.baseDamage(arrow) - 2. * 1.3) < 0.01 && arrow.isCritArrow(),
                "Yumi arrows hit 30% harder (" + arrow.getBaseDamage() + ")");
        // A vanilla bow at full power launches at 3.0; the yumi arrow must move faster than 3.3.
        helper.assertTrue(arrow.getDeltaMovement().length() > 3.3,
                "Yumi arrows fly faster than bow arrows");
        helper.assertTrue(player.getInventory().countItem(Items.ARROW) == 3, "The shot uses one arrow");
        done(helper, player);
    }

    /** Puts the weapon in the main hand and raises it. */
    private static void raiseGuard(ServerPlayer player, Item weapon) {
        // A new stack each time, so earlier use of the hand does not carry over.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(weapon));
        // Calling use is what a right click does; for the katana and jitte it begins the guard the
        // tests rely on.
        player.getMainHandItem().use(player.level(), player, InteractionHand.MAIN_HAND);
    }

    // ── Set bonuses ─────────────────────────────────────────────────────

    /** Each full set grants its power; a mixed set grants nothing. */
    @GameTest(template = "arena")
    public static void armorSetsGrantTheirPowers(GameTestHelper helper) {
        // Each set is checked in turn on the same player; switchSet clears effects between sets.
        ServerPlayer player = samurai(helper, 8.5, 8.5, 0f);

        wear(player, ArmorSet.CRIMSON_SHOGUN);
        // The set effects show up after a player tick, so tick() follows each change of armor.
        tick(player);
        helper.assertTrue(player.hasEffect(MobEffects.FIRE_RESISTANCE)
                        && !player.hasEffect(MobEffects.DAMAGE_BOOST),
                "Crimson Shogun: fire resistance, no rage at full health");
        // 6 out of 20 is below half health, which must trigger the rage effect.
        player.setHealth(6f); // below half
        tick(player);
        helper.assertTrue(player.hasEffect(MobEffects.DAMAGE_BOOST),
                "Crimson Shogun rages below half health");
        // Health back to full so the following checks start clean.
        player.setHealth(player.getMaxHealth());

        switchSet(player, ArmorSet.AZURE_DAIMYO);
        helper.assertTrue(player.hasEffect(MobEffects.MOVEMENT_SPEED)
                        && player.hasEffect(MobEffects.WATER_BREATHING),
                "Azure Daimyo: speed and water breathing");

        switchSet(player, ArmorSet.OBSIDIAN_SHADOW);
        helper.assertTrue(player.hasEffect(MobEffects.NIGHT_VISION)
                        && !player.hasEffect(MobEffects.INVISIBILITY),
                "Obsidian Shadow: night vision");
        // The Obsidian set adds invisibility only while sneaking; sneaking is turned off again
        // after the check.
        player.setShiftKeyDown(true);
        tick(player);
        helper.assertTrue(player.hasEffect(MobEffects.INVISIBILITY),
                "Obsidian Shadow turns invisible while sneaking");
        player.setShiftKeyDown(false);

        switchSet(player, ArmorSet.GOLDEN_SUN);
        helper.assertTrue(player.hasEffect(MobEffects.REGENERATION), "Golden Sun: regeneration");

        switchSet(player, ArmorSet.VERDANT_FOREST);
        // addEffect returns false when the effect is refused, which is how the poison immunity
        // shows.
        helper.assertFalse(player.addEffect(new MobEffectInstance(MobEffects.POISON, 200)),
                "Verdant Forest wearers shrug off poison");

        // Partial sets grant nothing.
        player.setItemSlot(EquipmentSlot.HEAD,
                new ItemStack(ModItems.armor(ArmorSet.CRIMSON_SHOGUN, ArmorItem.Type.HELMET)));
        // Clearing effects first means anything found after the tick would have to come from a set
        // bonus.
        player.removeAllEffects();
        tick(player);
        helper.assertTrue(player.getActiveEffects().isEmpty(),
                "A mixed set grants no set bonus");
        done(helper, player);
    }

    /** The shogun strikes harder the closer to death the samurai is. */
    @GameTest(template = "arena")
    public static void crimsonRageHitsHarderWhenWounded(GameTestHelper helper) {
        ServerPlayer player = samurai(helper, 8.5, 8.5, 0f);
        wear(player, ArmorSet.CRIMSON_SHOGUN);
        // The golem stands 2.5 blocks in front and takes two 10 point blows.
        IronGolem golem = helper.spawnWithNoFreeWill(EntityType.IRON_GOLEM, 8, 2, 11);
        DamageSource attack = helper.getLevel().damageSources().playerAttack(player);

        float start1 = golem.getHealth();
        golem.hurt(attack, 10f);
        float healthyDamage = start1 - golem.getHealth();

        // 5 of a default 20 max health is 25%.
        player.setHealth(5f); // 25%
        golem.invulnerableTime = 0;
        float start2 = golem.getHealth();
        golem.hurt(attack, 10f);
        float rageDamage = start2 - golem.getHealth();

        helper.assertTrue(Math.abs(healthyDamage - 10f) < 0.01f,
                "No rage bonus at full health (" + healthyDamage + ")");
        // At 25% health the blow must deal 10 * 1.45 = 14.5.
        helper.assertTrue(Math.abs(rageDamage - 10f * 1.45f) < 0.01f,
                "At 25% health the shogun hits 45% harder (" + rageDamage + ")");
        done(helper, player);
    }

    /** The thunder gives back when the samurai is struck, on a chance. */
    @GameTest(template = "arena")
    public static void azureDaimyoCountersWithLightning(GameTestHelper helper) {
        ServerPlayer player = samurai(helper, 8.5, 8.5, 0f);
        wear(player, ArmorSet.AZURE_DAIMYO);
        // The zombie has no free will, so any damage it takes can only come from the lightning
        // counter.
        Zombie zombie = helper.spawnWithNoFreeWill(EntityType.ZOMBIE, 8, 2, 10);
        DamageSource blow = helper.getLevel().damageSources().mobAttack(zombie);

        // The counter is a roll per blow: strike up to 60 times until it answers.
        boolean struck = false;
        // Each pass clears the hurt cooldown so every blow lands, and refills health so the player
        // never dies; the loop ends early once the zombie is hurt.
        for (int i = 0; i < 60 && !struck; i++) {
            player.invulnerableTime = 0;
            player.hurt(blow, 1f);
            player.setHealth(player.getMaxHealth());
            struck = zombie.getHealth() < zombie.getMaxHealth();
        }
        helper.assertTrue(struck, "Lightning should answer at least one of 60 melee blows");
        done(helper, player);
    }

    /** The pulse sears the dead near the samurai and leaves the living alone. */
    @GameTest(template = "arena")
    public static void goldenSunPulseSearsUndead(GameTestHelper helper) {
        ServerPlayer player = samurai(helper, 8.5, 8.5, 0f);
        wear(player, ArmorSet.GOLDEN_SUN);
        // Near stands 3 blocks away, far 12 blocks away, and the pig 3 blocks east as a living
        // mob.
        Zombie near = helper.spawnWithNoFreeWill(EntityType.ZOMBIE, 8, 2, 11);   // 3 blocks
        Zombie far = helper.spawnWithNoFreeWill(EntityType.ZOMBIE, 8, 2, 20);    // out of range
        Pig pig = helper.spawnWithNoFreeWill(EntityType.PIG, 11, 2, 8);          // living

        // The pulse runs on a timer kept in CombatState; setting it to 119 makes the next tick a
        // pulse tick without waiting.
        CombatState.of(player).armorTimer = 119; // next tick is a pulse tick
        tick(player);

        // The nearby zombie must be both hurt and burning.
        helper.assertTrue(near.getHealth() < near.getMaxHealth() && near.isOnFire(),
                "The holy pulse burns nearby undead");
        helper.assertTrue(far.getHealth() == far.getMaxHealth(), "Undead outside the pulse radius are untouched");
        helper.assertTrue(pig.getHealth() == pig.getMaxHealth(), "The pulse spares the living");
        done(helper, player);
    }

    /** Puts a full set on the samurai. */
    private static void wear(ServerPlayer player, ArmorSet set) {
        // All four slots get pieces of the same set; the set bonus tests need every slot filled.
        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.armor(set, ArmorItem.Type.HELMET)));
        player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.armor(set, ArmorItem.Type.CHESTPLATE)));
        player.setItemSlot(EquipmentSlot.LEGS, new ItemStack(ModItems.armor(set, ArmorItem.Type.LEGGINGS)));
        player.setItemSlot(EquipmentSlot.FEET, new ItemStack(ModItems.armor(set, ArmorItem.Type.BOOTS)));
    }

    /**
     * Effects are cleared before the new set goes on and the tick runs, so the effects checked
     * next can only come from the new set.
     */
    private static void switchSet(ServerPlayer player, ArmorSet set) {
        player.removeAllEffects();
        wear(player, set);
        tick(player);
    }

    // ── Honor ───────────────────────────────────────────────────────────

    /** Slaying an oni earns honor, murdering a villager costs it, ranks strengthen. */
    @GameTest(template = "arena")
    public static void honorRewardsYokaiSlayersAndShamesVillains(GameTestHelper helper) {
        // Honor starts at 0 for a fresh player.
        ServerPlayer player = samurai(helper, 8.5, 8.5, 0f);
        SamuraiStats stats = SamuraiProgress.stats(player);
        DamageSource damage = helper.getLevel().damageSources().playerAttack(player);

        OniEntity oni = helper.spawnWithNoFreeWill(ModEntities.ONI.get(), 4, 2, 14);
        // 1000 damage kills the oni in one blow, crediting the kill to the player.
        oni.hurt(damage, 1000f);
        helper.assertTrue(stats.honor() == 4, "Slaying an oni earns 4 honor (" + stats.honor() + ")");

        Villager villager = helper.spawnWithNoFreeWill(EntityType.VILLAGER, 14, 2, 14);
        villager.hurt(damage, 1000f);
        // 4 - 10 = -6.
        helper.assertTrue(stats.honor() == -6, "Killing a villager costs 10 honor (" + stats.honor() + ")");
        helper.assertTrue(stats.rank() == SamuraiStats.Rank.RONIN, "Negative honor makes a ronin");

        // Rank titles: 50 honor is a samurai, 150 a hatamoto with an attack bonus.
        stats.setHonor(49);
        SamuraiProgress.addHonor(player, 1, "victory");
        helper.assertTrue(stats.rank() == SamuraiStats.Rank.SAMURAI, "50 honor is the samurai rank");
        // At 150 honor the rank's attack modifier is expected after a player tick; tickCount is
        // set to 200 first, as in the relic test.
        stats.setHonor(150);
        player.tickCount = 200;
        tick(player); // refresh the rank modifiers
        // The modifier is found on the attack damage attribute under the mod's honor_rank_damage
        // id.
        AttributeModifier bonus = player.getAttribute(Attributes.ATTACK_DAMAGE)
                .getModifier(RenneMexMod.id("honor_rank_damage"));
        // The amount is compared to 0.05 within 1e-6.
        helper.assertTrue(bonus != null && Math.abs(bonus.amount() - 0.05) < 1e-6,
                "The hatamoto rank adds 5% attack damage");
        done(helper, player);
    }

    // ── Relics & gear slots ─────────────────────────────────────────────

    /** Relics work from the sakura inventory, are shift-click movable, and tick their effect. */
    @GameTest(template = "arena")
    public static void relicsWorkFromTheSakuraInventory(GameTestHelper helper) {
        ServerPlayer player = samurai(helper, 8.5, 8.5, 0f);
        ItemStack saya = new ItemStack(ModItems.KATANA_SAYA.get());
        ItemStack omamori = new ItemStack(ModItems.OMAMORI_CHARM.get());

        // The slot rules: relics and the sheath take different items.
        helper.assertTrue(SamuraiGear.isValid(3, saya)
                        && !SamuraiGear.isValid(0, saya),
                "Sayas only go in the sheath slot");
        helper.assertTrue(SamuraiGear.isValid(0, omamori)
                        && !SamuraiGear.isValid(3, omamori),
                "Relics only go in relic slots");

        // Copies go into the normal inventory, where they must have no effect.
        player.getInventory().add(omamori.copy());
        player.getInventory().add(saya.copy());
        player.tickCount = 200;
        tick(player);
        // A default player has 20 max health; the omamori in the backpack must not change it.
        helper.assertTrue(player.getMaxHealth() == 20f,
                "A relic in the backpack does nothing");

        // Shift-click the relics into the sakura inventory...
        SamuraiInventoryMenu sakura = new SamuraiInventoryMenu(1, player.getInventory());
        // Shift-clicking each item from its inventory slot into the menu is expected to route it
        // to the right gear slot.
        sakura.quickMoveStack(player, menuSlotOf(sakura, ModItems.OMAMORI_CHARM.get()));
        sakura.quickMoveStack(player, menuSlotOf(sakura, ModItems.KATANA_SAYA.get()));
        SamuraiGear gear = SamuraiProgress.gear(player);
        helper.assertTrue(gear.getStackInSlot(0).is(ModItems.OMAMORI_CHARM.get()),
                "Shift click puts the omamori in the first relic slot");
        helper.assertTrue(gear.sheath().is(ModItems.KATANA_SAYA.get()),
                "Shift click puts the saya in the sheath slot");

        // ...and the equipped omamori ticks up two hearts.
        tick(player);
        helper.assertTrue(player.getMaxHealth() == 24f,
                "The equipped omamori adds two hearts (" + player.getMaxHealth() + ")");

        // Unequipping removes the modifier again.
        gear.setStackInSlot(0, ItemStack.EMPTY);
        tick(player);
        helper.assertTrue(player.getMaxHealth() == 20f, "Removing the relic removes its bonus");
        done(helper, player);
    }

    /**
     * Looks through menu slots 10 to 45, 36 slots, the size of a player's main inventory plus
     * hotbar; the lower slots are skipped. Throws if the item is not found, which fails the test
     * with the item's name.
     */
    private static int menuSlotOf(SamuraiInventoryMenu menu, Item item) {
        for (int i = 10; i < 46; i++) {
            if (menu.getSlot(i).getItem().is(item)) {
                return i;
            }
        }
        throw new IllegalStateException("No " + item + " in the inventory slots");
    }

    // ── Mobs ────────────────────────────────────────────────────────────

    /** The tengu leaps at a distant target and strikes on the way down. */
    @GameTest(template = "arena", timeoutTicks = 160)
    public static void tenguDiveStrikeLandsFromRange(GameTestHelper helper) {
        // The golem at (5,5) and the tengu at (15,15) are 10 blocks apart on x and z, about 14
        // blocks in a straight line.
        IronGolem golem = helper.spawnWithNoFreeWill(EntityType.IRON_GOLEM, 5, 2, 5);
        TenguEntity tengu = helper.spawnWithNoFreeWill(ModEntities.TENGU.get(), 15, 2, 15);
        tengu.setTarget(golem);

        // The goal is built by itself and not added to the tengu's goals; the tick lambda calls
        // canUse, start and tick by hand.
        TenguDiveStrikeGoal dive = new TenguDiveStrikeGoal(tengu);
        // Absolute y of the arena floor level, used to measure how high the tengu rises.
        double floor = helper.absoluteVec(new Vec3(0, 2, 0)).y;
        // One-element arrays let the tick lambda change values that the success check reads.
        boolean[] started = {false};
        double[] peak = {0d};

        // Until the goal starts, canUse is tried every tick; after that the goal is ticked only
        // while canContinueToUse holds, and the highest point above the floor is kept.
        helper.onEachTick(() -> {
            if (!started[0]) {
                if (dive.canUse()) {
                    dive.start();
                    started[0] = true;
                }
                return;
            }
            if (dive.canContinueToUse()) {
                dive.tick();
                peak[0] = Math.max(peak[0], tengu.getY() - floor);
            }
        });

        helper.succeedWhen(() -> {
            helper.assertTrue(started[0], "The tengu should leap at a target 14 blocks away");
            // The tengu must have risen more than 3 blocks above the floor at some point of the
            // dive.
            helper.assertTrue(peak[0] > 3d, "The tengu leaps high before swooping (" + peak[0] + ")");
            helper.assertTrue(golem.getHealth() < golem.getMaxHealth(), "The swoop should strike the golem");
        });
    }

    /** The oni lifts its maul and shakes the ground, hurting the crowd around its foe. */
    @GameTest(template = "arena", timeoutTicks = 200)
    public static void oniSmashShakesTheGround(GameTestHelper helper) {
        // The villager is 3 blocks south of the oni; the pig sits 2 blocks east and 1 block north
        // of the villager.
        var oni = helper.spawnWithNoFreeWill(ModEntities.ONI.get(), 10, 2, 8);
        var villager = helper.spawnWithNoFreeWill(EntityType.VILLAGER, 10, 2, 11);
        var bystander = helper.spawnWithNoFreeWill(EntityType.PIG, 12, 2, 10); // 2 blocks off
        oni.setTarget(villager);

        var smash = new OniSmashGoal(oni);
        boolean[] started = {false};
        // Same driving pattern as the tengu dive: poll canUse until start, then tick while
        // canContinueToUse holds.
        helper.onEachTick(() -> {
            if (!started[0]) {
                if (smash.canUse()) { smash.start(); started[0] = true; }
                return;
            }
            if (smash.canContinueToUse()) smash.tick();
        });

        helper.succeedWhen(() -> {
            helper.assertTrue(started[0], "The oni should wind up a smash at 3 blocks");
            helper.assertTrue(villager.getHealth() < villager.getMaxHealth(),
                    "The smash should hit the villager");
            helper.assertTrue(bystander.getHealth() < bystander.getMaxHealth(),
                    "The shockwave should bruise the pig beside it");
        });
    }

    /** The oni spews flames at a distant target it cannot smash. */
    @GameTest(template = "arena", timeoutTicks = 260)
    public static void oniBreathesFireAtRange(GameTestHelper helper) {
        // The villager stands 8 blocks south of the oni.
        var oni = helper.spawnWithNoFreeWill(ModEntities.ONI.get(), 10, 2, 4);
        var villager = helper.spawnWithNoFreeWill(EntityType.VILLAGER, 10, 2, 12); // 8 blocks away
        oni.setTarget(villager);

        var breath = new OniFlameBreathGoal(oni);
        boolean[] started = {false};
        // The breath goal is driven by hand as the smash goal is.
        helper.onEachTick(() -> {
            if (!started[0]) {
                if (breath.canUse()) { breath.start(); started[0] = true; }
                return;
            }
            if (breath.canContinueToUse()) breath.tick();
        });

        helper.succeedWhen(() -> {
            helper.assertTrue(started[0], "The oni should breathe fire at a target 8 blocks away");
            helper.assertTrue(villager.getHealth() < villager.getMaxHealth()
                            && villager.isOnFire(),
                    "The flames should burn the villager");
        });
    }

    /** A free oni on the arena hunts down the villager it finds. */
    @GameTest(template = "arena", timeoutTicks = 300)
    public static void oniHuntsVillagers(GameTestHelper helper) {
        // helper.spawn keeps the oni's own AI, unlike the no-free-will mobs elsewhere, so its
        // normal goals must find the villager about 8.5 blocks away.
        helper.spawn(ModEntities.ONI.get(), 6, 2, 6);
        var villager = helper.spawnWithNoFreeWill(EntityType.VILLAGER, 12, 2, 12);

        // Passes once the villager is dead or has lost any health.
        helper.succeedWhen(() -> helper.assertTrue(!villager.isAlive()
                        || villager.getHealth() < villager.getMaxHealth(),
                "A free oni should find and attack the villager"));
    }

    /** A kitsune with a target flings foxfire: a real hit with chill, never fire. */
    @GameTest(template = "arena", timeoutTicks = 200)
    public static void kitsuneFoxfireChillsAttacker(GameTestHelper helper) {
        // The husk stands 8 blocks south; a husk does not burn in daylight, so the fire check
        // below isolates the foxfire.
        var kitsune = helper.spawnWithNoFreeWill(ModEntities.KITSUNE.get(), 12, 2, 6);
        var husk = helper.spawnWithNoFreeWill(EntityType.HUSK, 12, 2, 14); // 8 blocks out
        kitsune.setTarget(husk);

        var foxfire = new KitsuneFoxfireGoal(kitsune);
        // canUse is checked once, right away, and the goal starts at once.
        helper.assertTrue(foxfire.canUse(), "A kitsune with a target in range casts foxfire");
        foxfire.start();
        // The goal is ticked every tick without a canContinueToUse check.
        helper.onEachTick(foxfire::tick);

        helper.succeedWhen(() -> {
            helper.assertTrue(husk.hasEffect(MobEffects.MOVEMENT_SLOWDOWN),
                    "Foxfire should chill the husk");
            helper.assertTrue(husk.getHealth() < husk.getMaxHealth()
                            && !husk.isOnFire(),
                    "Foxfire hurts without burning");
        });
    }

    /** Blinking jumps 4-8 blocks away: the kitsune cannot be cornered. */
    @GameTest(template = "arena")
    public static void kitsuneBlinksAway(GameTestHelper helper) {
        var kitsune = helper.spawnWithNoFreeWill(ModEntities.KITSUNE.get(), 12, 2, 12);
        Vec3 before = kitsune.position();
        // blinkAway is called with null and must report that it found a spot.
        helper.assertTrue(kitsune.blinkAway(null), "The kitsune finds a spot to blink to");
        double moved = kitsune.position().distanceTo(before);
        // The accepted range is 3 to 9 blocks, one block wider on each side than the 4 to 8 in the
        // message.
        helper.assertTrue(moved >= 3.0 && moved <= 9.0,
                "Blinks jump 4-8 blocks (" + moved + ")");
        helper.succeed();
    }

    /** Glow berries tame a kitsune: eaten offerings, sitting vigil, then following. */
    @GameTest(template = "arena")
    public static void glowBerriesBefriendKitsune(GameTestHelper helper) {
        // The kitsune stands 1.5 blocks in front of the player.
        ServerPlayer player = samurai(helper, 8.5, 8.5, 0f);
        var kitsune = helper.spawnWithNoFreeWill(ModEntities.KITSUNE.get(), 8, 2, 10);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.GLOW_BERRIES, 64));

        // Taming may take several offerings: feed until it takes.
        int fed = 0;
        // isTame is checked before the count, so feeding stops as soon as it takes; fed++ < 60
        // allows at most 60 offerings, within the 64 berries held.
        while (!kitsune.isTame() && fed++ < 60) {
            kitsune.mobInteract(player, InteractionHand.MAIN_HAND);
        }
        helper.assertTrue(kitsune.isTame() && kitsune.isOwnedBy(player),
                "Glow berries should befriend the kitsune");
        // Right after taming the kitsune is ordered to sit.
        helper.assertTrue(kitsune.isOrderedToSit(), "A new friend sits and waits");
        helper.assertTrue(player.getMainHandItem().getCount() < 64,
                "Each offering is eaten");

        // An empty hand clears the sit order: the kitsune follows its owner.
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        kitsune.mobInteract(player, InteractionHand.MAIN_HAND);
        helper.assertFalse(kitsune.isOrderedToSit(), "Its owner can tell it to follow");
        done(helper, player);
    }

    /** A grand sakura holds its leaves while its trunk stands, and sheds them when cut. */
    @GameTest(template = "arena")
    public static void grandSakuraLeavesHoldWhileTrunkStands(GameTestHelper helper) {
        BlockPos log = new BlockPos(4, 2, 4);
        // The leaf is 6 blocks east and 1 block up from the log.
        BlockPos rim = new BlockPos(10, 3, 4); // six blocks out: the rim of the canopy
        helper.setBlock(log, ModBlocks.SAKURA_LOG.get().defaultBlockState());
        // Distance 7 with persistent false is the state in which vanilla leaves decay on a random
        // tick; the test expects sakura leaves to stay while the trunk stands.
        helper.setBlock(rim, ModBlocks.SAKURA_LEAVES.get().defaultBlockState()
                .setValue(BlockStateProperties.DISTANCE, 7)
                .setValue(BlockStateProperties.PERSISTENT, false));

        var level = helper.getLevel();
        BlockPos rimAbs = helper.absolutePos(rim);
        // A random tick is run directly on the leaf rather than waiting for one.
        level.getBlockState(rimAbs).randomTick(level, rimAbs, level.random);
        helper.assertBlockPresent(ModBlocks.SAKURA_LEAVES.get(), rim);

        // Removing the log and running another random tick must drop the leaf.
        helper.setBlock(log, Blocks.AIR.defaultBlockState());
        level.getBlockState(rimAbs).randomTick(level, rimAbs, level.random);
        helper.assertBlockNotPresent(ModBlocks.SAKURA_LEAVES.get(), rim);
        helper.succeed();
    }

    // ── Structures ──────────────────────────────────────────────────────

    /** The pagoda rises with a hall and a summit loot chest and two tengu guards. */
    @GameTest(template = "pagoda_site", timeoutTicks = 100)
    public static void pagodaRisesWithGuardsAndLoot(GameTestHelper helper) {
        // The pagoda is built into the test area with a fixed seed, so the counts below are
        // repeatable.
        buildStructure(helper, FeudalStructure.Kind.PAGODA);

        // Each chest is matched by its loot table key, so the hall and summit chests are counted
        // apart.
        helper.assertTrue(countChests(helper, FeudalBuilders.PAGODA_HALL_LOOT) == 1,
                "The pagoda hall has one loot chest");
        helper.assertTrue(countChests(helper, FeudalBuilders.PAGODA_SUMMIT_LOOT) == 1,
                "The pagoda summit has one loot chest");
        // Only tengu inside the test's bounds count.
        helper.assertTrue(helper.getLevel().getEntitiesOfClass(TenguEntity.class, helper.getBounds()).size() == 2,
                "Two tengu guard the pagoda");

        // Every roll of the summit loot table holds a forging blueprint.
        LootTable table = helper.getLevel().getServer().reloadableRegistries()
                .getLootTable(FeudalBuilders.PAGODA_SUMMIT_LOOT);
        LootParams params = new LootParams.Builder(helper.getLevel())
                .withParameter(LootContextParams.ORIGIN, helper.getBounds().getCenter())
                .create(LootContextParamSets.CHEST);
        for (int i = 0; i < 20; i++) {
            boolean blueprint = table.getRandomItems(params).stream()
                    .anyMatch(s -> s.is(ModItems.KATANA_BLUEPRINT.get()) || s.is(ModItems.YOROI_BLUEPRINT.get()));
            helper.assertTrue(blueprint, "Every pagoda summit chest holds a forging blueprint");
        }

        // Remove the tengu guards.
        helper.killAllEntitiesOfClass(TenguEntity.class);
        helper.succeed();
    }

    /** The shinto shrine keeps its offering and a kitsune wanders its grounds. */
    @GameTest(template = "pagoda_site", timeoutTicks = 100)
    public static void shrineKeepsOfferingAndKitsune(GameTestHelper helper) {
        // Built with the same fixed seed as the pagoda; exactly one offering chest and one kitsune
        // in bounds must result.
        buildStructure(helper, FeudalStructure.Kind.SHINTO_SHRINE);

        helper.assertTrue(countChests(helper, FeudalBuilders.SHRINE_LOOT) == 1,
                "The shrine has its offering chest");
        helper.assertTrue(helper.getLevel().getEntitiesOfClass(KitsuneEntity.class, helper.getBounds()).size() == 1,
                "A kitsune dwells at the shrine");
        helper.succeed();
    }

    /** The torii gate stands on its two lacquered pillars. */
    @GameTest(template = "pagoda_site", timeoutTicks = 100)
    public static void toriiGateStandsOnItsPillars(GameTestHelper helper) {
        buildStructure(helper, FeudalStructure.Kind.TORII_GATE);

        // A one-element array lets the block scan count pillar blocks.
        int[] pillars = {0};
        helper.forEveryBlockInStructure(pos -> {
            if (helper.getBlockState(pos).is(ModBlocks.TORII_PILLAR.get())) {
                pillars[0]++;
            }
        });
        // Eight pillar blocks at least, counted over the whole test area.
        helper.assertTrue(pillars[0] >= 8, "The torii has two lacquered pillars (" + pillars[0] + " blocks)");
        helper.succeed();
    }

    /**
     * Builds a structure into the test area. The origin at relative (2,1,2) must be the smooth
     * stone floor, or the test fails before building. The AABB's max corner lies one past the last
     * block, so subtracting 1 gives BoundingBox's inclusive block corners. The fixed seed 1597
     * makes each build the same on every run.
     */
    private static void buildStructure(GameTestHelper helper, FeudalStructure.Kind kind) {
        BlockPos relative = new BlockPos(2, 1, 2);
        BlockPos origin = helper.absolutePos(relative);
        helper.assertTrue(helper.getLevel().getBlockState(origin).is(Blocks.SMOOTH_STONE),
                "Test floor expected at relative y=1");
        AABB bounds = helper.getBounds();
        BoundingBox bb = BoundingBox.fromCorners(
                BlockPos.containing(bounds.minX, bounds.minY, bounds.minZ),
                BlockPos.containing(bounds.maxX - 1, bounds.maxY - 1, bounds.maxZ - 1));
        FeudalCanvas canvas = new FeudalCanvas(helper.getLevel(), bb, origin, Rotation.NONE);
        FeudalBuilders.build(kind, canvas, RandomSource.create(1597));
    }

    /**
     * Scans every block of the test area and counts chest block entities whose loot table key
     * equals the one given; other chests and other block entities are ignored.
     */
    private static int countChests(GameTestHelper helper, ResourceKey<LootTable> loot) {
        int[] count = {0};
        helper.forEveryBlockInStructure(pos -> {
            BlockEntity be = helper.getLevel().getBlockEntity(helper.absolutePos(pos));
            if (be instanceof ChestBlockEntity chest && loot.equals(chest.getLootTable())) {
                count[0]++;
            }
        });
        return count[0];
    }

    // ── Elytra slot & aerial maneuvers ──────────────────────────────────

    /** Wings on the back slot fly over any chestplate, yoroi included. */
    @GameTest(template = "arena")
    public static void backSlotWingsFlyOverAYoroi(GameTestHelper helper) {
        // The Crimson yoroi fills the chest slot, where vanilla looks for an elytra.
        ServerPlayer player = samurai(helper, 8.5, 8.5, 0f);
        wear(player, ArmorSet.CRIMSON_SHOGUN); // yoroi on the chest slot
        // The player is lifted 8 blocks so a glide can begin.
        player.moveTo(player.getX(), player.getY() + 8d, player.getZ());
        helper.assertFalse(player.tryToStartFallFlying(), "No wings, no glide");

        // The back slot carries the wings over a full yoroi.
        SamuraiProgress.gear(player).setStackInSlot(4, new ItemStack(ModItems.SAMURAI_ELYTRA.get()));
        helper.assertTrue(SamuraiWings.flightStack(player).is(ModItems.SAMURAI_ELYTRA.get()),
                "The wings on the back are the flight stack");
        helper.assertTrue(player.getItemBySlot(EquipmentSlot.CHEST).is(ModItems.armor(
                        ArmorSet.CRIMSON_SHOGUN, ArmorItem.Type.CHESTPLATE)),
                "The yoroi stays on the chest");
        // Take-off must succeed and leave the player fall flying.
        helper.assertTrue(player.tryToStartFallFlying() && player.isFallFlying(),
                "Wings on the back take off over a full yoroi");
        done(helper, player);
    }

    /** Right click wears wings on the back instead of swapping with the chestplate. */
    @GameTest(template = "arena")
    public static void rightClickWearsWingsOnTheBack(GameTestHelper helper) {
        ServerPlayer player = samurai(helper, 8.5, 8.5, 0f);
        // A full Azure set is worn first, so the chest slot is taken when the wings are used.
        wear(player, ArmorSet.AZURE_DAIMYO);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SAMURAI_ELYTRA.get()));
        // Using the wings from the hand is what a right click does.
        player.getMainHandItem().use(helper.getLevel(), player, InteractionHand.MAIN_HAND);

        helper.assertTrue(SamuraiProgress.gear(player).back().is(ModItems.SAMURAI_ELYTRA.get()),
                "Right click puts the wings on the back");
        helper.assertTrue(player.getMainHandItem().isEmpty(), "The hand is emptied");
        // The chest slot must still hold a piece of the samurai armor.
        helper.assertTrue(player.getItemBySlot(EquipmentSlot.CHEST).getItem() instanceof SamuraiArmorItem,
                "The chestplate is not swapped out");
        done(helper, player);
    }

    /** Saves from before the back slot keep their gear when they load. */
    @GameTest(template = "arena")
    public static void gearFromOldSavesGainsTheBackSlot(GameTestHelper helper) {
        // Registry access is needed to serialize and read item stacks.
        RegistryAccess registries = helper.getLevel().registryAccess();
        // A 4-slot save: saya in the sheath slot.
        ItemStackHandler old = new ItemStackHandler(4);
        // A 4-slot handler with a saya in slot 3 stands for gear saved before the back slot
        // existed.
        old.setStackInSlot(3, new ItemStack(ModItems.KATANA_SAYA.get()));

        // The gear is built with null and only used for reading data.
        SamuraiGear gear = new SamuraiGear(null);
        // Reading the 4-slot data must grow the gear to 5 slots, keep slot 3 and leave the new
        // back slot 4 empty.
        gear.deserializeNBT(registries, old.serializeNBT(registries));

        helper.assertTrue(gear.getSlots() == 5, "A 4-slot save loads into 5 slots (" + gear.getSlots() + ")");
        helper.assertTrue(gear.sheath().is(ModItems.KATANA_SAYA.get()) && gear.back().isEmpty(),
                "Old contents survive, the back slot is empty");
        helper.succeed();
    }

    /** The aerial maneuvers need samurai wings and one at a time. */
    @GameTest(template = "arena")
    public static void aerialManeuversNeedSamuraiWings(GameTestHelper helper) {
        ServerPlayer player = samurai(helper, 8.5, 8.5, 0f);
        CombatState state = CombatState.of(player);

        // No wings on the back: the roll button does nothing.
        ParkourServer.handle(player, ParkourAction.AERIAL_ROLL_LEFT, 0f);
        // No wings, so nextManeuverTick keeps its default 0.
        helper.assertTrue(state.nextManeuverTick == 0, "No barrel roll on foot");

        // The samurai's own wings: the loop opens up and goes on cooldown.
        SamuraiProgress.gear(player).setStackInSlot(4, new ItemStack(ModItems.SAMURAI_ELYTRA.get()));
        player.moveTo(player.getX(), player.getY() + 8d, player.getZ());
        helper.assertTrue(player.tryToStartFallFlying(), "Take off");
        ParkourServer.handle(player, ParkourAction.AERIAL_LOOP, 0f);
        // The loop must set both a maneuver cooldown and a dodge window past the current tick.
        helper.assertTrue(state.nextManeuverTick > player.tickCount && state.dodgeUntilTick > player.tickCount,
                "A loop on samurai wings is accepted and evasive");

        // One maneuver at a time.
        int next = state.nextManeuverTick;
        ParkourServer.handle(player, ParkourAction.AERIAL_ROLL_RIGHT, 0f);
        helper.assertTrue(state.nextManeuverTick == next, "No second maneuver during the first");
        done(helper, player);
    }

    // ── Combo system ────────────────────────────────────────────────────

    /** Timing decides the combo step, and the katana finisher hits harder. */
    @GameTest(template = "arena")
    public static void comboRhythmAndFinisher(GameTestHelper helper) {
        // The pure rules first: too fast or too slow restarts, the finisher restarts.
        helper.assertTrue(Combo.next(0, 100, 104) == 0, "Spam clicking restarts the combo");
        // In these calls the second and third arguments differ by 4, 10 and 40 ticks: 4 and 40
        // restart the combo at 0, 10 advances step 0 to 1 and step 1 to 2, and from step 2 it goes
        // back to 0.
        helper.assertTrue(Combo.next(0, 100, 110) == 1 && Combo.next(1, 100, 110) == 2,
                "Strikes in rhythm advance it");
        helper.assertTrue(Combo.next(2, 100, 110) == 0, "After the finisher it starts over");
        helper.assertTrue(Combo.next(1, 100, 140) == 0, "Too slow restarts it");

        // Then the effect: both strikes get the full 10.0, the finisher 35% more.
        ServerPlayer player = samurai(helper, 8.5, 8.5, 0f);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.KATANA.get()));
        IronGolem golem = helper.spawnWithNoFreeWill(EntityType.IRON_GOLEM, 8, 2, 11);
        CombatState state = CombatState.of(player);
        DamageSource attack = helper.getLevel().damageSources().playerAttack(player);
        // A full charge, set by hand as in the weapon tests.
        state.lastAttackStrength = 1f;

        // The step is set directly instead of being built up by timed strikes; step 0 is the
        // opener.
        state.attackComboStep = 0;
        float start1 = golem.getHealth();
        golem.hurt(attack, 10f);
        float opener = start1 - golem.getHealth();

        golem.invulnerableTime = 0;
        // Step 2 is the finisher, which must deal 10 * 1.35 = 13.5 and slow the golem.
        state.attackComboStep = 2; // the third strike
        float start2 = golem.getHealth();
        golem.hurt(attack, 10f);
        float finisher = start2 - golem.getHealth();

        helper.assertTrue(Math.abs(opener - 10f) < 0.01f, "The opener deals base damage (" + opener + ")");
        helper.assertTrue(Math.abs(finisher - 10.0f * 1.35f) < 0.01f,
                "The finisher hits 35% harder (" + finisher + ")");
        helper.assertTrue(golem.hasEffect(MobEffects.MOVEMENT_SLOWDOWN),
                "A katana finisher leaves a deep, slowing cut");
        done(helper, player);
    }

    // ── Ultimate: wave slash ────────────────────────────────────────────

    /** A full charge looses an element wave in the yoroi's lines. */
    @GameTest(template = "arena", timeoutTicks = 60)
    public static void ultimateWaveSlashCutsTheLine(GameTestHelper helper) {
        // Facing south.
        ServerPlayer player = samurai(helper, 12.5, 3.5, 0f);
        wear(player, ArmorSet.CRIMSON_SHOGUN); // element: fire
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.KATANA.get()));
        // Near is 3.5 blocks ahead; far is 8.5 blocks ahead and one block off the line, reached
        // only because the wave widens; behind is 2.5 blocks back.
        Husk near = helper.spawnWithNoFreeWill(EntityType.HUSK, 12, 2, 7);  // close ahead
        Husk far = helper.spawnWithNoFreeWill(EntityType.HUSK, 13, 2, 12);  // widened wave reaches it
        Husk behind = helper.spawnWithNoFreeWill(EntityType.HUSK, 12, 2, 1); // never in the wave

        CombatState state = CombatState.of(player);
        // The charge is released after only 5 ticks, which must produce no wave.
        ParkourServer.handle(player, ParkourAction.ULT_CHARGE, 0f);
        player.tickCount += 5; // too short a charge
        ParkourServer.handle(player, ParkourAction.ULT_RELEASE, 0f);
        helper.assertTrue(helper.getLevel().getEntitiesOfClass(WaveSlashEntity.class, helper.getBounds()).isEmpty(),
                "A charge released too early does nothing");

        // A new charge held 22 ticks counts as full and must spawn one fire wave, matching the
        // Crimson set's element.
        ParkourServer.handle(player, ParkourAction.ULT_CHARGE, 0f);
        player.tickCount += 22; // full charge
        ParkourServer.handle(player, ParkourAction.ULT_RELEASE, 0f);
        List<WaveSlashEntity> waves = helper.getLevel().getEntitiesOfClass(WaveSlashEntity.class, helper.getBounds());
        helper.assertTrue(waves.size() == 1 && waves.get(0).element() == Element.FIRE,
                "A full charge looses a fire wave in the Crimson yoroi");
        // The ultimate's cooldown ends after the current tick.
        helper.assertTrue(state.nextUltTick > player.tickCount, "The ultimate goes on cooldown");

        // The wave moves over later ticks, so the hits are checked with succeedWhen; cleanup runs
        // only when all three checks pass.
        helper.succeedWhen(() -> {
            helper.assertTrue(near.getHealth() < near.getMaxHealth() && near.isOnFire(),
                    "The wave burns through the near husk");
            helper.assertTrue(far.getHealth() < far.getMaxHealth(),
                    "The widening wave also cuts the husk further on");
            helper.assertTrue(behind.getHealth() == behind.getMaxHealth(),
                    "Nothing behind the samurai is hit");
            cleanup(helper, player);
        });
    }

    /** The frost oni's breath freezes instead of burning. */
    @GameTest(template = "arena", timeoutTicks = 260)
    public static void frostOniBreathFreezes(GameTestHelper helper) {
        var oni = helper.spawnWithNoFreeWill(ModEntities.ONI.get(), 10, 2, 4);
        // The frost variant is set before the goal is built, and the same breath goal must freeze
        // rather than burn.
        oni.setVariant(OniEntity.Variant.FROST);
        var villager = helper.spawnWithNoFreeWill(EntityType.VILLAGER, 10, 2, 12);
        oni.setTarget(villager);

        var breath = new OniFlameBreathGoal(oni);
        boolean[] started = {false};
        helper.onEachTick(() -> {
            if (!started[0]) {
                if (breath.canUse()) { breath.start(); started[0] = true; }
                return;
            }
            // Driven by hand like the fire breath test.
            if (breath.canContinueToUse()) breath.tick();
        });
        helper.succeedWhen(() -> {
            // Frozen ticks above 0 and slowness are required, and no fire.
            helper.assertTrue(villager.getTicksFrozen() > 0
                            && villager.hasEffect(MobEffects.MOVEMENT_SLOWDOWN),
                    "Frost breath freezes and slows");
            helper.assertFalse(villager.isOnFire(), "Frost breath does not burn");
        });
    }

    // ── Terrain generators ──────────────────────────────────────────────

    /** The crag spire rises unbroken and stays within 12 blocks of its origin. */
    @GameTest(template = "pagoda_site", timeoutTicks = 100)
    public static void cragSpireRisesSteeply(GameTestHelper helper) {
        // The feature is placed at the relative point (15,2,15) in the test area.
        BlockPos pillar = new BlockPos(15, 2, 15);
        BlockPos origin = helper.absolutePos(pillar);
        ServerLevel level = helper.getLevel();
        // The feature is placed straight from its registry entry with the level's chunk generator
        // and a fixed seed of 7, so the same spire grows on each run.
        boolean placed = ModFeatures.CRAG_SPIRE.get().place(NoneFeatureConfiguration.INSTANCE, level,
                level.getChunkSource().getGenerator(), RandomSource.create(7L), origin);
        helper.assertTrue(placed, "The spire stands on solid ground");

        // Every one of the first 16 layers has rock within the central 5x5.
        int layers = 0;
        // Checks 16 layers upward from the origin; a layer counts if any of the 25 blocks in the
        // 5x5 around the centre is not air, and the search stops at the first one found.
        for (int y = 0; y < 16; y++) {
            boolean rock = false;
            for (int dx = -2; dx <= 2 && !rock; dx++) {
                for (int dz = -2; dz <= 2 && !rock; dz++) {
                    rock = !level.getBlockState(origin.offset(dx, y, dz)).isAir();
                }
            }
            layers += rock ? 1 : 0;
        }
        helper.assertTrue(layers == 16, "The needle rises unbroken for at least 16 blocks (" + layers + ")");

        // Nothing stray: no blocks above the floor beyond 12 blocks of the origin.
        int[] outside = {0};
        // Any non-air block above the floor (relative y above 1) more than 12 blocks from the
        // origin on x or z counts as stray; the count must be 0.
        helper.forEveryBlockInStructure(pos -> {
            BlockPos abs = helper.absolutePos(pos);
            boolean far = Math.abs(abs.getX() - origin.getX()) > 12 || Math.abs(abs.getZ() - origin.getZ()) > 12;
            if (far && pos.getY() > 1 && !level.getBlockState(abs).isAir()) {
                outside[0]++;
            }
        });
        helper.assertTrue(outside[0] == 0, "Nothing is built beyond 12 blocks from the origin (" + outside[0] + ")");
        helper.succeed();
    }

    /** A waterfall pours from a cliff face. */
    @GameTest(template = "pagoda_site", timeoutTicks = 100, skyAccess = true)
    public static void waterfallPoursFromCliffFace(GameTestHelper helper) {
        var level = helper.getLevel();
        // A stone block over the ground with a 10 block vertical face.
        for (int x = 10; x <= 14; x++) {
            for (int z = 10; z <= 14; z++) {
                for (int y = 2; y <= 11; y++) {
                    helper.setBlock(new BlockPos(x, y, z), Blocks.STONE.defaultBlockState());
                }
            }
        }
        // The origin sits on top of the column's south edge at z 14, the lip of the cliff.
        BlockPos origin = helper.absolutePos(new BlockPos(12, 12, 14)); // on the lip
        // Placed with a fixed seed of 3 so the result is repeatable.
        boolean placed = ModFeatures.WATERFALL.get().place(NoneFeatureConfiguration.INSTANCE, level,
                level.getChunkSource().getGenerator(), RandomSource.create(3L), origin);
        helper.assertTrue(placed, "A cliff edge with a 10 block drop opens a spring");
        // The spring is set INTO the face: a water source in the face column.
        boolean water = false;
        // Looks for a water source anywhere in the edge column x 12, z 14 from y 2 to 11, inside
        // the stone face.
        for (int y = 2; y <= 11; y++) {
            water |= helper.getBlockState(new BlockPos(12, y, 14)).getFluidState().isSource();
        }
        helper.assertTrue(water, "The spring is set into the cliff face");
        helper.succeed();
    }

    // ── Biomes ──────────────────────────────────────────────────────────

    /** Bamboo valleys sit in the weirdness band around 0. */
    @GameTest(template = "arena")
    public static void bambooFillsTheValleys(GameTestHelper helper) {
        // The full span from -1 to 1 fills the first four parameters; only depth and weirdness
        // differ between the two points.
        var all = Climate.Parameter.span(-1f, 1f);
        // In vanilla's parameter order the fifth value is depth, fixed at 0, and the sixth is
        // weirdness: -0.05 to 0.05 for the valley, 0.26 to 0.4 for the ridge.
        var valley = new Climate.ParameterPoint(
                all, all, all, all, Climate.Parameter.point(0f),
                Climate.Parameter.span(-0.05f, 0.05f), 0L);
        var ridge = new Climate.ParameterPoint(
                all, all, all, all, Climate.Parameter.point(0f),
                Climate.Parameter.span(0.26f, 0.4f), 0L);

        helper.assertTrue(FeudalBiomeInjector.inValley(valley), "The weirdness band around 0 is a valley");
        helper.assertFalse(FeudalBiomeInjector.inValley(ridge), "High weirdness is not a valley");
        helper.succeed();
    }

    // ── Helpers ─────────────────────────────────────────────────────────

    /** The payload channels the test players accept. */
    private static final List<ResourceLocation> CHANNELS = List.of(
            ParkourAnimPayload.TYPE.id(),
            CameraShakePayload.TYPE.id(),
            SyncAttachmentsPayload.TYPE.id());

    /**
     * A mock player set up for combat: no invulnerability, flight or instant
     * building, spawn protection lifted, and the mod's payload channels open.
     */
    private static ServerPlayer samurai(GameTestHelper helper, double x, double z, float yaw) {
        // The channels are added right after the player is made, before any handler might send it
        // a payload.
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        // Let the mock connection accept the mod's payloads.
        ChannelAttributes
                .getOrCreateAdHocChannels(player.connection.getConnection())
                .addAll(CHANNELS);
        // Invulnerability, flight and instant building are cleared so damage, falls and gliding
        // act as they would for a normal survival player.
        player.getAbilities().invulnerable = false;
        player.getAbilities().mayfly = false;
        player.getAbilities().flying = false;
        player.getAbilities().instabuild = false;
        // Relative height 2 is the arena's standing level.
        Vec3 pos = helper.absoluteVec(new Vec3(x, 2, z));
        // Body and head yaw are both set, with pitch 0, so the player looks level in the given
        // direction.
        player.moveTo(pos.x, pos.y, pos.z, yaw, 0f);
        player.setYHeadRot(yaw);
        // tickCount starts at 100, past the default 0 of the tick fields in CombatState, so
        // cooldown checks against them start out expired.
        player.tickCount = 100;
        // The protection applied on spawn ticks down: zero it for hurt tests.
        try {
            // The field is opened by name with reflection; if it cannot be found or set, the test
            // stops with an IllegalStateException naming the cause.
            Field spawnProtection = ServerPlayer.class.getDeclaredField("spawnInvulnerableTime");
            spawnProtection.setAccessible(true);
            spawnProtection.setInt(player, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot lift spawn protection of the test player", e);
        }
        return player;
    }

    /** Runs the player tick events a mock player did not receive by itself. */
    private static void tick(ServerPlayer player) {
        // Only the post-tick event is fired; tickCount does not move, so tests change it
        // themselves when time must pass.
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
    }

    /**
     * Takes each mock player off the server's player list so none remains after its test.
     */
    private static void cleanup(GameTestHelper helper, ServerPlayer... players) {
        for (ServerPlayer player : players) {
            helper.getLevel().getServer().getPlayerList().remove(player);
        }
    }

    /**
     * Removes the players first, then marks the test passed.
     */
    private static void done(GameTestHelper helper, ServerPlayer... players) {
        cleanup(helper, players);
        helper.succeed();
    }
}
