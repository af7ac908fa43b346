// Stand-in for Minecraft's ZombieRenderState: only what the mod names.
package net.minecraft.client.renderer.entity.state;

public class ZombieRenderState extends HumanoidRenderState {
}
