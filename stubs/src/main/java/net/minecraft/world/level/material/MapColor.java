// Stand-in for Minecraft's MapColor: the map colours blocks name (only named here; nothing draws a map).
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor NONE = new MapColor();
    public static final MapColor STONE = new MapColor();
    public static final MapColor WOOL = new MapColor();
    public static final MapColor SAND = new MapColor();
    public static final MapColor COLOR_RED = new MapColor();
    public static final MapColor COLOR_PINK = new MapColor();
    public static final MapColor COLOR_GRAY = new MapColor();
    public static final MapColor COLOR_BLACK = new MapColor();
    public static final MapColor TERRACOTTA_BROWN = new MapColor();

    private MapColor() {
    }
}
