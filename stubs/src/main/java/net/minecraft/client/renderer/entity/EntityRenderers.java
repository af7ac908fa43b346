// Stand-in for Minecraft's EntityRenderers: the registered renderer providers, built into renderers on demand.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.player.PlayerModelType;

public final class EntityRenderers {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();

    private EntityRenderers() {}

    public static <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    public static Map<EntityType<?>, EntityRenderer<?, ?>> createEntityRenderers(EntityRendererProvider.Context context) {
        Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new HashMap<>();
        // The host's own renderers for the vanilla mobs a mod may replace.
        renderers.put(EntityTypes.ZOMBIE, new ZombieRenderer(context));
        renderers.put(EntityTypes.SKELETON, new SkeletonRenderer(context));
        renderers.put(EntityTypes.CREEPER, new CreeperRenderer(context));
        // A provider that throws propagates its exception unwrapped here, whereas Minecraft
        // catches it and rethrows an exception naming the entity type.
        PROVIDERS.forEach((type, provider) -> renderers.put(type, provider.create(context)));
        return renderers;
    }

    public static Map<PlayerModelType, AvatarRenderer<AbstractClientPlayer>> createAvatarRenderers(EntityRendererProvider.Context context) {
        Map<PlayerModelType, AvatarRenderer<AbstractClientPlayer>> renderers = new LinkedHashMap<>();
        for (PlayerModelType type : PlayerModelType.values()) {
            renderers.put(type, new AvatarRenderer<>(context, type.name().equals("SLIM")));
        }
        return renderers;
    }
}
