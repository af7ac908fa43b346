// Stand-in for Minecraft's EntityRenderDispatcher: the entity renderers, and the one for each entity.
package net.minecraft.client.renderer.entity;

import java.util.Map;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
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
}
