package com.rennemex.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.SpriteSet;

/**
 * Base of the hand-built particles: a camera-facing quad that starts on the
 * first sprite of its set and is drawn translucent, since every subclass
 * animates its alpha.
 */
public abstract class SamuraiParticle extends SingleQuadParticle {

    protected SamuraiParticle(ClientLevel level, double x, double y, double z, SpriteSet sprites) {
        super(level, x, y, z, sprites.first());
    }

    @Override
    protected Layer getLayer() {
        return Layer.TRANSLUCENT;
    }
}
