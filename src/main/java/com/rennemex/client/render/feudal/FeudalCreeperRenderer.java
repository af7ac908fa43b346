/*
 * Renders creepers with their own texture and adds the feudal gear layer in creeper mode. That
 * layer draws only a lantern cap fixed to the head, and draws nothing for invisible creepers.
 */
package com.rennemex.client.render.feudal;

import com.rennemex.RenneMexMod;

import net.minecraft.client.renderer.entity.CreeperRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.CreeperRenderState;
import net.minecraft.resources.Identifier;

/**
 * Creeper in a paper-lantern cap (the gear layer does the work).
 */
public class FeudalCreeperRenderer extends CreeperRenderer
{
    public static final Identifier TEXTURE = RenneMexMod.id("textures/entity/feudal/creeper.png");

    public FeudalCreeperRenderer(EntityRendererProvider.Context context)
    {
        super(context);
        addLayer(new FeudalGearLayer<>(this, context.getModelSet(), FeudalGearLayer.Kind.CREEPER));
    }

    /**
     * Every creeper state maps to the same texture, so the body skin never varies from mob to mob.
     */
    @Override
    public Identifier getTextureLocation(CreeperRenderState state) { return TEXTURE; }
}
