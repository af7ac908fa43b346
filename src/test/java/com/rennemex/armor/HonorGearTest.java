/*
 * Drives honour, relic gear, agility, death and respawn through real server calls: kills go
 * through hurtServer with a player attack, relics move through SamuraiInventoryMenu by quick moves
 * or by clicks on the client screen, and results are read after ticking. Tests that use the local
 * player clear its inventory and close its menu at the end, because clearArea keeps that player
 * between tests. The other tests use new players at their own spots on the floor so spawned mobs
 * and drops stay apart.
 */
package com.rennemex.armor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennemex.GameTestSupport;
import com.rennemex.RenneMexMod;
import com.rennemex.combat.HonorEvents;
import com.rennemex.combat.SamuraiGear;
import com.rennemex.combat.SamuraiProgress;
import com.rennemex.combat.SamuraiStats;
import com.rennemex.combat.SamuraiStats.Rank;
import com.rennemex.menu.SamuraiInventoryMenu;
import com.rennemex.network.SimpleActionPayload;
import com.rennemex.parkour.ParkourServer;
import com.rennemex.registry.ModEntities;
import com.rennemex.registry.ModItems;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentEffectComponents;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import org.junit.jupiter.api.Test;

/** Issue 5, jobs 3-8: honour for kills, relics through the samurai inventory, agility, death and respawn. */
class HonorGearTest extends GameTestSupport {
    /** A plain pet: the host's own kind, which the stand-in does not carry. */
    static class Pet extends TamableAnimal {
        Pet(EntityType<Pet> type, Level level) {
            super(type, level);
        }

        /**
         * Refusing all food keeps the pet from being fed or bred while the test runs.
         */
        @Override
        public boolean isFood(ItemStack stack) {
            return false;
        }

        @Override
        public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
            return null;
        }
    }

    /**
     * Builds a creature-category type keyed under the default namespace; unlike VILLAGER, no
     * default attributes are put for it.
     */
    private static <T extends LivingEntity> EntityType<T> type(String name, EntityType.EntityFactory<T> factory) {
        return EntityType.Builder.of(factory, MobCategory.CREATURE)
                .build(ResourceKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace(name)));
    }

    private static void kill(LivingEntity victim, ServerPlayer killer) {
        // 10000 damage from a player attack is meant to kill in one hit and credits the kill to
        // that player, which is what the honour rules read.
        victim.hurtServer(level, level.damageSources().playerAttack(killer), 10000);
    }

    private static boolean told(ServerPlayer player, String text) {
        // Matches by substring against every message the player received, so rank and level
        // notices are checked without their full wording.
        return player.messages().stream().anyMatch(m -> m.getString().contains(text));
    }

    private static List<ItemEntity> dropped(Item item) {
        // Searches a 60-block square from y 0 to 200 around the origin, wide enough to cover each
        // test's spawn spots.
        return level.getEntitiesOfClass(ItemEntity.class, new AABB(-30, 0, -30, 30, 200, 30), e -> e.getItem().is(item));
    }

    @Test
    void killsEarnAndCostHonourAndRanksStrengthen() {
        ServerPlayer player = newPlayer(-10, 10);
        SamuraiStats stats = SamuraiProgress.stats(player);
        kill(spawn(ModEntities.ONI.get(), -10, 13), player);
        // Honour trace: oni +4 gives 4 (Ashigaru); kitsune costs 8, giving -4 (Ronin, with a fall
        // notice); villager costs 10, giving -14; the dragon adds 100, giving 86, which is Samurai
        // in the 50 to 149 band.
        assertEquals(4, stats.honor());
        assertEquals(Rank.ASHIGARU, stats.rank());
        kill(spawn(ModEntities.KITSUNE.get(), -10, 13), player);
        assertEquals(-4, stats.honor());
        assertEquals(Rank.RONIN, stats.rank());
        assertTrue(told(player, "Your rank fell to Ronin"), player.messages().toString());
        kill(spawn(VILLAGER, -10, 13), player);
        assertEquals(-14, stats.honor());
        assertEquals(Rank.RONIN, stats.rank());

        kill(spawn(EntityTypes.ENDER_DRAGON, -10, 0), player);
        assertEquals(86, stats.honor());
        assertEquals(Rank.SAMURAI, stats.rank());
        assertTrue(told(player, "Your rank rose to Samurai"));
        // The dragon also drops its scales, as six item entities of two each.
        List<ItemEntity> scales = dropped(ModItems.DRAGON_SCALE.get());
        assertEquals(6, scales.size());
        assertEquals(2, scales.get(0).getItem().getCount());

        // Rank damage bonus: 150 honour (Hatamoto) gives +0.05, 1000 (Shogun) +0.15, and 100
        // (Samurai) removes the modifier; ten ticks are run each time so the modifier is refreshed
        // before it is read.
        stats.setHonor(150);
        tick(10);
        var damage = player.getAttribute(Attributes.ATTACK_DAMAGE);
        assertEquals(0.05, damage.getModifier(RenneMexMod.id("honor_rank_damage")).amount(), 1e-9);
        stats.setHonor(1000);
        tick(10);
        assertEquals(0.15, damage.getModifier(RenneMexMod.id("honor_rank_damage")).amount(), 1e-9);
        stats.setHonor(100);
        tick(10);
        assertNull(damage.getModifier(RenneMexMod.id("honor_rank_damage")));
    }

    @Test
    void relicsGoInAndOutThroughTheSamuraiInventory() {
        // Uses the local player because the open request is sent from the client's packet
        // distributor, which acts for that player.
        ServerPlayer player = localPlayer();
        SamuraiGear gear = SamuraiProgress.gear(player);
        player.getInventory().add(new ItemStack(ModItems.OMAMORI_CHARM.get()));
        player.getInventory().add(new ItemStack(ModItems.ONI_MASK.get()));
        player.getInventory().add(new ItemStack(ModItems.KATANA_SAYA.get()));
        tick(10);
        // Relics carried in the ordinary inventory must not count, so max health stays at 20 after
        // ticking.
        assertEquals(20, player.getMaxHealth(), "a relic in the backpack does nothing");

        ClientPacketDistributor.sendToServer(SimpleActionPayload.of(SimpleActionPayload.Kind.OPEN_SAMURAI_INVENTORY));
        SamuraiInventoryMenu menu = assertInstanceOf(SamuraiInventoryMenu.class, player.containerMenu);
        // Lookups start at OWN_SLOTS, so only menu slots from that index on are searched for the
        // player's carried relics.
        menu.quickMoveStack(player, slotOf(menu, SamuraiInventoryMenu.OWN_SLOTS, ModItems.OMAMORI_CHARM.get()));
        menu.quickMoveStack(player, slotOf(menu, SamuraiInventoryMenu.OWN_SLOTS, ModItems.ONI_MASK.get()));
        menu.quickMoveStack(player, slotOf(menu, SamuraiInventoryMenu.OWN_SLOTS, ModItems.KATANA_SAYA.get()));
        assertTrue(gear.getStackInSlot(0).is(ModItems.OMAMORI_CHARM.get()));
        assertTrue(gear.getStackInSlot(1).is(ModItems.ONI_MASK.get()));
        assertTrue(gear.sheath().is(ModItems.KATANA_SAYA.get()));
        // The base value excludes modifiers, so the 1.5 difference after ticking is the combined
        // bonus of the three equipped items.
        double baseDamage = player.getAttribute(Attributes.ATTACK_DAMAGE).getBaseValue();
        tick(10);
        // The equipped charm, mask and saya together raise max health from 20 to 24.
        assertEquals(24, player.getMaxHealth());
        assertEquals(baseDamage + 1.5, player.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-9);

        // Quick-moving gear slots 0, 1 and the sheath slot sends each item back; health and damage
        // then return to their base values and the charm is counted once in the inventory.
        menu.quickMoveStack(player, 0);
        menu.quickMoveStack(player, 1);
        menu.quickMoveStack(player, SamuraiGear.SHEATH_SLOT);
        assertTrue(gear.relics().isEmpty() && gear.sheath().isEmpty());
        tick(10);
        assertEquals(20, player.getMaxHealth());
        assertEquals(baseDamage, player.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-9);
        assertEquals(1, player.getInventory().countItem(ModItems.OMAMORI_CHARM.get()));
        // The local player survives clearArea, so leftover items or an open menu would carry into
        // later tests.
        player.getInventory().clearContent();
        player.closeContainer();
    }

    @Test
    void theRelicSlotRefusesAKatanaClickedOntoItAndTakesARelic() {
        ServerPlayer player = localPlayer();
        SamuraiGear gear = SamuraiProgress.gear(player);
        player.getInventory().clearContent();
        player.getInventory().add(new ItemStack(ModItems.KATANA.get()));
        player.getInventory().add(new ItemStack(ModItems.ONI_MASK.get()));
        ClientPacketDistributor.sendToServer(SimpleActionPayload.of(SimpleActionPayload.Kind.OPEN_SAMURAI_INVENTORY));
        // One client tick lets the screen for the opened menu appear, since clickSlot casts the
        // client's current screen to a container screen.
        Minecraft.getInstance().runTick();
        AbstractContainerMenu menu = player.containerMenu;
        int katana = slotOf(menu, SamuraiInventoryMenu.OWN_SLOTS, ModItems.KATANA.get());

        // Picking up the katana puts it on the cursor; clicking relic slot 0 must then refuse it,
        // so the katana stays carried.
        clickSlot(katana, 0, false);
        clickSlot(0, 0, false);
        assertTrue(gear.getStackInSlot(0).isEmpty() && menu.getCarried().is(ModItems.KATANA.get()), "a katana is no relic");
        // Clicking the katana's slot again puts it back; the mask is then picked up and dropped
        // into slot 0, leaving the cursor empty and the katana at inventory index 0.
        clickSlot(katana, 0, false);
        clickSlot(slotOf(menu, SamuraiInventoryMenu.OWN_SLOTS, ModItems.ONI_MASK.get()), 0, false);
        clickSlot(0, 0, false);
        assertTrue(gear.getStackInSlot(0).is(ModItems.ONI_MASK.get()) && menu.getCarried().isEmpty());
        assertTrue(player.getInventory().getItem(0).is(ModItems.KATANA.get()));
        gear.setStackInSlot(0, ItemStack.EMPTY);
        player.getInventory().clearContent();
        player.closeContainer();
    }

    @Test
    void theMenuRefusesWhatDoesNotBelong() {
        ServerPlayer player = newPlayer(10, 10);
        // Opens the menu on the server directly, with no client screen, so moves are driven
        // through quickMoveStack and clicked.
        SamuraiInventoryMenu.open(player);
        AbstractContainerMenu menu = player.containerMenu;
        SamuraiGear gear = SamuraiProgress.gear(player);
        // The item goes to inventory index 9 and is moved through menu index 10, which the test
        // takes as where index 9 shows; every gear slot must refuse a katana, so it only moves to
        // the hotbar at index 0.
        player.getInventory().setItem(9, new ItemStack(ModItems.KATANA.get()));
        menu.quickMoveStack(player, 10);
        for (int i = 0; i < SamuraiGear.SIZE; i++) assertTrue(gear.getStackInSlot(i).isEmpty());
        assertTrue(player.getInventory().getItem(0).is(ModItems.KATANA.get()), "a katana only changes rows");

        // Three relics fill the three relic slots; a fourth charm then stays in the inventory, and
        // the sheath and back slots stay empty.
        for (Item relic : List.of(ModItems.OMAMORI_CHARM.get(), ModItems.ONI_MASK.get(), ModItems.MAGATAMA_JEWEL.get())) {
            player.getInventory().setItem(9, new ItemStack(relic));
            menu.quickMoveStack(player, 10);
        }
        player.getInventory().setItem(9, new ItemStack(ModItems.OMAMORI_CHARM.get()));
        menu.quickMoveStack(player, 10);
        assertTrue(gear.sheath().isEmpty() && gear.back().isEmpty(), "a fourth relic finds no slot");
        assertEquals(3, gear.relics().size());
        assertEquals(1, player.getInventory().countItem(ModItems.OMAMORI_CHARM.get()));
        // Menu slot 5 is treated as the helmet slot, and boots may not be placed there.
        assertFalse(menu.getSlot(5).mayPlace(new ItemStack(ModItems.armor(ArmorSet.GOLDEN_SUN,
                net.minecraft.world.item.equipment.ArmorType.BOOTS))), "boots are no helmet");

        // A helmet with an enchantment holding only the prevent-armor-change effect; neither a
        // quick move nor a pickup on slot 5 may take it off, and the very same stack must still be
        // worn.
        ItemStack bound = new ItemStack(ModItems.armor(ArmorSet.GOLDEN_SUN, net.minecraft.world.item.equipment.ArmorType.HELMET));
        bound.set(DataComponents.ENCHANTMENTS, new ItemEnchantments(Map.of(Holder.direct(new Enchantment(
                Set.of(EnchantmentEffectComponents.PREVENT_ARMOR_CHANGE))), 1)));
        player.setItemSlot(EquipmentSlot.HEAD, bound);
        menu.clicked(5, 0, ClickType.QUICK_MOVE, player);
        menu.clicked(5, 0, ClickType.PICKUP, player);
        assertTrue(player.getItemBySlot(EquipmentSlot.HEAD) == bound && menu.getCarried().isEmpty(), "a helmet bound by its curse stays on");
    }

    @Test
    void deathDropsTheGearUnlessKeepInventory() {
        GameRules rules = level.getGameRules();
        ServerPlayer loser = newPlayer(-5, -5);
        SamuraiProgress.gear(loser).setStackInSlot(0, new ItemStack(ModItems.MAGATAMA_JEWEL.get()));
        // Without keepInventory the jewel leaves gear slot 0 on death and shows up as exactly one
        // dropped item entity.
        loser.hurtServer(level, level.damageSources().generic(), 10000);
        assertTrue(SamuraiProgress.gear(loser).getStackInSlot(0).isEmpty());
        assertEquals(1, dropped(ModItems.MAGATAMA_JEWEL.get()).size());

        rules.set(GameRules.KEEP_INVENTORY, true);
        try {
            ServerPlayer keeper = newPlayer(5, -5);
            SamuraiProgress.gear(keeper).setStackInSlot(0, new ItemStack(ModItems.ONI_MASK.get()));
            keeper.hurtServer(level, level.damageSources().generic(), 10000);
            assertTrue(SamuraiProgress.gear(keeper).getStackInSlot(0).is(ModItems.ONI_MASK.get()));
            assertTrue(dropped(ModItems.ONI_MASK.get()).isEmpty());
        } finally {
            // The rule is reset in finally so a failed assertion cannot leave keepInventory on for
            // later tests.
            rules.set(GameRules.KEEP_INVENTORY, false);
        }
    }

    @Test
    void respawnKeepsHonourAgilityAndGear() {
        ServerPlayer player = newPlayer(0, -10);
        SamuraiProgress.addHonor(player, 60, "victory");
        SamuraiProgress.addAgility(player, 300);
        SamuraiProgress.gear(player).setStackInSlot(SamuraiGear.SHEATH_SLOT, new ItemStack(ModItems.KATANA_SAYA.get()));
        level.getGameRules().set(GameRules.KEEP_INVENTORY, true);
        try {
            player.hurtServer(level, level.damageSources().generic(), 10000);
        } finally {
            level.getGameRules().set(GameRules.KEEP_INVENTORY, false);
        }
        // respawn returns a new player object, so stats and gear are read from it; 60 honour falls
        // in the Samurai band.
        ServerPlayer fresh = server.getPlayerList().respawn(player, false);
        assertEquals(60, SamuraiProgress.stats(fresh).honor());
        assertEquals(Rank.SAMURAI, SamuraiProgress.stats(fresh).rank());
        assertEquals(300, SamuraiProgress.stats(fresh).agilityXp());
        assertTrue(SamuraiProgress.gear(fresh).sheath().is(ModItems.KATANA_SAYA.get()));
    }

    @Test
    void agilityRaisesClimbHeightAndShortensTheDodge() {
        ServerPlayer player = newPlayer(10, -10);
        // Baseline: a dodge cooldown of 16 at starting agility, and the climb height kept for
        // comparison.
        int climb = SamuraiProgress.climbHeight(player);
        assertEquals(16, ParkourServer.dodgeCooldown(player));
        // One point short of the XP for EXTRA_CLIMB_AGILITY leaves the climb unchanged; the last
        // point brings level 8, one more block of climb and a dodge cooldown of 12.
        SamuraiProgress.addAgility(player, SamuraiStats.xpForLevel(SamuraiProgress.EXTRA_CLIMB_AGILITY) - 1);
        assertEquals(climb, SamuraiProgress.climbHeight(player));
        SamuraiProgress.addAgility(player, 1);
        assertTrue(told(player, "Agility rose to level 8"), player.messages().toString());
        assertEquals(climb + 1, SamuraiProgress.climbHeight(player));
        assertEquals(12, ParkourServer.dodgeCooldown(player));
        // A magatama in a relic slot adds two levels, 8 to 10, and the cooldown drops to 11.
        SamuraiProgress.gear(player).setStackInSlot(0, new ItemStack(ModItems.MAGATAMA_JEWEL.get()));
        assertEquals(10, SamuraiProgress.agilityLevel(player), "the magatama adds two levels");
        assertEquals(11, ParkourServer.dodgeCooldown(player));
    }

    @Test
    void honourTableRankThresholdsAndSlotRules() {
        ServerPlayer player = newPlayer(0, 15);
        ServerPlayer other = newPlayer(2, 15);
        // Honour per kill: tengu 3, zombie 1, an untamed pet 0, a pet tamed by someone else -5,
        // and one's own pet 0.
        assertEquals(3, HonorEvents.honorFor(spawn(ModEntities.TENGU.get(), 0, 18), player));
        assertEquals(1, HonorEvents.honorFor(spawn(EntityTypes.ZOMBIE, 0, 18), player));
        Pet pet = spawn(type("pet", Pet::new), 0, 18);
        assertEquals(0, HonorEvents.honorFor(pet, player), "a wild beast is no shame");
        pet.tame(other);
        assertEquals(-5, HonorEvents.honorFor(pet, player));
        assertEquals(0, HonorEvents.honorFor(pet, other), "one's own pet");

        // Each honour value at a band edge is paired with its rank: below 0 Ronin, 0 to 49
        // Ashigaru, 50 to 149 Samurai, 150 to 399 Hatamoto, 400 to 999 Daimyo, 1000 and up Shogun.
        int[] floors = {-1, 0, 49, 50, 149, 150, 399, 400, 999, 1000};
        Rank[] ranks = {Rank.RONIN, Rank.ASHIGARU, Rank.ASHIGARU, Rank.SAMURAI, Rank.SAMURAI, Rank.HATAMOTO,
                Rank.HATAMOTO, Rank.DAIMYO, Rank.DAIMYO, Rank.SHOGUN};
        for (int i = 0; i < floors.length; i++) assertEquals(ranks[i], SamuraiStats.rankFor(floors[i]), "" + floors[i]);
        SamuraiStats stats = new SamuraiStats();
        // Honour is clamped: a loss of 10000 from 0 stops at -500.
        stats.addHonor(-10000);
        assertEquals(-500, stats.honor());

        ItemStack relic = new ItemStack(ModItems.OMAMORI_CHARM.get());
        ItemStack saya = new ItemStack(ModItems.KATANA_SAYA.get());
        ItemStack wings = new ItemStack(ModItems.SAMURAI_ELYTRA.get());
        // Each slot accepts a relic only below RELIC_SLOTS, a saya only in SHEATH_SLOT, the elytra
        // only in BACK_SLOT, and an empty stack everywhere.
        for (int slot = 0; slot < SamuraiGear.SIZE; slot++) {
            assertEquals(slot < SamuraiGear.RELIC_SLOTS, SamuraiGear.isValid(slot, relic));
            assertEquals(slot == SamuraiGear.SHEATH_SLOT, SamuraiGear.isValid(slot, saya));
            assertEquals(slot == SamuraiGear.BACK_SLOT, SamuraiGear.isValid(slot, wings));
            assertTrue(SamuraiGear.isValid(slot, ItemStack.EMPTY));
        }

        SamuraiGear old = new SamuraiGear(null);
        old.setStackInSlot(SamuraiGear.SHEATH_SLOT, saya);
        CompoundTag tag = old.serializeNBT(level.registryAccess());
        // Forcing Size to 4 gives a save with four slots; loading it must still yield SIZE slots
        // and keep the saya in the sheath slot.
        tag.putInt("Size", 4);
        SamuraiGear loaded = new SamuraiGear(null);
        loaded.deserializeNBT(level.registryAccess(), tag);
        assertEquals(SamuraiGear.SIZE, loaded.getSlots(), "a 4-slot save gains the back slot");
        assertTrue(loaded.sheath().is(ModItems.KATANA_SAYA.get()));
    }
}
