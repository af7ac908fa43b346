package com.rennemex.client.render.compat;

import com.rennemex.RenneMexMod;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.util.context.ContextKey;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.client.renderstate.RegisterRenderStateModifiersEvent;

/** Carries the source entity in each {@link EntityRenderState} under a typed
 * {@link ContextKey}, so draw-phase code can read it back. */
public final class RenderData {
    /**
     * One key shared by every render state, so each entity is stored in and read from the same
     * slot.
     */
    public static final ContextKey<Entity> ENTITY =
            new ContextKey<>(RenneMexMod.id("entity"));

    /** Stores the entity in the state of every entity renderer. */
    public static void register(RegisterRenderStateModifiersEvent event) {
        // Registered on the base EntityRenderer class so that every entity renderer's state
        // carries its entity.
        event.registerEntityModifier(EntityRenderer.class,
                (entity, state) -> state.setRenderData(ENTITY, entity));
    }

    /** The entity behind {@code state}, unchecked cast to the caller's type;
     * may be null. */
    public static <E extends Entity> E entity(EntityRenderState state) {
        // The cast is unchecked. A wrong E fails with ClassCastException at the caller's
        // assignment, not here.
        return (E) state.getRenderData(ENTITY);
    }

    private RenderData() {}
}
