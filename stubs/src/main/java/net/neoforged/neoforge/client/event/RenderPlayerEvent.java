// Stand-in for NeoForge's RenderPlayerEvent: posted around a player's submit; Pre can cancel it.
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class RenderPlayerEvent extends Event {
    private final AvatarRenderState renderState;
    private final AvatarRenderer<?> renderer;
    private final float partialTick;
    private final PoseStack poseStack;
    private final SubmitNodeCollector collector;

    protected RenderPlayerEvent(AvatarRenderState renderState, AvatarRenderer<?> renderer, float partialTick,
                                PoseStack poseStack, SubmitNodeCollector collector) {
        this.renderState = renderState;
        this.renderer = renderer;
        this.partialTick = partialTick;
        this.poseStack = poseStack;
        this.collector = collector;
    }

    public AvatarRenderState getRenderState() { return renderState; }

    public AvatarRenderer<?> getRenderer() { return renderer; }

    public float getPartialTick() { return partialTick; }

    public PoseStack getPoseStack() { return poseStack; }

    public SubmitNodeCollector getSubmitNodeCollector() { return collector; }

    public static class Pre extends RenderPlayerEvent implements ICancellableEvent {
        public Pre(AvatarRenderState state, AvatarRenderer<?> renderer, float partialTick, PoseStack poseStack,
                   SubmitNodeCollector collector) {
            super(state, renderer, partialTick, poseStack, collector);
        }
    }

    public static class Post extends RenderPlayerEvent {
        public Post(AvatarRenderState state, AvatarRenderer<?> renderer, float partialTick, PoseStack poseStack,
                    SubmitNodeCollector collector) {
            super(state, renderer, partialTick, poseStack, collector);
        }
    }
}
