// Stand-in for Minecraft's Mth: float/double math helpers.
package net.minecraft.util;

public final class Mth {
    public static final float PI = (float) Math.PI;
    public static final float HALF_PI = PI / 2;
    public static final float TWO_PI = PI * 2;
    public static final float DEG_TO_RAD = PI / 180;

    private Mth() {
    }

    /**
     * Minecraft's Mth reads sine and cosine from a precomputed table, so its values are
     * approximate; this stub and cos below return exact Math results.
     */
    public static float sin(double x) {
        return (float) Math.sin(x);
    }

    public static float cos(double x) {
        return (float) Math.cos(x);
    }

    public static float sqrt(float x) {
        return (float) Math.sqrt(x);
    }

    public static int floor(double x) {
        return (int) Math.floor(x);
    }

    public static int ceil(double x) {
        return (int) Math.ceil(x);
    }

    public static int clamp(int v, int min, int max) {
        return Math.min(Math.max(v, min), max);
    }

    public static float clamp(float v, float min, float max) {
        return v < min ? min : Math.min(v, max);
    }

    public static double clamp(double v, double min, double max) {
        return v < min ? min : Math.min(v, max);
    }

    public static float lerp(float delta, float a, float b) {
        return a + delta * (b - a);
    }

    public static double lerp(double delta, double a, double b) {
        return a + delta * (b - a);
    }

    public static float wrapDegrees(float degrees) {
        float d = degrees % 360.0f;
        return d >= 180.0f ? d - 360.0f : d < -180.0f ? d + 360.0f : d;
    }

    /** Interpolates angles in degrees along the shorter way. */
    public static float rotLerp(float delta, float a, float b) {
        return a + delta * wrapDegrees(b - a);
    }
}
