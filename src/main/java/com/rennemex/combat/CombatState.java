package com.rennemex.combat;

import com.rennemex.registry.ModAttachments;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * Per-player runtime state for melee combat (combo, guard, iaijutsu) and the
 * parkour maneuvers (dodge roll, climb). Attached to the player.
 */
public final class CombatState {
    // --- melee ---
    public float lastAttackStrength = 1.0f;
    /**
     * -1 means no guard raise recorded. It is reset each tick while no item is in use.
     */
    public int guardStartTick = -1;
    /**
     * Starts as air, so the first real item seen counts as a weapon change.
     */
    public Item lastMainhand = Items.AIR;
    /**
     * -1 means unprimed, and it is cleared once the bonus is used.
     */
    public int iaiPrimedTick = -1;
    public int iaiWindow = 0;
    public float iaiBonus = 1.0f;

    // --- maneuvers: dodge ---
    /** Game tick until which incoming melee hits miss. */
    public int dodgeUntilTick = -1;
    /** Tick a dodge roll was last requested. */
    public int rollRequestTick = -1000;
    /** Per-maneuver cooldowns: dodge, elytra flap, dash. */
    public int nextDodgeTick = 0;
    public int nextFlapTick = 0;
    public int nextDashTick = 0;
    public boolean climbing;
    /** Tick from which the next climb step counts. */
    public int nextClimbStepTick = 0;
    public int armorTimer;
    public boolean raging;

    // --- combo chain (tick-gated) ---
    /** 0..2, the current swing's step; updated on every swing. */
    public int comboStep;
    /**
     * Far enough back that the first swing's gap exceeds Combo.WINDOW and starts the chain at step
     * 0.
     */
    public int lastSwingTick = -1000;
    /** The combo step of the last attack, captured at attack time. */
    public int attackComboStep;

    // --- ultimate ---
    public boolean ultCharging;
    public int ultChargeStart;
    public int nextUltTick;
    public int nextManeuverTick;

    /**
     * All tick fields here are compared against this player's tickCount.
     */
    public static CombatState of(Player player) {
        return ModAttachments.COMBAT_STATE.get(player);
    }
}
