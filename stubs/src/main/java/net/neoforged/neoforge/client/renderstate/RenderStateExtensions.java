// Stand-in for NeoForge's RenderStateExtensions: runs the registered render-state modifiers after extraction.
package net.neoforged.neoforge.client.renderstate;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;

public final class RenderStateExtensions {
    private record Modifier(Class<?> rendererType, BiConsumer<Entity, EntityRenderState> action) {}

    private static final List<Modifier> ENTITY = new ArrayList<>();

    private RenderStateExtensions() {}

    @SuppressWarnings("unchecked")
    static void register(Class<?> rendererType, BiConsumer<?, ?> action) {
        ENTITY.add(new Modifier(rendererType, (BiConsumer<Entity, EntityRenderState>) action));
    }

    public static void onUpdateEntityRenderState(EntityRenderer<?, ?> renderer, Entity entity, EntityRenderState state) {
        for (Modifier modifier : ENTITY) {
            if (modifier.rendererType().isInstance(renderer)) {
                modifier.action().accept(entity, state);
            }
        }
    }
}
