// Stand-in for Minecraft's PlayerRenderState: the local player's state handed to first-person hand transforms.
package net.minecraft.client.renderer.state.level;

public class PlayerRenderState {
    public float partialTick;
}
