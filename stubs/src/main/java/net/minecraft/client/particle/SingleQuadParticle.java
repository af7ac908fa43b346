// Stand-in for Minecraft's SingleQuadParticle: a camera-facing textured quad with colour, alpha, size and roll.
package net.minecraft.client.particle;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.state.level.QuadParticleRenderState;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;

import org.joml.Quaternionf;

public abstract class SingleQuadParticle extends Particle {
    public enum Layer { OPAQUE, TRANSLUCENT }

    protected float quadSize = 0.1F * (random.nextFloat() * 0.5F + 0.5F) * 2.0F;
    protected float rCol = 1.0F, gCol = 1.0F, bCol = 1.0F;
    protected float alpha = 1.0F;
    protected float roll, oRoll;
    protected TextureAtlasSprite sprite;

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z, TextureAtlasSprite sprite) {
        super(level, x, y, z);
        this.sprite = sprite;
    }

    protected abstract Layer getLayer();

    protected void setSprite(TextureAtlasSprite sprite) {
        this.sprite = sprite;
    }

    public void setSpriteFromAge(SpriteSet sprites) {
        if (!removed) {
            setSprite(sprites.get(age, lifetime));
        }
    }

    public void setColor(float r, float g, float b) {
        rCol = r;
        gCol = g;
        bCol = b;
    }

    public float getQuadSize(float partialTick) {
        return quadSize;
    }

    protected int getLightCoords(float partialTick) {
        // The stub asks the level for light with no loaded-chunk check, whereas Minecraft's
        // Particle gives 0 for a position whose chunk is not loaded.
        return level.getLightCoords(BlockPos.containing(x, y, z));
    }

    @Override
    public void extract(QuadParticleRenderState state, Camera camera, float partialTick) {
        Quaternionf rotation = new Quaternionf(camera.rotation());
        if (roll != 0.0F) {
            rotation.rotateZ(Mth.lerp(partialTick, oRoll, roll));
        }
        extractRotatedQuad(state, camera, rotation, partialTick);
    }

    protected void extractRotatedQuad(QuadParticleRenderState state, Camera camera, Quaternionf rotation, float partialTick) {
        float px = (float) (Mth.lerp(partialTick, xo, x) - camera.position().x);
        float py = (float) (Mth.lerp(partialTick, yo, y) - camera.position().y);
        float pz = (float) (Mth.lerp(partialTick, zo, z) - camera.position().z);
        int color = Mth.clamp((int) (alpha * 255), 0, 255) << 24 | (int) (rCol * 255) << 16 | (int) (gCol * 255) << 8 | (int) (bCol * 255);
        state.add(new QuadParticleRenderState.Quad(getLayer(), px, py, pz, new Quaternionf(rotation), getQuadSize(partialTick),
                sprite.name(), sprite.getU0(), sprite.getU1(), sprite.getV0(), sprite.getV1(), color, getLightCoords(partialTick)));
    }
}
