/*
 * Renders the tengu mob with a model baked from TenguModel.LAYER and a 0.6 shadow radius. It adds
 * an in-hand item layer and a glow layer using GLOW, while texture() supplies the base skin.
 */
package com.rennemex.client.render;

import com.rennemex.RenneMexMod;
import com.rennemex.client.model.TenguModel;
import com.rennemex.client.render.compat.SamuraiMobRenderer;
import com.rennemex.entity.TenguEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.Identifier;

public class TenguRenderer extends SamuraiMobRenderer<TenguEntity, TenguModel> {
    public static final Identifier TEXTURE =
            RenneMexMod.id("textures/entity/tengu.png");

    /**
     * Given to GlowLayer as the overlay drawn over the base TEXTURE.
     */
    public static final Identifier GLOW =
            RenneMexMod.id("textures/entity/tengu_glow.png");

    public TenguRenderer(EntityRendererProvider.Context context) {
        super(context, new TenguModel(context.bakeLayer(TenguModel.LAYER)), 0.6F);

        addLayer(new ItemInHandLayer(this));
        addLayer(new GlowLayer<>(this, GLOW));
    }

    @Override
    protected Identifier texture(TenguEntity entity) {
        return TEXTURE;
    }
}
