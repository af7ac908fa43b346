package com.rennemex.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Matrix4f;

/** Compile shim; lets render code pass either a matrix or a pose through one place. */
public final class VertexCompat {
    private VertexCompat() {
    }

    /**
     * Returns its argument unchanged.
     */
    public static Matrix4f m(Matrix4f matrix) {
        return matrix;
    }

    /**
     * Takes the matrix from the Pose, so callers holding either type get a Matrix4f.
     */
    public static Matrix4f m(PoseStack.Pose matrix) {
        return matrix.pose();
    }

    public static PoseStack.Pose n(PoseStack.Pose matrix) {
        return matrix;
    }
}
