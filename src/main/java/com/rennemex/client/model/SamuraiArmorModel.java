package com.rennemex.client.model;

import com.rennemex.RenneMexMod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.world.entity.EquipmentSlot;

/**
 * Samurai armour for all four slots, assembled from {@link ArmorGeometry}. Slot visibility is
 * decided at render time; the {@link #copyFromVanilla(HumanoidModel) attachment pose follows the
 * wearer's pose}.
 */
public class SamuraiArmorModel extends HumanoidModel<HumanoidRenderState> {
	public static final ModelLayerLocation OUTER = new ModelLayerLocation(RenneMexMod.id("samurai_armor"), "outer");
	public static final ModelLayerLocation INNER = new ModelLayerLocation(RenneMexMod.id("samurai_armor"), "inner");

	private final List<ArmorGeometry.Piece> pieces;
	private final Map<ArmorGeometry.Piece, ModelPart> parts = new HashMap<>();
	/**
	 * Only root pieces (no parent) are entered here, each mapped to the vanilla bone it hangs
	 * from.
	 */
	private final Map<ArmorGeometry.Piece, ModelPart> boneOf = new HashMap<>();
	/** Root pieces made of the glow material. */
	private final List<ArmorGeometry.Piece> glowing = new ArrayList<>();

	public SamuraiArmorModel(ModelPart root, boolean inner) {
		super(root);
		this.pieces = inner ? ArmorGeometry.INNER : ArmorGeometry.OUTER;

		// Resolve the geometry tree onto the baked model parts.
		Map<String, ModelPart> byName = new HashMap<>();
		for (ArmorGeometry.Piece piece : pieces) {
			ModelPart bone = bone(piece.bone);
			// A child's parent is looked up by name among pieces already seen, so the manifest
			// must list each parent before its children, or the lookup yields null and getChild
			// throws. Names must be unique, since a repeated name overwrites the earlier entry.
			ModelPart parent = piece.parent == null ? bone : byName.get(piece.parent);
			ModelPart part = parent.getChild(piece.name);
			byName.put(piece.name, part);
			parts.put(piece, part);
			if (piece.parent == null) {
				boneOf.put(piece, bone);
				if (piece.material == ArmorGeometry.Material.GLOW) {
					glowing.add(piece);
				}
			}
		}
	}

	/**
	 * Builds the layer from the geometry manifest rather than from hand-written boxes.
	 * {@code inflate} differentiates outer (1.0) from inner (0.5). Both texture sheets are 128x64.
	 */
	public static LayerDefinition createLayer(boolean isInner) {
		// Outer pieces inflate by 1.0 and inner by 0.5, so the outer shell sits outside the inner
		// one.
		float inflate = isInner ? 0.5F : 1.0F;
		MeshDefinition mesh = HumanoidModel.createMesh(new CubeDeformation(inflate), 0.0F);
		PartDefinition root = mesh.getRoot();

		// Relies on each parent being listed before its children.
		Map<String, PartDefinition> defined = new HashMap<>();
		for (ArmorGeometry.Piece piece : isInner ? ArmorGeometry.INNER : ArmorGeometry.OUTER) {
			// Same ordering rule as in the constructor: a parent listed after its child yields
			// null here. A repeated name replaces the earlier part.
			PartDefinition parent = piece.parent == null ? root.getChild(boneName(piece.bone)) : defined.get(piece.parent);
			defined.put(piece.name, parent.addOrReplaceChild(piece.name,
				CubeListBuilder.create().texOffs(piece.u, piece.v)
					.addBox(piece.x, piece.y, piece.z, piece.w, piece.h, piece.d),
				PartPose.offsetAndRotation(piece.px, piece.py, piece.pz, piece.rx, piece.ry, piece.rz)));
		}
		return LayerDefinition.create(mesh, ArmorGeometry.TEX_WIDTH, ArmorGeometry.TEX_HEIGHT);
	}

	private static String boneName(ArmorGeometry.Bone bone) {
		return switch (bone) {
			case HEAD -> "head";
			case BODY -> "body";
			case RIGHT_ARM -> "right_arm";
			case LEFT_ARM -> "left_arm";
			case RIGHT_LEG -> "right_leg";
			case LEFT_LEG -> "left_leg";
		};
	}

	private ModelPart bone(ArmorGeometry.Bone bone) {
		return switch (bone) {
			case HEAD -> this.head;
			case BODY -> this.body;
			case RIGHT_ARM -> this.rightArm;
			case LEFT_ARM -> this.leftArm;
			case RIGHT_LEG -> this.rightLeg;
			case LEFT_LEG -> this.leftLeg;
		};
	}

	/** Shows only this slot's pieces, leaving out those whose crest isn't active. */
	public void prepare(EquipmentSlot slot, Set<ArmorGeometry.Crest> crests) {
		ArmorGeometry.Slot geometrySlot = switch (slot) {
			case HEAD -> ArmorGeometry.Slot.HEAD;
			case CHEST -> ArmorGeometry.Slot.CHEST;
			case LEGS -> ArmorGeometry.Slot.LEGS;
			// Every slot other than HEAD, CHEST and LEGS, including the hands, shows the FEET
			// pieces.
			default -> ArmorGeometry.Slot.FEET;
		};
		// Nested pieces are tested on their own slot and crest too. An empty crest set hides every
		// crested piece.
		parts.forEach((piece, part) -> part.visible = piece.slot == geometrySlot && (piece.crest == null || crests.contains(piece.crest)));
	}

	/**
	 * Copies the already-posed entity model onto the armour, so the chest piece hangs off the
	 * rotated torso, the shoulders off the rotated arms, and the helmet off the rotated head.
	 */
	public void copyFromVanilla(HumanoidModel<?> model) {
		// The two arrays are paired by index, so they must stay in the same order.
		ModelPart[] mine = {this.head, this.hat, this.body, this.rightArm, this.leftArm, this.rightLeg, this.leftLeg};
		ModelPart[] theirs = {model.head, model.hat, model.body, model.rightArm, model.leftArm, model.rightLeg, model.leftLeg};
		for (int i = 0; i < mine.length; i++) {
			// Visibility is copied as well, so a vanilla part hidden by the renderer also hides
			// the armour hanging off it.
			mine[i].loadPose(theirs[i].storePose());
			mine[i].visible = theirs[i].visible;
		}
	}
}
