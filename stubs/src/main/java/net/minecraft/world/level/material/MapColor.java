// Stand-in for Minecraft's MapColor: the colours blocks name.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor NONE = new MapColor(0);
    public static final MapColor STONE = new MapColor(0x707070);
    public static final MapColor WOOL = new MapColor(0xC7C7C7);
    public static final MapColor SAND = new MapColor(0xF7E9A3);
    public static final MapColor COLOR_RED = new MapColor(0x993333);
    public static final MapColor COLOR_PINK = new MapColor(0xF27FA5);
    public static final MapColor COLOR_GRAY = new MapColor(0x4C4C4C);
    public static final MapColor COLOR_BLACK = new MapColor(0x191919);
    public static final MapColor TERRACOTTA_BROWN = new MapColor(0x4C3223);

    public final int col;

    private MapColor(int col) {
        this.col = col;
    }
}
