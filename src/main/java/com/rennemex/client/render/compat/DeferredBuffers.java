/*
 * Records vertices per render type into growable parallel arrays and later replays them into
 * custom-geometry submissions on a SubmitNodeCollector. Callers first draw through getBuffer,
 * item, block or later. They then call submit(PoseStack, SubmitNodeCollector) once. That call
 * replays every non-empty render type before it runs the deferred item, block and action closures
 * in the order they were queued. Both the recorder map and the deferred list are cleared there, so
 * the instance starts empty again afterwards.
 */
package com.rennemex.client.render.compat;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.rennemex.client.renderer.MultiBufferSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.BlockModelRenderState;
import net.minecraft.client.renderer.block.BlockModelResolver;
import net.minecraft.client.renderer.block.model.BlockDisplayContext;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/** {@link MultiBufferSource} that records vertices per {@link RenderType} into a
 * {@link Recorder} (the {@code VertexConsumer} returned by {@link #getBuffer}) and
 * replays them through {@code submitCustomGeometry} in {@link #submit}. */
public final class DeferredBuffers implements MultiBufferSource {

    /** Target of a replayed batch; matches {@code submitCustomGeometry}. */
    @FunctionalInterface
    public interface Sink {
        void submitCustomGeometry(PoseStack pose, RenderType type,
                                  SubmitNodeCollector.CustomGeometryRenderer customGeometryRenderer);
    }

    /**
     * Insertion order means render types are replayed in the order getBuffer first saw them;
     * repeated requests for one type append to the same Recorder.
     */
    private final Map<RenderType, Recorder> recorders = new LinkedHashMap<>();

    @Override
    public VertexConsumer getBuffer(RenderType type) {
        return recorders.computeIfAbsent(type, rt -> new Recorder());
    }

    /** Replays each recorded render type as its own custom-geometry submission,
     * then runs the deferred actions, and clears both. */
    public void submit(PoseStack pose, SubmitNodeCollector collector) {
        // Geometry goes first, so every deferred item, block or action is submitted after all
        // recorded vertices.
        submit(pose, (Sink) collector::submitCustomGeometry);
        for (Consumer<SubmitNodeCollector> later : deferredActions) later.accept(collector);
        deferredActions.clear();
    }

    /** Actions run against the collector after the recorded geometry in {@link #submit}. */
    private final List<Consumer<SubmitNodeCollector>> deferredActions = new ArrayList<>();
    /** Resolver for deferred blocks, built once on first use. */
    private static BlockModelResolver blockResolver;

    /** Defers {@code action} to the end of {@link #submit}, with the current pose. */
    public void later(PoseStack poseStack, BiConsumer<PoseStack, SubmitNodeCollector> action) {
        // The pose is snapshotted now because the caller may keep pushing and popping its stack
        // before submit runs the closure.
        PoseStack.Pose pose = poseStack.last().copy();
        deferredActions.add(collector -> {
            // A fresh stack whose top is set to the snapshot reproduces the transform that was
            // current when the action was queued.
            PoseStack stack = new PoseStack();
            stack.last().set(pose);
            action.accept(stack, collector);
        });
    }

    /** Resolves the item model now and defers its submission to {@link #submit}. */
    public void item(ItemStack stack, ItemDisplayContext displayContext,
                     PoseStack poseStack, int light, int overlay,
                     @Nullable Level level, int seed) {
        ItemStackRenderState state = new ItemStackRenderState();
        // The model is resolved at call time with no entity; only the submission waits for submit.
        Minecraft.getInstance().getItemModelResolver()
                .updateForTopItem(state, stack, displayContext, level, null, seed);
        PoseStack.Pose pose = poseStack.last().copy();
        deferredActions.add(collector -> {
            PoseStack stack2 = new PoseStack();
            stack2.last().set(pose);
            state.submit(stack2, collector, light, overlay, 0);
        });
    }

    /** Resolves the block-state model now and defers its submission to {@link #submit}. */
    public void block(BlockState blockState, PoseStack poseStack, int light, int overlay) {
        // Built lazily and held statically, so every DeferredBuffers shares one resolver.
        if (blockResolver == null) {
            blockResolver = new BlockModelResolver(Minecraft.getInstance().getModelManager());
        }
        BlockModelRenderState state = new BlockModelRenderState();
        blockResolver.update(state, blockState, BlockDisplayContext.create());
        PoseStack.Pose pose = poseStack.last().copy();
        deferredActions.add(collector -> {
            PoseStack stack = new PoseStack();
            stack.last().set(pose);
            state.submit(stack, collector, light, overlay, 0);
        });
    }

    /** Replays each non-empty recorder into {@code sink} and clears them. */
    public void submit(PoseStack pose, Sink sink) {
        for (var e : recorders.entrySet()) {
            Recorder rec = e.getValue();
            // Recorders with no vertices are skipped. The lambda captures rec itself, so clearing
            // the map afterwards does not drop its vertices. Every type is replayed under the pose
            // given to submit, not a pose from recording time.
            if (rec.count > 0) sink.submitCustomGeometry(pose, e.getKey(), (matrices, consumer) -> rec.replay(consumer));
        }
        recorders.clear();
    }

    /** One render type's queued vertices, stored as parallel arrays; {@code flags}
     * marks which attributes each vertex received. */
    private static final class Recorder implements VertexConsumer {
        /**
         * Bit values, one per optional attribute, are ORed into flags[v] so replay knows which
         * setters to repeat.
         */
        private static final int COLOR = 1;
        private static final int UV = 2;
        private static final int UV1 = 4;
        private static final int UV2 = 8;
        private static final int NORMAL = 16;

        private int count;
        /**
         * The starting capacity is 64 vertices: three floats each for position and normal (192),
         * two for uv (128), and one int for each other array.
         */
        private float[] position = new float[192];
        private float[] uv = new float[128];
        private float[] normal = new float[192];
        private int[] color = new int[64];
        private int[] uv1 = new int[64];
        private int[] uv2 = new int[64];
        private int[] flags = new int[64];

        /**
         * This is the index of the vertex most recently added. Attribute setters must follow an
         * addVertex call, because with count 0 this is -1 and the array write throws.
         */
        private int last() {
            return count - 1;
        }

        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            // All arrays grow together when flags is full, doubling the vertex capacity. For
            // example, at 64 vertices n is 128, position becomes 384 floats and uv 256.
            if (count == flags.length) {
                int n = count * 2;
                position = Arrays.copyOf(position, n * 3);
                uv = Arrays.copyOf(uv, n * 2);
                normal = Arrays.copyOf(normal, n * 3);
                color = Arrays.copyOf(color, n);
                uv1 = Arrays.copyOf(uv1, n);
                uv2 = Arrays.copyOf(uv2, n);
                flags = Arrays.copyOf(flags, n);
            }
            int v = count++;
            position[v * 3] = x;
            position[v * 3 + 1] = y;
            position[v * 3 + 2] = z;
            // Each vertex starts with no attributes, so replay emits only the setters called after
            // this addVertex.
            flags[v] = 0;
            return this;
        }

        @Override
        public VertexConsumer setColor(int r, int g, int b, int a) {
            int v = last();
            // Each channel is masked to 8 bits and packed as ARGB. For example, r=255, g=128, b=0,
            // a=255 gives 0xFFFF8000.
            color[v] = (a & 0xff) << 24 | (r & 0xff) << 16 | (g & 0xff) << 8 | (b & 0xff);
            flags[v] |= COLOR;
            return this;
        }

        public VertexConsumer setColor(int argb) {
            int v = last();
            color[v] = argb;
            flags[v] |= COLOR;
            return this;
        }

        @Override
        public VertexConsumer setUv(float u, float w) {
            int v = last();
            uv[v * 2] = u;
            uv[v * 2 + 1] = w;
            flags[v] |= UV;
            return this;
        }

        @Override
        public VertexConsumer setUv1(int u, int w) {
            int v = last();
            // u keeps its low 16 bits and w goes in the high 16, so u=10, w=240 packs to
            // 0x00F0000A. Replay splits the value back with & 0xffff and >>> 16.
            uv1[v] = (u & 0xffff) | w << 16;
            flags[v] |= UV1;
            return this;
        }

        @Override
        public VertexConsumer setUv2(int u, int w) {
            int v = last();
            // Packed the same way as uv1.
            uv2[v] = (u & 0xffff) | w << 16;
            flags[v] |= UV2;
            return this;
        }

        public VertexConsumer setUv3(float u, float w) {
            return this; // not recorded
        }

        @Override
        public VertexConsumer setNormal(float x, float y, float z) {
            int v = last();
            normal[v * 3] = x;
            normal[v * 3 + 1] = y;
            normal[v * 3 + 2] = z;
            flags[v] |= NORMAL;
            return this;
        }

        public VertexConsumer setLineWidth(float width) {
            return this; // not recorded
        }

        /**
         * Each vertex is re-emitted with addVertex and then its recorded attributes in a fixed
         * order: color, uv, uv1, uv2, normal. This order does not depend on the order in which
         * they were originally set.
         */
        void replay(VertexConsumer out) {
            for (int i = 0; i < count; i++) {
                int f = flags[i];
                out.addVertex(position[i * 3], position[i * 3 + 1], position[i * 3 + 2]);
                if ((f & COLOR) != 0) {
                    int c = color[i];
                    // The ARGB unpack reverses setColor; >>> 24 keeps alpha in 0–255 even when the
                    // top bit is set.
                    out.setColor(c >> 16 & 0xff, c >> 8 & 0xff, c & 0xff, c >>> 24);
                }
                if ((f & UV) != 0) out.setUv(uv[i * 2], uv[i * 2 + 1]);
                if ((f & UV1) != 0) out.setUv1(uv1[i] & 0xffff, uv1[i] >>> 16);
                if ((f & UV2) != 0) out.setUv2(uv2[i] & 0xffff, uv2[i] >>> 16);
                if ((f & NORMAL) != 0) out.setNormal(normal[i * 3], normal[i * 3 + 1], normal[i * 3 + 2]);
            }
        }
    }
}
