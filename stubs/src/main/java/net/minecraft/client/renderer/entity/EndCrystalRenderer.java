// Stand-in for Minecraft's EndCrystalRenderer: only the crystal's bobbing height.
package net.minecraft.client.renderer.entity;

import net.minecraft.util.Mth;

public final class EndCrystalRenderer {
    private EndCrystalRenderer() {}

    /** Height of the floating crystal above its base at the given age. */
    public static float getY(float time) {
        float bob = Mth.sin(time * 0.2F) * 0.5F + 0.5F;
        return bob * 0.8F - 1.4F;
    }
}
