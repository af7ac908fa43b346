/*
 * Renders zombies with their own texture and adds the feudal gear layer in zombie mode, whose sode
 * plates sit 3.1 units either side of each arm pivot to suit wide arms.
 */
package com.rennemex.client.render.feudal;

import com.rennemex.RenneMexMod;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ZombieRenderer;
import net.minecraft.client.renderer.entity.state.ZombieRenderState;
import net.minecraft.resources.Identifier;

public class FeudalZombieRenderer extends ZombieRenderer
{
    public static final Identifier TEXTURE = RenneMexMod.id("textures/entity/feudal/zombie.png");

    public FeudalZombieRenderer(EntityRendererProvider.Context context)
    {
        super(context);
        // Gear choice comes from the UUID, so a given zombie keeps the same pieces on every frame.
        addLayer(new FeudalGearLayer<>(this, context.getModelSet(), FeudalGearLayer.Kind.ZOMBIE));
    }

    @Override
    public Identifier getTextureLocation(ZombieRenderState state) { return TEXTURE; }
}
