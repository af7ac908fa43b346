// Stand-in for Minecraft's BlockModelRenderState: the block state whose model is submitted.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.level.block.state.BlockState;

public class BlockModelRenderState {
    public BlockState blockState;

    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int light, int overlay, int outlineColor) {
        if (blockState != null) {
            collector.submitNode("block", poseStack, blockState, light);
        }
    }
}
