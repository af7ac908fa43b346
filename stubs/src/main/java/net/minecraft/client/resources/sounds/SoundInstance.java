// Stand-in for Minecraft's SoundInstance: a sound to play, with where and how loud.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;

public interface SoundInstance {
    static RandomSource createUnseededRandom() {
        return RandomSource.create();
    }

    SoundEvent getSound();

    float getPitch();

    double getX();

    double getY();

    double getZ();
}
