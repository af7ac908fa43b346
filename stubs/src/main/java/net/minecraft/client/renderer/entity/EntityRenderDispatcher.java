// Stand-in for Minecraft's EntityRenderDispatcher: finds each entity's renderer, extracts its state and submits it.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.PlayerModelType;

import org.jetbrains.annotations.Nullable;

public class EntityRenderDispatcher {
    private Map<EntityType<?>, EntityRenderer<?, ?>> renderers = Map.of();
    private Map<PlayerModelType, AvatarRenderer<AbstractClientPlayer>> playerRenderers = Map.of();

    public void reload(EntityRendererProvider.Context context) {
        renderers = EntityRenderers.createEntityRenderers(context);
        playerRenderers = EntityRenderers.createAvatarRenderers(context);
    }

    public Map<EntityType<?>, EntityRenderer<?, ?>> getRenderers() {
        return renderers;
    }

    public Map<PlayerModelType, AvatarRenderer<AbstractClientPlayer>> getPlayerRenderers() {
        return playerRenderers;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public <T extends Entity> EntityRenderer<? super T, ?> getRenderer(T entity) {
        if (entity instanceof AbstractClientPlayer player) {
            return (EntityRenderer<? super T, ?>) playerRenderers.get(player.getModelType());
        }
        return (EntityRenderer<? super T, ?>) renderers.get(entity.getType());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Nullable
    public EntityRenderState extractEntity(Entity entity, float partialTick) {
        EntityRenderer renderer = getRenderer(entity);
        return renderer == null ? null : renderer.createRenderState(entity, partialTick);
    }

    /** Submits a state extracted by {@link #extractEntity}, placed relative to the camera. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void submit(Entity entity, EntityRenderState state, CameraRenderState camera, PoseStack poseStack,
                       SubmitNodeCollector collector) {
        EntityRenderer renderer = getRenderer(entity);
        if (renderer == null) {
            return;
        }
        poseStack.pushPose();
        poseStack.translate(state.x - camera.pos.x, state.y - camera.pos.y, state.z - camera.pos.z);
        renderer.submit(state, poseStack, collector, camera);
        poseStack.popPose();
    }
}
