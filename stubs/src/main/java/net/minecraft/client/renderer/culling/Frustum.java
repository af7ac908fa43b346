// Stand-in for Minecraft's Frustum: a view sphere around the camera (no real clipping planes).
package net.minecraft.client.renderer.culling;

public class Frustum {
    private final double camX, camY, camZ, range;

    public Frustum(double camX, double camY, double camZ, double range) {
        this.camX = camX;
        this.camY = camY;
        this.camZ = camZ;
        this.range = range;
    }

    public boolean isVisible(double x, double y, double z) {
        double dx = x - camX, dy = y - camY, dz = z - camZ;
        return dx * dx + dy * dy + dz * dz <= range * range;
    }
}
