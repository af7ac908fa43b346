// Stand-in for Minecraft's TextureAtlasSprite: a named sprite with its UV rectangle in an atlas.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

public record TextureAtlasSprite(Identifier name, float u0, float u1, float v0, float v1) {
    /**
     * A sprite named alone spans the whole texture here, 0 to 1 on both axes; in Minecraft a
     * sprite's UVs are its own rectangle within the stitched atlas.
     */
    public TextureAtlasSprite(Identifier name) {
        this(name, 0.0F, 1.0F, 0.0F, 1.0F);
    }

    public float getU0() { return u0; }

    public float getU1() { return u1; }

    public float getV0() { return v0; }

    public float getV1() { return v1; }
}
