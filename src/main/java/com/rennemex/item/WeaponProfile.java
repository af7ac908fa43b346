/*
 * Bundles, per weapon family, sound suppliers for draw, swing, hit, parry and holster, with a
 * swing volume, a guard reduction factor and a perfect-parry flag. It defines four shared
 * instances. Callers read the sounds through suppliers, so the sound events are not resolved when
 * these constants are built.
 */
package com.rennemex.item;

import com.rennemex.registry.ModSounds;

import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;

/**
 * One record per weapon carrying everything that makes it feel like itself: guard
 * reliability, the family's perfect-parry capability, and the swing/strike/clash sounds.
 */
public record WeaponProfile(
        Style style,
        Supplier<SoundEvent> draw,
        Supplier<SoundEvent> swing,
        Supplier<SoundEvent> hit,
        Supplier<SoundEvent> parry,
        Supplier<SoundEvent> holster,
        float swingVolume,
        float guardReduction,
        boolean perfectParry
) {
    /** What family of weapon this is. */
    public enum Style { KATANA, POLEARM, CLUB, JITTE, THROWN, BOW }

    /**
     * Of the four profiles here, only KATANA and JITTE set perfectParry.
     */
    public static final WeaponProfile KATANA = new WeaponProfile(Style.KATANA,
            ModSounds.KATANA_DRAW, ModSounds.KATANA_SLASH, ModSounds.KATANA_HIT, ModSounds.KATANA_CLASH,
            ModSounds.KATANA_SHEATHE, 0.9f, 0.6F, true);

    public static final WeaponProfile NAGINATA = new WeaponProfile(Style.POLEARM,
            ModSounds.NAGINATA_DRAW, ModSounds.NAGINATA_SWEEP, ModSounds.NAGINATA_HIT, ModSounds.KATANA_CLASH,
            ModSounds.WEAPON_HOLSTER,
            1.0F,
            0.45F, false);

    /**
     * KANABO has the lowest guardReduction of the four, at 0.35; JITTE has the highest, at 0.8.
     */
    public static final WeaponProfile KANABO = new WeaponProfile(Style.CLUB,
            ModSounds.KANABO_DRAW, ModSounds.KANABO_SWING, ModSounds.KANABO_SMASH, ModSounds.WEAPON_BLOCK,
            ModSounds.WEAPON_HOLSTER,
            1.0F,
            0.35F, false);

    /**
     * JITTE reuses WEAPON_HOLSTER as its draw sound as well as its holster sound.
     */
    public static final WeaponProfile JITTE = new WeaponProfile(Style.JITTE,
            ModSounds.WEAPON_HOLSTER, ModSounds.JITTE_SWING, ModSounds.JITTE_HIT, ModSounds.JITTE_PARRY,
            ModSounds.WEAPON_HOLSTER,
            0.8f, 0.8F, true);
}
