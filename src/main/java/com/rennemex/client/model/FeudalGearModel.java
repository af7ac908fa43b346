package com.rennemex.client.model;

import com.rennemex.RenneMexMod;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Feudal gear worn by vanilla mobs, 64x64 texture. Each piece is drawn on its
 * own, pinned to the part it sits on: the jingasa to a humanoid head, the sode
 * to the arms, the dō to the body and the lantern cap to a creeper's head.
 */
public class FeudalGearModel {

    public static final ModelLayerLocation LAYER =
            new ModelLayerLocation(RenneMexMod.id("feudal_gear"), "main");

    public final ModelPart jingasa;
    public final ModelPart rightSode;
    public final ModelPart leftSode;
    public final ModelPart doPlate;
    public final ModelPart lanternCap;

    public FeudalGearModel(ModelPart root) {
        this.jingasa = root.getChild("jingasa");
        this.rightSode = root.getChild("right_sode");
        this.leftSode = root.getChild("left_sode");
        this.doPlate = root.getChild("do");
        this.lanternCap = root.getChild("lantern_cap");
    }

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // A wide brim stepping up to a point, over an 8x8x8 head.
        root.addOrReplaceChild("jingasa",
                CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-7, -9, -7, 14, 1, 14)
                        .texOffs(0, 15).addBox(-5, -10, -5, 10, 1, 10)
                        .texOffs(40, 15).addBox(-3, -11, -3, 6, 1, 6)
                        .texOffs(40, 22).addBox(-1, -12, -1, 2, 1, 2),
                PartPose.ZERO);

        // Shoulder plates hanging outside the arm; the layer places them per mob.
        root.addOrReplaceChild("right_sode",
                CubeListBuilder.create().texOffs(0, 26).addBox(-1, 0, -2.5f, 1, 6, 5),
                PartPose.ZERO);
        root.addOrReplaceChild("left_sode",
                CubeListBuilder.create().texOffs(12, 26).addBox(0, 0, -2.5f, 1, 6, 5),
                PartPose.ZERO);

        // Breastplate over the 8x12x4 body, with a short kusazuri skirt.
        root.addOrReplaceChild("do",
                CubeListBuilder.create()
                        .texOffs(24, 26).addBox(-4.5f, 0.5f, -2.5f, 9, 8, 5)
                        .texOffs(0, 39).addBox(-5, 8.5f, -3, 10, 3, 6),
                PartPose.ZERO);

        // Paper lantern on a creeper's head.
        root.addOrReplaceChild("lantern_cap",
                CubeListBuilder.create()
                        .texOffs(0, 48).addBox(-4.5f, -9, -4.5f, 9, 1, 9)
                        .texOffs(36, 39).addBox(-3.5f, -15, -3.5f, 7, 6, 7)
                        .texOffs(36, 52).addBox(-2, -16, -2, 4, 1, 4),
                PartPose.ZERO);

        return LayerDefinition.create(mesh, 64, 64);
    }
}
