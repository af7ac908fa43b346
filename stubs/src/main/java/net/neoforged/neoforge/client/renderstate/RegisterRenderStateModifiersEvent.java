// Stand-in for NeoForge's RegisterRenderStateModifiersEvent: mod-bus event collecting render-state modifiers.
package net.neoforged.neoforge.client.renderstate;

import java.util.function.BiConsumer;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterRenderStateModifiersEvent extends Event implements IModBusEvent {
    @SuppressWarnings("rawtypes")
    public <E extends Entity, S extends EntityRenderState> void registerEntityModifier(
            Class<? extends EntityRenderer> rendererType, BiConsumer<E, S> modifier) {
        RenderStateExtensions.register(rendererType, modifier);
    }
}
