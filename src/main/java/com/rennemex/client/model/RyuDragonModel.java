/*
 * Defines the dragon's mesh as separate top-level parts: a head, a body segment, a leg, a fin and
 * a pearl. Each has a zero pose, so none is attached to another. Nothing here poses or draws
 * anything: callers position and render each part through the public fields. The horns are
 * children of the head and are not kept as fields, so they follow whatever the head does.
 */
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
 * The Ryū dragon's model, with a 256x128 texture.
 *
 * Its parts are public so that they can be posed and drawn from outside the model.
 */
public class RyuDragonModel {

    public static final ModelLayerLocation LAYER =
            new ModelLayerLocation(RenneMexMod.id("ryu_dragon"), "main");

    public final ModelPart head;
    public final ModelPart jaw;
    public final ModelPart leftWhisker;
    public final ModelPart rightWhisker;
    public final ModelPart segment;
    public final ModelPart leg;
    public final ModelPart lowerLeg;
    public final ModelPart fin;
    public final ModelPart pearl;

    /**
     * The constructor keeps only the parts a caller can move. The names must match createLayer,
     * and the horns are reachable only through head.
     */
    public RyuDragonModel(ModelPart root) {
        this.head = root.getChild("head");
        this.jaw = head.getChild("jaw");
        this.leftWhisker = head.getChild("left_whisker");
        this.rightWhisker = head.getChild("right_whisker");
        this.segment = root.getChild("segment");
        this.leg = root.getChild("leg");
        this.lowerLeg = leg.getChild("lower");
        this.fin = root.getChild("fin");
        this.pearl = root.getChild("pearl");
    }

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        PartDefinition head = root.addOrReplaceChild("head",
                CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-7, -8, -10, 14, 11, 12)
                        .texOffs(52, 0).addBox(-5, -4, -22, 10, 6, 12)
                        .texOffs(138, 0).addBox(-4, 1.5f, -21.5f, 8, 1, 11)
                        .texOffs(176, 0).addBox(-9, -9, -3, 18, 14, 8),
                PartPose.ZERO);
        // The jaw hinges at z -10, the front of the skull box. Its 12-deep box reaches z -22, the
        // same tip as the snout box.
        head.addOrReplaceChild("jaw",
                CubeListBuilder.create().texOffs(96, 0).addBox(-4.5f, 0, -12, 9, 3, 12),
                PartPose.offset(0, 2, -10));
        head.addOrReplaceChild("left_horn",
                CubeListBuilder.create().texOffs(0, 23).addBox(-1, -1, 0, 2, 2, 18),
                PartPose.offsetAndRotation(4, -7, -4, 0.45f, 0.28f, 0));
        // The right horn uses the same texture region as the left, mirrored, with its y turn
        // flipped in sign.
        head.addOrReplaceChild("right_horn",
                CubeListBuilder.create().texOffs(0, 23).mirror()
                        .addBox(-1, -1, 0, 2, 2, 18),
                PartPose.offsetAndRotation(-4, -7, -4, 0.45f, -0.28f, 0));
        head.addOrReplaceChild("left_whisker",
                CubeListBuilder.create().texOffs(40, 23).addBox(0, -0.5f, -0.5f, 16, 1, 1),
                PartPose.offsetAndRotation(4.5f, -1, -19, 0, 0.6f, 0.35f));
        // This box runs from -16 to 0 rather than 0 to 16, so it grows outward from its anchor,
        // like the left whisker.
        head.addOrReplaceChild("right_whisker",
                CubeListBuilder.create().texOffs(40, 23).mirror()
                        .addBox(-16, -0.5f, -0.5f, 16, 1, 1),
                PartPose.offsetAndRotation(-4.5f, -1, -19, 0, -0.6f, -0.35f));

        // The segment has three boxes: a main block, a plate from y 5 to 7 below it, and a ridge
        // from -11 to -5 above it. All are placed around the part origin, since the pose is zero.
        root.addOrReplaceChild("segment",
                CubeListBuilder.create()
                        .texOffs(0, 48).addBox(-6, -6, -8, 12, 12, 16)
                        .texOffs(56, 48).addBox(-5, 5, -7.5f, 10, 2, 15)
                        .texOffs(106, 48).addBox(-1, -11, -5, 2, 6, 10),
                PartPose.ZERO);

        PartDefinition leg = root.addOrReplaceChild("leg",
                CubeListBuilder.create().texOffs(0, 80).addBox(-2.5f, 0, -2.5f, 5, 11, 5),
                PartPose.ZERO);
        // The lower leg hangs from y 10 of the 11-long upper leg, so they overlap by 1. Its second
        // box, from y 9 to 11, reaches forward to z -5.
        leg.addOrReplaceChild("lower",
                CubeListBuilder.create()
                        .texOffs(20, 80).addBox(-2, 0, -2, 4, 10, 4)
                        .texOffs(36, 80).addBox(-3, 9, -5, 6, 2, 7),
                PartPose.offset(0, 10, 0));

        root.addOrReplaceChild("fin",
                CubeListBuilder.create().texOffs(130, 48).addBox(-0.5f, -12, -2, 1, 24, 16),
                PartPose.ZERO);

        root.addOrReplaceChild("pearl",
                CubeListBuilder.create().texOffs(62, 80).addBox(-2.5f, -2.5f, -2.5f, 5, 5, 5),
                PartPose.ZERO);

        // The 256 width is needed: the 18×14×8 box at texOffs 176 spans 2 × (18 + 8) = 52 pixels
        // across, reaching 228.
        return LayerDefinition.create(mesh, 256, 128);
    }
}
