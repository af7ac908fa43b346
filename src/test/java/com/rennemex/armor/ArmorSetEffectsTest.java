/*
 * Checks that each of the five full armor sets gives its powers, by wearing the set, ticking the
 * server and reading the player's effects, and by hurting entities through hurtServer with player
 * and mob damage. switchSet clears effects before dressing the player, so each set is judged only
 * by what it grants on the following tick. A full set is recognised through ArmorSet.fullSetOf,
 * and swapping a single piece breaks it.
 */
package com.rennemex.armor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennemex.GameTestSupport;
import com.rennemex.combat.CombatState;
import com.rennemex.registry.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** Issue 5, jobs 1-2: the five full sets and their powers, ticked and hurt as the game does. */
class ArmorSetEffectsTest extends GameTestSupport {
    /**
     * Clearing first matters: effects left by the previous set would otherwise carry into the
     * checks for the next one.
     */
    private static void switchSet(ServerPlayer player, ArmorSet set) {
        player.removeAllEffects();
        wear(player, set);
        tick(1);
    }

    @Test
    void eachFullSetGrantsItsPowerEachTick() {
        ServerPlayer player = newPlayer(-15, -15);
        switchSet(player, ArmorSet.CRIMSON_SHOGUN);
        assertEquals(ArmorSet.CRIMSON_SHOGUN, ArmorSet.fullSetOf(player));
        assertTrue(player.hasEffect(MobEffects.FIRE_RESISTANCE) && !player.hasEffect(MobEffects.STRENGTH));
        // 6 of the player's 20 max health is below half, the case in which crimson must add
        // strength on the next tick.
        player.setHealth(6);
        tick(1);
        assertTrue(player.hasEffect(MobEffects.STRENGTH), "rage below half health");
        player.setHealth(player.getMaxHealth());

        switchSet(player, ArmorSet.AZURE_DAIMYO);
        assertTrue(player.hasEffect(MobEffects.SPEED) && player.hasEffect(MobEffects.WATER_BREATHING));

        switchSet(player, ArmorSet.OBSIDIAN_SHADOW);
        assertTrue(player.hasEffect(MobEffects.NIGHT_VISION) && !player.hasEffect(MobEffects.INVISIBILITY));
        // Obsidian grants invisibility only while sneaking, so the flag is set and a tick run
        // before checking.
        player.setShiftKeyDown(true);
        tick(1);
        assertTrue(player.hasEffect(MobEffects.INVISIBILITY), "invisible while sneaking");
        player.setShiftKeyDown(false);

        switchSet(player, ArmorSet.GOLDEN_SUN);
        assertTrue(player.hasEffect(MobEffects.REGENERATION));
        // The near zombie stands 3 blocks from the player at z -15, the far one 15 blocks away;
        // only the near one may be hurt and set alight.
        Zombie near = spawn(EntityTypes.ZOMBIE, -15, -12);
        Zombie far = spawn(EntityTypes.ZOMBIE, -15, 0);
        // Setting the armor timer to 119 makes the single tick that follows the one on which the
        // holy pulse fires, as the assertions expect.
        CombatState.of(player).armorTimer = 119;
        tick(1);
        assertTrue(near.getHealth() < near.getMaxHealth() && near.isOnFire(), "the holy pulse sears near undead");
        assertEquals(far.getMaxHealth(), far.getHealth());

        switchSet(player, ArmorSet.VERDANT_FOREST);
        // Verdant must reject poison outright: addEffect returns false and no poison is present
        // afterwards.
        assertFalse(player.addEffect(new MobEffectInstance(MobEffects.POISON, 200)), "verdant refuses poison");
        assertFalse(player.hasEffect(MobEffects.POISON));

        // A crimson helmet leaves three verdant pieces, which is no full set, so effects cleared
        // now must stay cleared after a tick.
        player.setItemSlot(ArmorSet.SLOTS[0], new ItemStack(ModItems.armor(ArmorSet.CRIMSON_SHOGUN, ArmorType.HELMET)));
        assertNull(ArmorSet.fullSetOf(player));
        assertEquals(3, ArmorSet.VERDANT_FOREST.piecesWorn(player));
        player.removeAllEffects();
        tick(1);
        assertTrue(player.getActiveEffects().isEmpty(), "a mixed set grants nothing");
    }

    @Test
    void crimsonHitsHarderWoundedAndAzureCountersWithLightning() {
        ServerPlayer player = newPlayer(15, -15);
        wear(player, ArmorSet.CRIMSON_SHOGUN);
        Zombie target = spawn(EntityTypes.ZOMBIE, 15, -13);
        float start = target.getHealth();
        // The first hit, at full health, measures what a 4-point attack does to this zombie.
        target.hurtServer(level, level.damageSources().playerAttack(player), 4);
        float healthy = start - target.getHealth();
        assertTrue(healthy > 0);
        player.setHealth(player.getMaxHealth() / 4);
        // Resetting invulnerableTime lets the second hit land instead of being swallowed by the
        // hurt cooldown.
        target.invulnerableTime = 0;
        start = target.getHealth();
        target.hurtServer(level, level.damageSources().playerAttack(player), 4);
        // At a quarter of max health the same hit must deal 1.45 times the first; for example, a
        // first hit of 3 means 4.35 now.
        assertEquals(healthy * 1.45f, start - target.getHealth(), 1e-3, "25% health hits 45% harder");

        player.setHealth(player.getMaxHealth());
        wear(player, ArmorSet.AZURE_DAIMYO);
        Zombie attacker = spawn(EntityTypes.ZOMBIE, 15, -17);
        boolean struck = false;
        // Up to 60 hits, each with the hurt cooldown reset and health restored so the player
        // survives; the loop stops as soon as the attacker has lost health.
        for (int i = 0; i < 60 && !struck; i++) {
            player.invulnerableTime = 0;
            player.hurtServer(level, level.damageSources().mobAttack(attacker), 1);
            player.setHealth(player.getMaxHealth());
            struck = attacker.getHealth() < attacker.getMaxHealth();
        }
        assertTrue(struck, "lightning answers one of 60 blows");
        // The bolt is looked for in a small box around the attacker at (15, -17) and must be
        // visual only.
        LightningBolt bolt = level.getEntitiesOfClass(LightningBolt.class, new AABB(14, 60, -18, 16, 70, -16)).get(0);
        assertTrue(bolt.isVisualOnly());
    }
}
