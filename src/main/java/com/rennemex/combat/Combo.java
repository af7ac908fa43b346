package com.rennemex.combat;

import com.rennemex.item.SamuraiWeaponItem;
import com.rennemex.item.ShurikenItem;
import com.rennemex.item.WeaponProfile;
import com.rennemex.item.YumiBowItem;

import javax.annotation.Nullable;

import net.minecraft.world.item.ItemStack;

/**
 * The three-step melee combo: quick clicks chain swings 1 → 2 → 3, finisher.
 * Weapon style decides the finishing move.
 */
public final class Combo {
    /** Swings closer together than this restart the chain. */
    public static final int MIN_GAP = 8;
    /** A pause longer than this drops the chain back to step 1. */
    public static final int WINDOW = 24;
    /**
     * DAMAGE must have exactly STEPS entries.
     */
    public static final int STEPS = 3;
    public static final int FINISHER = 2;

    /**
     * Indexed by step, so the finisher (step 2) deals 1.35×.
     */
    private static final float[] DAMAGE = {1.0f, 1.1f, 1.35f};

    private Combo() {
    }

    /** Next step for a swing landed {@code now} ticks after {@code lastSwing}. */
    public static int next(int step, int lastSwing, int now) {
        int gap = now - lastSwing;
        // Gaps of 8–24 ticks advance the step and wrap 2 → 0. For example, step 1 at gap 10 gives
        // 2, and at gap 5 or 30 gives 0.
        return gap >= MIN_GAP && gap <= WINDOW ? (step + 1) % STEPS : 0;
    }

    public static float damage(int step) {
        // floorMod maps any int into 0..2. For example, -1 reads the finisher multiplier.
        return DAMAGE[Math.floorMod(step, STEPS)];
    }

    /** Combat style of a samurai weapon, shuriken or yumi; null for anything else. */
    @Nullable
    public static WeaponProfile.Style styleOf(ItemStack stack) {
        if (stack.getItem() instanceof SamuraiWeaponItem weapon) return weapon.profile().style();
        if (stack.getItem() instanceof ShurikenItem) return WeaponProfile.Style.THROWN;
        if (stack.getItem() instanceof YumiBowItem) return WeaponProfile.Style.BOW;
        return null;
    }
}
