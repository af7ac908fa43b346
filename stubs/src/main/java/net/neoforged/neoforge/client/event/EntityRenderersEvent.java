// Stand-in for NeoForge's EntityRenderersEvent: mod-bus events for model layers, renderers and render layers.
package net.neoforged.neoforge.client.event;

import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.PlayerModelType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

import org.jetbrains.annotations.Nullable;

public abstract class EntityRenderersEvent extends Event implements IModBusEvent {
    public static class RegisterLayerDefinitions extends EntityRenderersEvent {
        public void registerLayerDefinition(ModelLayerLocation layer, Supplier<LayerDefinition> supplier) {
            // The supplier is called at once and its layer stored straight into the model set,
            // whereas NeoForge keeps the supplier and builds the layer when the game bakes its
            // model layers.
            Minecraft.getInstance().getEntityModels().register(layer, supplier.get());
        }
    }

    public static class RegisterRenderers extends EntityRenderersEvent {
        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
            EntityRenderers.register(type, provider);
        }
    }

    /** Posted once the renderers are built, so layers can be added to them. */
    public static class AddLayers extends EntityRenderersEvent {
        private final Minecraft minecraft = Minecraft.getInstance();

        public AddLayers() {
            minecraft.reloadRenderers();
        }

        public Set<PlayerModelType> getSkins() {
            return minecraft.getEntityRenderDispatcher().getPlayerRenderers().keySet();
        }

        @Nullable
        public EntityRenderer<?, ?> getPlayerRenderer(PlayerModelType skin) {
            return minecraft.getEntityRenderDispatcher().getPlayerRenderers().get(skin);
        }

        public EntityModelSet getEntityModels() {
            return minecraft.getEntityModels();
        }
    }
}
