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
import net.minecraft.util.Mth;

/** Bat-like dragon wings with a back-pack and a banner. */
public class DragonWingsModel extends Model<Object> {
    public static final ModelLayerLocation LAYER =
            new ModelLayerLocation(RenneMexMod.id("dragon_wings"), "main");

    private final ModelPart root;
    private final ModelPart rightWing;
    private final ModelPart leftWing;
    private final ModelPart rightForearm;
    private final ModelPart leftForearm;
    private final ModelPart[] rightFingers = new ModelPart[3];
    private final ModelPart[] leftFingers = new ModelPart[3];
    private final ModelPart banner;
    private final ModelPart flag;
    private final ModelPart pack;
    private final ModelPart lid;

    public DragonWingsModel(ModelPart root) {
        super(root, RenderTypes::entityCutout);
        this.root = root;
        this.rightWing = root.getChild("right_wing");
        this.leftWing = root.getChild("left_wing");
        this.rightForearm = rightWing.getChild("forearm");
        this.leftForearm = leftWing.getChild("forearm");
        for (int i = 0; i < 3; i++) {
            rightFingers[i] = rightForearm.getChild("finger" + i);
            leftFingers[i] = leftForearm.getChild("finger" + i);
        }
        this.banner = root.getChild("banner");
        this.flag = banner.getChild("crossbar").getChild("flag");
        this.pack = root.getChild("pack");
        this.lid = pack.getChild("lid");
    }

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // A negative side builds the wing out toward -x and mirrors the finger angles. The x
        // offsets of ±2.5 place the two wing roots symmetrically about the spine.
        wing(root, "right_wing", -1, -2.5f);
        wing(root, "left_wing", 1, 2.5f);

        // Back-pack worn at the shoulders:
        //   pack   (32,28) 8×10×3   lid   (32,42) 8×1×3
        PartDefinition pack = root.addOrReplaceChild("pack",
                CubeListBuilder.create().texOffs(32, 28)
                        .addBox(-4, 0, 0, 8, 10, 3),
                PartPose.offset(0, 1, 3.2f));
        // The lid pivots on the pack's origin at z = 0 and its box sits just above the pack top,
        // so the xRot set in setup swings it open like a hinge.
        pack.addOrReplaceChild("lid",
                CubeListBuilder.create().texOffs(32, 42)
                        .addBox(-4, -1, 0, 8, 1, 3),
                PartPose.offset(0, 0, 0));
        // Banner pole rises from the pack's centre.
        //   pole (48,0) 1×24×1   crossbar (0,36) 8×1×1   flag (18,38) 7×13×0
        PartDefinition banner = root.addOrReplaceChild("banner",
                CubeListBuilder.create().texOffs(48, 0)
                        .addBox(-0.5f, -22, 0, 1, 24, 1),
                PartPose.offsetAndRotation(0, 2, 5.2f, 0.12f, 0, 0));
        // The crossbar sits at y = -21, one unit below the top of the pole, which spans -22 to 2.
        PartDefinition bar = banner.addOrReplaceChild("crossbar",
                CubeListBuilder.create().texOffs(0, 36)
                        .addBox(-0.5f, -0.5f, -0.5f, 8, 1, 1),
                PartPose.offset(0, -21, 0.5f));
        // The flag has zero depth, so it is a flat plane hanging 0.5 below the crossbar's centre
        // line.
        bar.addOrReplaceChild("flag",
                CubeListBuilder.create().texOffs(18, 38)
                        .addBox(0, 0, 0, 7, 13, 0),
                PartPose.offset(0, 0.5f, 0));
        // Every texOffs plus box size above must fit inside this 64×64 texture.
        return LayerDefinition.create(mesh, 64, 64);
    }

    /**
     * mirror(!right) stays set for the membrane box that follows in the same builder, so both
     * boxes flip on the left wing. Baked finger angles for the right wing are 0.35, 0.80 and 1.25,
     * and the left wing gets the negatives. These equal the fully spread pose that setup writes.
     */
    private static void wing(PartDefinition root, String name, int side, float x) {
        boolean right = side < 0;
        // upper arm panel + central spar   →  upper (0,0) 10×2×2, membrane (0,12) 10×12×0
        PartDefinition wing = root.addOrReplaceChild(name,
                CubeListBuilder.create()
                        .texOffs(0, 0).mirror(!right).addBox(right ? -10 : 0, -1, -1, 10, 2, 2)
                        .texOffs(0, 12).addBox(right ? -10 : 0, 0, 0, 10, 12, 0),
                PartPose.offset(x, 2, 4.6f));
        // forearm    →  forearm (0,4) 12×2×2, membrane (20,12) 12×16×0
        PartDefinition forearm = wing.addOrReplaceChild("forearm",
                CubeListBuilder.create()
                        .texOffs(0, 4).mirror(!right).addBox(right ? -12 : 0, -1, -1, 12, 2, 2)
                        .texOffs(20, 12).addBox(right ? -12 : 0, 0, 0, 12, 16, 0),
                PartPose.offset(right ? -10 : 10, 0, 0));
        for (int i = 0; i < 3; i++) {
            forearm.addOrReplaceChild("finger" + i,
                    CubeListBuilder.create()
                            .texOffs(0, 8).mirror(!right).addBox(right ? -14 : 0, -0.5f, -0.5f, 14, 1, 1)
                            .texOffs(0, 28).addBox(right ? -14 : 0, 0, 0, 14, 7, 0),
                    PartPose.offsetAndRotation(right ? -12 : 12, 0, 0, 0, 0,
                            (0.35f + i * 0.45f) * -side));
        }
    }

    /**
     * @param spread 0 = folded, 1 = fully extended
     * @param flap   0..1 flap cycle progress, &lt;0 no flap (idle)
     * @param speed  relative flight speed, drives the banner
     */
    public void setup(float spread, float flap, float age, float speed) {
        // A deploy of 1 disables the cap and the lid burst, so this is plain posing.
        setup(spread, flap, age, speed, 1f);
    }

    /** As {@link #setup(float,float,float,float)} with {@code deploy} (0..1) for the
     *  deploy reveal; the default 1 leaves posing unchanged. */
    public void setup(float spread, float flap, float age, float speed, float deploy) {
        // While deploying, spread is capped by deploy progress; wing scale is floored at 0.25.
        float cappedSpread = Math.min(spread, deploy < 1f ? 0.2f + 0.8f * deploy : 1f);
        // The wing scale is 0.25 at spread 0 and 0.70 at spread 0.5, and it reaches 1.0 at spread
        // ≈0.83. Negative spread stays floored at 0.25.
        float scale = Mth.clamp(0.25f + cappedSpread * 0.9f, 0.25f, 1.0f);
        // Hide the wings only when almost fully folded and not flapping.
        boolean hide = cappedSpread < 0.06f && flap < 0f;
        // Parts are never reset here, so every field below is assigned on every call. Hiding the
        // wing root also hides its forearm and fingers.
        rightWing.visible = !hide;
        leftWing.visible = !hide;
        // Scaling the wing root also scales its children.
        rightWing.xScale = rightWing.yScale = rightWing.zScale = scale;
        leftWing.xScale = leftWing.yScale = leftWing.zScale = scale;

        // Lift the lid as the wings spread, with a single swell over the deploy window
        // peaking at mid-deploy.
        float lidBurst = deploy < 1f ? Mth.sin(deploy * (float) Math.PI) * 0.5f : 0f;
        // At full spread the lid opens to 1.6. At deploy 0.5 the cap is 0.6, so the lid opens to
        // 0.96 plus a 0.5 burst, giving 1.46. The clamp keeps the angle within 0..2.
        lid.xRot = Mth.clamp(cappedSpread * 1.6f + lidBurst, 0f, 2.0f);

        // The folded↔spread mix below uses the capped spread.
        spread = cappedSpread;
        // Flap pump (flap≥0) plus a slow breathing motion that fades out as the wings spread.
        float flapA = (flap >= 0f) ? Mth.sin(flap * (float) Math.PI * 2f) * 0.9f : 0f;
        // The breathing motion has an amplitude of 0.04 radians and drops to zero at full spread.
        float breathe = Mth.sin(age * 0.08f) * 0.04f * (1f - spread);
        // Each lerp goes from the folded value at spread 0 to the spread value at 1. One flap
        // cycle (0→1) adds a full sine wave of ±0.9 to bow.
        float open = Mth.lerp(spread, 1.25f, 0.15f);
        float bow = Mth.lerp(spread, 1.05f, -0.10f) + flapA + breathe;
        float fold = Mth.lerp(spread, 0.35f, 0f);
        // Yaw and roll are negated on the left wing so the two wings mirror each other. Pitch is
        // shared.
        rightWing.yRot = open;
        rightWing.zRot = bow;
        rightWing.xRot = fold;
        leftWing.yRot = -open;
        leftWing.zRot = -bow;
        leftWing.xRot = fold;

        // Forearm folds back against the upper arm when closed and straightens when spread.
        // Fingers splay wider the further the wings are spread.
        float arm = Mth.lerp(spread, 2.2f, 0.1f) - flapA * 0.3f;
        // The forearm goes from 2.2 folded to 0.1 spread, offset by ±0.27 during a flap.
        rightForearm.yRot = -arm;
        leftForearm.yRot = arm;
        for (int i = 0; i < 3; i++) {
            // At spread 1 this reproduces the baked finger angles. At spread 0 they close to a
            // quarter of that: 0.0875, 0.2 and 0.3125.
            float f = (0.35f + i * 0.45f) * Mth.lerp(spread, 0.25f, 1f);
            rightFingers[i].zRot = f;
            leftFingers[i].zRot = -f;
        }

        // Banner streams behind in the wind: angle on the pole and flutter the flag.
        float wind = Mth.clamp(speed * 1.2f, 0f, 1.2f);
        // A base tilt of 0.12 matches the banner's baked rotation. Speed at or above 1 with full
        // spread tilts the banner to 1.2, and negative speed gives no wind.
        banner.xRot = 0.12f + wind * 0.9f * spread;
        // Flutter amplitude grows from 0.15 at rest to 0.57 at maximum wind.
        flag.yRot = Mth.sin(age * 0.35f) * (0.15f + wind * 0.35f);
        flag.xRot = wind * 0.6f;
    }
}
