/*
 * Renders the kitsune with KitsuneModel and adds a glow layer using the kitsune_glow texture. The
 * whole model is scaled by the fox's tail count, and the texture never changes.
 */
package com.rennemex.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.rennemex.RenneMexMod;
import com.rennemex.client.model.KitsuneModel;
import com.rennemex.client.render.compat.MobState;
import com.rennemex.client.render.compat.RenderData;
import com.rennemex.client.render.compat.SamuraiMobRenderer;
import com.rennemex.entity.KitsuneEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.Identifier;

public class KitsuneRenderer extends SamuraiMobRenderer<KitsuneEntity, KitsuneModel> {

    public static final Identifier TEXTURE =
            RenneMexMod.id("textures/entity/kitsune.png");
    public static final Identifier GLOW =
            RenneMexMod.id("textures/entity/kitsune_glow.png");

    public KitsuneRenderer(EntityRendererProvider.Context context) {
        super(context, new KitsuneModel(context.bakeLayer(KitsuneModel.LAYER)), 0.45F);
        addLayer(new GlowLayer<>(this, GLOW));
    }

    @Override
    protected void scale(MobState state, PoseStack poseStack) {
        // If no entity can be read from the render state, the method returns and the model stays
        // at its normal size.
        KitsuneEntity fox = RenderData.entity(state);
        if (fox == null) {
            return;
        }
        // Each tail adds 0.03 to a base of 0.9, e.g. 3 tails gives 0.99 and 9 tails gives 1.17.
        float grow = 0.9F + fox.tails() * 0.03F;
        poseStack.scale(grow, grow, grow);
    }

    @Override
    protected Identifier texture(KitsuneEntity entity) {
        return TEXTURE;
    }
}
