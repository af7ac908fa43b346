// Stand-in for Minecraft's EnderDragonRenderer: only the crystal-beam submission, recorded as a beam node.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;

import java.util.List;

public final class EnderDragonRenderer {
    private static final RenderType BEAM = new RenderType("end_crystal_beam", List.of());

    private EnderDragonRenderer() {}

    /** Submits a beam from the pose origin to (x, y, z), twisting with {@code time}. */
    public static void submitCrystalBeams(float x, float y, float z, float time, PoseStack poseStack,
                                          SubmitNodeCollector collector, int light) {
        float angle = time * 0.05F;
        float sx = (float) Math.cos(angle) * 0.2F, sz = (float) Math.sin(angle) * 0.2F;
        collector.submitCustomGeometry(poseStack, BEAM, (pose, buffer) -> {
            buffer.addVertex(pose, sx, 0, sz).setColor(0xFF000000).setLight(light);
            buffer.addVertex(pose, -sx, 0, -sz).setColor(0xFF000000).setLight(light);
            buffer.addVertex(pose, x - sx, y, z - sz).setColor(0xFFFFFFFF).setLight(light);
            buffer.addVertex(pose, x + sx, y, z + sz).setColor(0xFFFFFFFF).setLight(light);
        });
    }
}
