// Stand-in for Minecraft's AnimationChannel: keyframes for one property of one bone.
package net.minecraft.client.animation;

import net.minecraft.client.model.geom.ModelPart;

import org.joml.Vector3f;
import org.joml.Vector3fc;

public record AnimationChannel(Target target, Keyframe... keyframes) {
    public interface Target {
        void apply(ModelPart part, Vector3f value);
    }

    public interface Interpolation {
        Vector3f apply(Vector3f dest, float alpha, Keyframe[] keyframes, int current, int target, float scale);
    }

    public static final class Targets {
        public static final Target POSITION = (p, v) -> { p.x += v.x(); p.y += v.y(); p.z += v.z(); };
        public static final Target ROTATION = (p, v) -> { p.xRot += v.x(); p.yRot += v.y(); p.zRot += v.z(); };
        public static final Target SCALE = (p, v) -> { p.xScale += v.x(); p.yScale += v.y(); p.zScale += v.z(); };

        private Targets() {}
    }

    /**
     * Only Catmull-Rom is offered; the game's Interpolations also has LINEAR.
     */
    public static final class Interpolations {
        public static final Interpolation CATMULLROM = (dest, alpha, keys, current, target, scale) -> {
            Vector3fc p0 = keys[Math.max(0, current - 1)].target();
            Vector3fc p1 = keys[current].target();
            Vector3fc p2 = keys[target].target();
            Vector3fc p3 = keys[Math.min(keys.length - 1, target + 1)].target();
            dest.set(catmull(alpha, p0.x(), p1.x(), p2.x(), p3.x()), catmull(alpha, p0.y(), p1.y(), p2.y(), p3.y()),
                    catmull(alpha, p0.z(), p1.z(), p2.z(), p3.z()));
            return dest.mul(scale);
        };

        private static float catmull(float t, float p0, float p1, float p2, float p3) {
            return 0.5F * (2.0F * p1 + (p2 - p0) * t + (2.0F * p0 - 5.0F * p1 + 4.0F * p2 - p3) * t * t
                    + (3.0F * p1 - p0 - 3.0F * p2 + p3) * t * t * t);
        }

        private Interpolations() {}
    }
}
