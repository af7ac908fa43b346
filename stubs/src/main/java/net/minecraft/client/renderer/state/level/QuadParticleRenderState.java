// Stand-in for Minecraft's QuadParticleRenderState: records each particle quad extracted for a frame.
package net.minecraft.client.renderer.state.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.resources.Identifier;

import org.joml.Quaternionf;

public class QuadParticleRenderState {
    public record Quad(SingleQuadParticle.Layer layer, float x, float y, float z, Quaternionf rotation, float size,
                       Identifier sprite, float u0, float u1, float v0, float v1, int color, int light) {}

    public final List<Quad> quads = new ArrayList<>();

    public void add(Quad quad) {
        quads.add(quad);
    }
}
