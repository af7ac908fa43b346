/*
 * Turns flat float arrays, read four at a time as time then x, y, z, into rotation, position or
 * scale animation channels. Each public builder passes a target and a degrees flag to one shared
 * converter, which picks the vector conversion and gives every key Catmull-Rom interpolation.
 */
package com.rennemex.client.anim;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;

/**
 * Builders for keyframe animation channels from flat (time, x, y, z) groups.
 */
public final class Keyframes {

    private Keyframes() {}

    /** Rotation keyframes in degrees. */
    public static AnimationChannel rot(float... frames) {
        return channel(AnimationChannel.Targets.ROTATION, true, frames);
    }

    /** Position keyframes in pixels. */
    public static AnimationChannel pos(float... frames) {
        return channel(AnimationChannel.Targets.POSITION, false, frames);
    }

    /** Scale keyframes (1 = unscaled). */
    public static AnimationChannel scale(float... frames) {
        return channel(AnimationChannel.Targets.SCALE, false, frames);
    }

    private static AnimationChannel channel(AnimationChannel.Target target, boolean degrees, float... f) {
        // Without this check, the integer division below would drop a trailing partial group: 8
        // floats give 2 keys, while 9 throw here.
        if (f.length % 4 != 0) throw new IllegalArgumentException("Keyframes need (time, x, y, z) quadruples");
        Keyframe[] keys = new Keyframe[f.length / 4];
        for (int i = 0; i < keys.length; i++) {
            float t = f[i * 4], x = f[i * 4 + 1], y = f[i * 4 + 2], z = f[i * 4 + 3];
            // With the degrees flag set, degreeVec is used. Otherwise a SCALE target uses scaleVec
            // and any other target uses posVec. Key times are kept in the order given.
            keys[i] = new Keyframe(t,
                degrees ? KeyframeAnimations.degreeVec(x, y, z)
                : target == AnimationChannel.Targets.SCALE
                    ? KeyframeAnimations.scaleVec(x, y, z)
                    : KeyframeAnimations.posVec(x, y, z),
                AnimationChannel.Interpolations.CATMULLROM);
        }
        return new AnimationChannel(target, keys);
    }
}
