package com.rennemex.client.sound;

import com.rennemex.item.SamuraiElytraItem;
import com.rennemex.item.SamuraiWings;
import com.rennemex.registry.ModSounds;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;

/**
 * Plays a looping wind sound while the local player is fall-flying with a SamuraiElytraItem as the
 * flight stack, fading in and scaling with speed, and stops itself once any of those conditions
 * fails.
 */
public class WindGlideSound extends AbstractTickableSoundInstance {
    private final LocalPlayer player;
    private int time;

    public WindGlideSound(LocalPlayer player) {
        super(ModSounds.WIND_GLIDE.get(), SoundSource.PLAYERS, SoundInstance.createUnseededRandom());
        this.player = player;
        this.looping = true;
        this.delay = 0;
        this.volume = 0.1f;
        // Relative to the listener, so the sound needs no position updates while following the
        // player.
        this.relative = true;
    }

    /**
     * Lets outside code end the sound immediately, since stop() is not callable from outside the
     * class.
     */
    public void stopNow() {
        stop();
    }

    @Override
    public void tick() {
        time++;
        if (player.isRemoved() || !player.isFallFlying()
                || !(SamuraiWings.flightStack(player).getItem() instanceof SamuraiElytraItem)) {
            stop();
            return;
        }
        float speed = (float) player.getDeltaMovement().length();
        // Fades in over the first 20 ticks: at time 10 volume is halved.
        float fade = Math.min(1.0f, time / 20.0f);
        // At speed 1.5 volume is 0.675×fade (capped at 0.9) and pitch is 1.175.
        volume = Mth.clamp(speed * 0.45f, 0.0f, 0.9f) * fade;
        pitch = 0.8f + Mth.clamp(speed * 0.25f, 0.0f, 0.6f);
    }
}
