// Stand-in for Minecraft's SkeletonRenderState: only what the mod names.
package net.minecraft.client.renderer.entity.state;

public class SkeletonRenderState extends HumanoidRenderState {
}
