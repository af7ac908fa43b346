// Stand-in for Minecraft's PlayerModel: the humanoid player body (wide or slim arms).
package net.minecraft.client.model.player;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;

public class PlayerModel extends HumanoidModel<AvatarRenderState> {
    public PlayerModel(ModelPart root, boolean slim) {
        // The slim flag is ignored and no jacket, sleeve or trouser overlay parts are read, unlike
        // the game's player model.
        super(root);
    }

    public static MeshDefinition createMesh(boolean slim) {
        MeshDefinition mesh = HumanoidModel.createMesh(CubeDeformation.NONE, 0.0F);
        if (slim) {
            mesh.getRoot().addOrReplaceChild("right_arm",
                    CubeListBuilder.create().texOffs(40, 16).addBox(-2, -2, -2, 3, 12, 4), PartPose.offset(-5, 2.5F, 0));
            mesh.getRoot().addOrReplaceChild("left_arm",
                    CubeListBuilder.create().texOffs(32, 48).addBox(-1, -2, -2, 3, 12, 4), PartPose.offset(5, 2.5F, 0));
        }
        return mesh;
    }
}
