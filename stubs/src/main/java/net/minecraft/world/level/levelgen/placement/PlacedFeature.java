// Stand-in for Minecraft's PlacedFeature: a configured feature placed at a position (only named by registry keys here).
package net.minecraft.world.level.levelgen.placement;

public final class PlacedFeature {
    private PlacedFeature() {}
}
