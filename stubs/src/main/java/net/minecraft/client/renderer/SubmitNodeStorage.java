// Stand-in for Minecraft's SubmitNodeStorage: records every submission and its vertices; nothing is rasterised.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.rendertype.RenderType;

import org.joml.Matrix4f;

public class SubmitNodeStorage implements SubmitNodeCollector {
    public record Vertex(float x, float y, float z, int color, float u, float v, int overlay, int light,
                         float nx, float ny, float nz) {}

    /** One submission: geometry carries vertices, other kinds name their subject. */
    public record Submission(String kind, RenderType renderType, Object subject, Matrix4f pose,
                             List<Vertex> vertices, int light) {}

    public final List<Submission> submissions = new ArrayList<>();
    @Override
    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
        Recorder recorder = new Recorder();
        renderer.render(poseStack.last(), recorder);
        add("geometry", renderType, null, poseStack, recorder.finish(), 0);
    }

    @Override
    public <S> void submitModel(Model<? super S> model, S state, PoseStack poseStack, RenderType renderType,
                                int light, int overlay, int color) {
        Recorder recorder = new Recorder();
        // Vertices are produced at submit time here, whereas the real SubmitNodeStorage keeps the
        // submission and draws it later in a batched pass.
        model.renderToBuffer(poseStack, recorder, light, overlay, color);
        add("model", renderType, model, poseStack, recorder.finish(), light);
    }

    @Override
    public void submitNode(String kind, PoseStack poseStack, Object subject, int light) {
        // One generic named node takes the place of the typed methods of the real collector, such
        // as submitShadow and submitItem.
        add(kind, null, subject, poseStack, List.of(), light);
    }

    private void add(String kind, RenderType type, Object subject, PoseStack poseStack, List<Vertex> vertices, int light) {
        submissions.add(new Submission(kind, type, subject, new Matrix4f(poseStack.last().pose()), vertices, light));
    }

    public List<Submission> of(String kind) {
        return submissions.stream().filter(s -> s.kind().equals(kind)).toList();
    }

    /** Collects the vertices a renderer writes. */
    public static final class Recorder implements VertexConsumer {
        public final List<Vertex> vertices = new ArrayList<>();
        private float x, y, z, u, v, nx, ny, nz;
        private int color = -1, overlay, light;
        private boolean open;

        private void flush() {
            if (open) {
                vertices.add(new Vertex(x, y, z, color, u, v, overlay, light, nx, ny, nz));
            }
        }

        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            flush();
            open = true;
            this.x = x;
            this.y = y;
            this.z = z;
            color = -1;
            return this;
        }

        @Override
        public VertexConsumer setColor(int r, int g, int b, int a) {
            color = (a & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | b & 0xFF;
            return this;
        }

        @Override
        public VertexConsumer setUv(float u, float v) {
            this.u = u;
            this.v = v;
            return this;
        }

        @Override
        public VertexConsumer setUv1(int u, int v) {
            overlay = u & 0xFFFF | v << 16;
            return this;
        }

        @Override
        public VertexConsumer setUv2(int u, int v) {
            light = u & 0xFFFF | v << 16;
            return this;
        }

        @Override
        public VertexConsumer setNormal(float x, float y, float z) {
            nx = x;
            ny = y;
            nz = z;
            return this;
        }

        public List<Vertex> finish() {
            flush();
            open = false;
            return vertices;
        }
    }
}
