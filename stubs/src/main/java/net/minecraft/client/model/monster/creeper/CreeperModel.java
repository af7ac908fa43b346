// Stand-in for Minecraft's CreeperModel: head, body and four legs.
package net.minecraft.client.model.monster.creeper;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.CreeperRenderState;

public class CreeperModel extends EntityModel<CreeperRenderState> {
    private final ModelPart head;
    private final ModelPart[] legs;

    public CreeperModel(ModelPart root) {
        super(root);
        this.head = root.getChild("head");
        this.legs = new ModelPart[] {root.getChild("right_hind_leg"), root.getChild("left_hind_leg"),
                root.getChild("right_front_leg"), root.getChild("left_front_leg")};
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 0).addBox(-4, -8, -4, 8, 8, 8), PartPose.offset(0, 6, 0));
        root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(16, 16).addBox(-4, 0, -2, 8, 12, 4), PartPose.offset(0, 6, 0));
        CubeListBuilder leg = CubeListBuilder.create().texOffs(0, 16).addBox(-2, 0, -2, 4, 6, 4);
        root.addOrReplaceChild("right_hind_leg", leg, PartPose.offset(-2, 18, 4));
        root.addOrReplaceChild("left_hind_leg", leg, PartPose.offset(2, 18, 4));
        root.addOrReplaceChild("right_front_leg", leg, PartPose.offset(-2, 18, -4));
        root.addOrReplaceChild("left_front_leg", leg, PartPose.offset(2, 18, -4));
        return LayerDefinition.create(mesh, 64, 32);
    }

    @Override
    public void setupAnim(CreeperRenderState state) {
        super.setupAnim(state);
        head.yRot = state.yRot * ((float) Math.PI / 180F);
        head.xRot = state.xRot * ((float) Math.PI / 180F);
        float swing = state.walkAnimationPos * 0.6662F;
        for (int i = 0; i < legs.length; i++) {
            legs[i].xRot = (float) Math.cos(swing + (i % 2 == (i / 2) % 2 ? 0 : Math.PI)) * 1.4F * state.walkAnimationSpeed;
        }
    }
}
