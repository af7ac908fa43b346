// Stand-in for Minecraft's CreeperRenderState: only what the mod names.
package net.minecraft.client.renderer.entity.state;

public class CreeperRenderState extends LivingEntityRenderState {
}
