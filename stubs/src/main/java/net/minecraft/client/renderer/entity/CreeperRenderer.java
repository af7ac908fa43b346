// Stand-in for Minecraft's CreeperRenderer: the creeper model with the vanilla creeper texture.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.monster.creeper.CreeperModel;
import net.minecraft.client.renderer.entity.state.CreeperRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Mob;

public class CreeperRenderer extends MobRenderer<Mob, CreeperRenderState, CreeperModel> {
    private static final Identifier TEXTURE = Identifier.withDefaultNamespace("textures/entity/creeper/creeper.png");

    public CreeperRenderer(EntityRendererProvider.Context context) {
        super(context, new CreeperModel(CreeperModel.createBodyLayer().bakeRoot()), 0.5F);
    }

    /**
     * No fuse swelling or charged aura here, unlike the real CreeperRenderer.
     */
    @Override
    public CreeperRenderState createRenderState() {
        return new CreeperRenderState();
    }

    @Override
    public Identifier getTextureLocation(CreeperRenderState state) {
        return TEXTURE;
    }
}
