// Stand-in for NeoForge's RenderPlayerEvent: posted around a player's submit; Pre can cancel it.
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class RenderPlayerEvent extends Event {
    private final AvatarRenderState renderState;
    private final float partialTick;
    private final PoseStack poseStack;

    protected RenderPlayerEvent(AvatarRenderState renderState, float partialTick, PoseStack poseStack) {
        this.renderState = renderState;
        this.partialTick = partialTick;
        this.poseStack = poseStack;
    }

    public AvatarRenderState getRenderState() { return renderState; }

    public float getPartialTick() { return partialTick; }

    public PoseStack getPoseStack() { return poseStack; }

    public static class Pre extends RenderPlayerEvent implements ICancellableEvent {
        public Pre(AvatarRenderState state, float partialTick, PoseStack poseStack) {
            super(state, partialTick, poseStack);
        }
    }

    public static class Post extends RenderPlayerEvent {
        public Post(AvatarRenderState state, float partialTick, PoseStack poseStack) {
            super(state, partialTick, poseStack);
        }
    }
}
