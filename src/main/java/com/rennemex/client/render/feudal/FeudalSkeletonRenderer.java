/*
 * Renders skeletons with their own texture and adds the feudal gear layer in skeleton mode, whose
 * sode plates sit 1.4 units either side of each arm pivot to suit thin limbs.
 */
package com.rennemex.client.render.feudal;

import com.rennemex.RenneMexMod;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.SkeletonRenderer;
import net.minecraft.client.renderer.entity.state.SkeletonRenderState;
import net.minecraft.resources.Identifier;

public class FeudalSkeletonRenderer extends SkeletonRenderer
{
    public static final Identifier TEXTURE = RenneMexMod.id("textures/entity/feudal/skeleton.png");

    public FeudalSkeletonRenderer(EntityRendererProvider.Context context)
    {
        super(context);
        // The layer picks hat, sode and breastplate from the mob's UUID bits and leaves out pieces
        // that head or chest items would cover.
        addLayer(new FeudalGearLayer<>(this, context.getModelSet(), FeudalGearLayer.Kind.SKELETON));
    }

    @Override
    public Identifier getTextureLocation(SkeletonRenderState state) { return TEXTURE; }
}
