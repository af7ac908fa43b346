/*
 * Plays combat sounds at an entity. Sound events come from a WeaponProfile or ModSounds, with
 * volume and pitch set per action. Every method except playSwing goes through play, which runs
 * only on the server. play places the sound at 60% of the entity's height and picks the PLAYERS or
 * HOSTILE category by entity type. playSwing instead plays at eye height and, for a player, runs
 * on both client and server.
 */
package com.rennemex.combat;

import com.rennemex.item.WeaponProfile;
import com.rennemex.registry.ModSounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Central sound dispatch so weapons get distinct, profile-driven audio feedback. */
public final class WeaponSounds {
    private WeaponSounds() {
    }

    public static void playSwing(LivingEntity entity, WeaponProfile profile) {
        // A swinging player hears the sound locally and is excluded from the server broadcast;
        // other entities only play it on the server.
        Player except = entity instanceof Player player ? player : null;
        if (except == null && entity.level().isClientSide()) return;
        // Pitch varies randomly between 0.92 and 1.08 so repeated swings do not sound identical.
        float pitch = 0.92F + entity.getRandom().nextFloat() * 0.16F;
        entity.level().playSound(except, entity.getX(), entity.getEyeY(), entity.getZ(),
                profile.swing().get(), SoundSource.PLAYERS, profile.swingVolume(), pitch);
    }

    public static void playHit(LivingEntity target, WeaponProfile profile, float strength) {
        if (target.level().isClientSide()) return;
        // Example: strength 0.5 gives volume 0.8. Because it is below 0.6, the pitch is 1.15–1.25;
        // stronger hits use the lower 0.95–1.05 band.
        float volume = 0.6F + 0.4F * strength;
        float pitch = (strength < 0.6F ? 1.15F : 0.95F) + target.getRandom().nextFloat() * 0.1F;
        play(target, profile.hit().get(), volume, pitch);
    }

    public static void playDraw(LivingEntity entity, WeaponProfile profile) {
        play(entity, profile.draw().get(), 0.9F, 1.0F);
    }

    public static void playHolster(LivingEntity entity, WeaponProfile profile) {
        play(entity, profile.holster().get(), 0.8F, 1.0F);
    }

    public static void playGuardRaise(LivingEntity entity) {
        play(entity, ModSounds.WEAPON_BLOCK.get(), 0.4F, 1.4F);
    }

    public static void playParry(LivingEntity entity, WeaponProfile profile, boolean perfect) {
        // A perfect parry plays louder and higher (1.1, 1.1) than a normal one (0.8, 0.9).
        play(entity, profile.parry().get(), perfect ? 1.1F : 0.8F, perfect ? 1.1F : 0.9F);
    }

    public static void playDisarm(LivingEntity entity) {
        play(entity, ModSounds.JITTE_DISARM.get(), 1.0F, 1.0F);
    }

    private static void play(LivingEntity entity, SoundEvent sound, float volume, float pitch) {
        if (entity.level().isClientSide()) return;
        // Players use the PLAYERS category and all other entities use HOSTILE.
        entity.level().playSound(null, entity.getX(), entity.getY() + entity.getBbHeight() * 0.6,
                entity.getZ(), sound, entity instanceof Player ? SoundSource.PLAYERS : SoundSource.HOSTILE,
                volume, pitch);
    }
}
