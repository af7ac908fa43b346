package com.rennemex.client.render.compat;

import com.rennemex.client.model.SamuraiEntityModel;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.state.ArmedEntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Mob;

/** The mob counterpart to {@link SamuraiEntityRenderer}: {@link MobRenderer}
 * over {@link MobState}. Since {@link MobState} extends
 * {@code ArmedEntityRenderState}, {@link #extractRenderState} also extracts the
 * held items. */
public abstract class SamuraiMobRenderer<E extends Mob, M extends SamuraiEntityModel<E>>
        extends MobRenderer<E, MobState, M> {

    protected SamuraiMobRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context, model, shadowRadius);
    }

    @Override
    public MobState createRenderState() {
        return new MobState();
    }

    @Override
    public void extractRenderState(E entity, MobState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        // Runs after super so the base mob fields are set. It also fills the held-item fields of
        // the armed state.
        ArmedEntityRenderState.extractArmedEntityRenderState(entity, state, this.itemModelResolver, partialTick);
    }

    @Override
    public Identifier getTextureLocation(MobState state) {
        // RenderData.entity can return null, so texture may be called with a null entity.
        return texture(RenderData.entity(state));
    }

    /** Texture for the entity behind the render state. */
    protected abstract Identifier texture(E entity);
}
