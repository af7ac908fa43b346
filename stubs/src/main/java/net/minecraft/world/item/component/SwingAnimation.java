// Stand-in for Minecraft's SwingAnimation component: the kind and length (ticks) of an arm swing.
package net.minecraft.world.item.component;

public record SwingAnimation(Type type, int duration) {
    public static final SwingAnimation DEFAULT = new SwingAnimation(Type.WHACK, 6);

    public enum Type {
        NONE,
        WHACK,
        STAB
    }
}
