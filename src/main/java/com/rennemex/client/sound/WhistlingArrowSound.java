/*
 * Plays a looping whistle tied to one arrow, moving the sound to the arrow each tick and raising
 * pitch and volume with its speed until the arrow stops, is removed or times out.
 */
package com.rennemex.client.sound;

import com.rennemex.registry.ModSounds;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;

/** Looping arrow whistle that follows the arrow and stops once it lands, is removed or ages out. */
public class WhistlingArrowSound extends AbstractTickableSoundInstance {
    private final AbstractArrow arrow;
    private int age;
    private int still;

    public WhistlingArrowSound(AbstractArrow arrow) {
        super(ModSounds.YUMI_ARROW.get(), SoundSource.PLAYERS, SoundInstance.createUnseededRandom());
        this.arrow = arrow;
        this.looping = true;
        this.delay = 0;
        this.volume = 0.8f;
        this.x = arrow.getX();
        this.y = arrow.getY();
        this.z = arrow.getZ();
    }

    @Override
    public void tick() {
        age++;
        // Counts consecutive ticks the arrow moved less than 0.01 blocks (squared distance under
        // 1.0E-4); any larger move resets it.
        still = arrow.position().distanceToSqr(x, y, z) < 1.0E-4 ? still + 1 : 0;
        // Stops after 200 ticks or on the second consecutive still tick.
        if (arrow.isRemoved() || age > 200 || still > 1) {
            stop();
            return;
        }
        x = arrow.getX();
        y = arrow.getY();
        z = arrow.getZ();
        float speed = (float) arrow.getDeltaMovement().length();
        // Pitch spans 0.7 to 1.5; at speed 2 pitch is 1.2 and volume 0.7.
        pitch = 0.7f + Math.min(0.8f, speed * 0.25f);
        volume = Math.min(1.0f, 0.3f + speed * 0.2f);
    }
}
