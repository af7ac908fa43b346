package com.rennemex.client.model;

import com.rennemex.RenneMexMod;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.rendertype.RenderTypes;

/** The wooden scabbard worn at the samurai's waist. */
public class SayaModel extends Model<Object> {
	public static final ModelLayerLocation LAYER = new ModelLayerLocation(RenneMexMod.id("saya"), "main");

	private final ModelPart root;
	private final ModelPart hilt;

	public SayaModel(ModelPart root) {
		super(root, RenderTypes::entityCutout);
		this.root = root;
		// The layer must define "hilt" as a direct child of the root, or getChild fails.
		this.hilt = root.getChild("hilt");
	}

	public static LayerDefinition createLayer() {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.getRoot();

		// The sheath body along local +Z with rings at each end, a tassel hanging near the mouth,
		// and the hilt as its own part so it can be hidden.
		root.addOrReplaceChild("scabbard", CubeListBuilder.create()
			.texOffs(0, 0).addBox(-0.75F, -1.0F, 0.0F, 1.5F, 2.0F, 15.0F)
			.texOffs(0, 18).addBox(-1.0F, -1.25F, -0.5F, 2.0F, 2.5F, 1.0F)
			.texOffs(8, 18).addBox(-1.0F, -1.25F, 14.5F, 2.0F, 2.5F, 1.0F)
			.texOffs(16, 18).addBox(-0.9F, -0.4F, 2.0F, 1.8F, 0.8F, 1.0F),
			PartPose.ZERO);
		root.addOrReplaceChild("sageo", CubeListBuilder.create()
			.texOffs(0, 22).addBox(-0.3F, 0.0F, 0.0F, 0.6F, 4.0F, 0.6F),
			PartPose.offsetAndRotation(0.0F, 0.8F, 2.5F, 0.4F, 0.0F, 0.0F));
		// The hilt runs along -Z, from the guard at the sheath mouth (z = 0) out to the pommel at
		// z = -7.4. The sheath runs the other way, from z = 0 to 15.
		root.addOrReplaceChild("hilt", CubeListBuilder.create()
			.texOffs(36, 0).addBox(-1.5F, -1.5F, -1.2F, 3.0F, 3.0F, 0.6F)
			.texOffs(36, 5).addBox(-0.7F, -0.9F, -6.8F, 1.4F, 1.8F, 5.6F)
			.texOffs(36, 13).addBox(-0.8F, -1.0F, -7.4F, 1.6F, 2.0F, 0.6F),
			PartPose.ZERO);

		return LayerDefinition.create(mesh, 64, 32);
	}

	/** Shows the hilt while the sword is sheathed. */
	public void showHilt(boolean sheathed) {
		// The flag stays set until the next call, so set it before every render.
		hilt.visible = sheathed;
	}
}
