/*
 * Draws the tatami training dummy: a two-trunk roll model that wobbles after a hit, a rising
 * number for each recorded hit, and a combo counter with the running total. createLayer defines
 * the mesh that the constructor bakes through LAYER, keeping its "roll" child. Each frame, draw
 * measures every age from the level's game time plus partialTick against the dummy's hit times.
 * Text goes through drawText, which turns it to face the camera. Off-screen rendering and a taller
 * render box keep the text drawn above the block.
 */
package com.rennemex.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.rennemex.RenneMexMod;
import com.rennemex.block.entity.TatamiDummyBlockEntity;
import com.rennemex.client.render.compat.SamuraiBlockEntityRenderer;
import com.rennemex.client.renderer.MultiBufferSource;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.font.TextRenderable;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;

import org.joml.Matrix4f;

/**
 * Renderer of the tatami dummy: the roll wobbles in the direction of the
 * last hit, with floating damage numbers and a combo counter.
 */
public class TatamiDummyRenderer extends SamuraiBlockEntityRenderer<TatamiDummyBlockEntity> {
    public static final ModelLayerLocation LAYER =
            new ModelLayerLocation(RenneMexMod.id("tatami_roll"), "main");
    public static final Identifier TEXTURE =
            RenneMexMod.id("textures/entity/tatami_roll.png");

    /** Lifetime of the floating damage numbers: ~1.6 s of rising and fading at 20 TPS. */
    public static final int NUMBER_TICKS = 32;

    /**
     * Holds the "roll" part, whose "diagonal" child is drawn along with it.
     */
    private final ModelPart roll;
    private final Font font;

    public TatamiDummyRenderer(BlockEntityRendererProvider.Context context) {
        this.roll = context.bakeLayer(LAYER).getChild("roll");
        this.font = context.font();
    }

    /**
     * Main trunk is 6×26×6 from y -26 to 0, with 7×2×7 bands at y -21 and -9; the diagonal trunk
     * is inset by 0.1 at each end. UVs use a 64×64 texture.
     */
    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        PartDefinition roll = root.addOrReplaceChild("roll", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-3F, -26F, -3F, 6F, 26F, 6F)
                .texOffs(24, 0).addBox(-3.5F, -21F, -3.5F, 7F, 2F, 7F)
                .texOffs(24, 9).addBox(-3.5F, -9F, -3.5F, 7F, 2F, 7F),
                PartPose.ZERO);
        // A second trunk turned 45° about the vertical axis.
        roll.addOrReplaceChild("diagonal", CubeListBuilder.create()
                        .texOffs(0, 32).addBox(-3F, -25.9F, -3F, 6F, 25.8F, 6F),
                PartPose.rotation(0F, (float) Math.PI * 0.25F, 0F));
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    protected void draw(
            TatamiDummyBlockEntity dummy,
            float partialTick,
            PoseStack poseStack,
            MultiBufferSource buffers,
            int packedLight,
            int packedOverlay
    ) {
        // Without a level there is no game time, so nothing is drawn.
        if (dummy.getLevel() == null) return;
        long gameTime = dummy.getLevel().getGameTime();
        // E.g. game time 1005, last hit at 1000, partialTick 0.5 gives 5.5 ticks.
        float sinceHit = (gameTime - dummy.lastHitTime()) + partialTick;

        /* Roll: a damped wobble in the direction of the last hit */
        poseStack.pushPose();
        // Centers the roll on the block horizontally and raises it 0.125.
        poseStack.translate(0.5f, 0.125f, 0.5f);
        // A 14° swing decaying as exp(-t/9) at 1.15 rad per tick: 0° at the hit, about 12° near
        // tick 1.37, cut to 0 from tick 60.
        float wobble = sinceHit < 60f
                ? 14f * (float) Math.exp(-sinceHit / 9f) * Mth.sin(sinceHit * 1.15f)
                : 0f;
        float angle = dummy.lastHitAngle();
        // yaw toward the attacker -> spring -> yaw back
        poseStack.rotate(Axis.YP.rotationDegrees(-angle));
        poseStack.rotate(Axis.ZP.rotationDegrees(wobble));
        poseStack.rotate(Axis.YP.rotationDegrees(angle));
        /* The model's Y axis is inverted relative to the world: flip it */
        poseStack.scale(-1f, -1f, 1f);
        this.roll.render(poseStack, buffers.getBuffer(RenderTypes.entityCutout(TEXTURE)),
                packedLight, OverlayTexture.NO_OVERLAY);
        poseStack.popPose();

        /* Floating damage numbers: a slow rise + a fade over the last ticks */
        for (TatamiDummyBlockEntity.Hit hit : dummy.hits()) {
            // Hits with a future time or older than NUMBER_TICKS are skipped.
            float age = (gameTime - hit.gameTime()) + partialTick;
            if (age < 0f || age > NUMBER_TICKS) continue;
            // Fully opaque until age 22, then linear to 0 at 32; age 27 gives 0.5.
            float alpha = age < NUMBER_TICKS - 10 ? 1f : (NUMBER_TICKS - age) / 10f;
            // A pop-in: age 0 gives 1.48, age 2 gives 1.24, and from age 4 on the scale is 1.
            float scale = age < 4f ? 1f + (4f - age) * 0.12f : 1f;
            // A crit takes precedence over the 10-damage threshold for the color.
            int rgb = hit.crit() ? 0xFFC83D : hit.damage() >= 10f ? 0xFF5A4A : 0xFFFFFF;
            // Locale.ROOT keeps a '.' separator; a crit of 12 shows "12.0!".
            String text = String.format(Locale.ROOT, hit.crit() ? "%.1f!" : "%.1f", hit.damage());
            // Rises 0.035 blocks per tick from y 2.0, reaching 3.12 at age 32; crits draw 1.35
            // times larger.
            drawText(poseStack, buffers, Component.literal(text),
                    0.5 + hit.offset() * 0.7, 2.0 + age * 0.035, 0.5,
                    0.022f * scale * (hit.crit() ? 1.35f : 1f), rgb, alpha);
        }

        /* Combo counter: visible for 40 ticks after the last hit */
        if (dummy.combo() >= 2 && sinceHit < TatamiDummyBlockEntity.COMBO_TIMEOUT) {
            // Scale starts at 1.3 on a hit and drops linearly to 1 by tick 5.
            float pop = 1f + Math.max(0f, 1f - sinceHit / 5f) * 0.3f;
            // Opaque for 30 ticks, then alpha is (COMBO_TIMEOUT - sinceHit) / 10.
            float alpha = sinceHit < 30f ? 1f : (TatamiDummyBlockEntity.COMBO_TIMEOUT - sinceHit) / 10f;
            // Tiers: 20 or more, 10 or more, otherwise the base color.
            int rgb = dummy.combo() >= 20 ? 0xFF4FD8 : dummy.combo() >= 10 ? 0xFFC83D : 0x9EF0FF;
            drawText(poseStack, buffers,
                    Component.translatable("dummy.samurai.combo", dummy.combo()),
                    0.5, 2.75, 0.5, 0.03f * pop, rgb, alpha);
            // The total sits 0.25 below the combo line and shares its alpha.
            drawText(poseStack, buffers,
                    Component.translatable("dummy.samurai.total",
                            String.format(Locale.ROOT, "%.1f", dummy.comboDamage())),
                    0.5, 2.5, 0.5, 0.018f, 0xE0E0E0, alpha);
        }
    }

    private void drawText(
            PoseStack poseStack, MultiBufferSource buffers, Component text,
            double x, double y, double z, float scale, int rgb, float alpha
    ) {
        // E.g. alpha 0.01 gives 2, raised to 8; alpha 1 gives 255.
        int a = Mth.clamp((int) (alpha * 255f), 8, 255);
        poseStack.pushPose();
        poseStack.translate(x, y, z);
        // Applying the camera's rotation makes the text face the viewer.
        poseStack.rotate(Minecraft.getInstance().gameRenderer.mainCamera().rotation());
        // Negative Y scale keeps glyphs upright, since font Y grows downward.
        poseStack.scale(scale, -scale, scale);
        Matrix4f matrix = poseStack.last().pose();
        float width = this.font.width(text);
        // Offset by half the width to center the text; alpha sits in the top byte of the color.
        this.font.prepareText(text.getVisualOrderText(), -width / 2f, 0f,
                (a << 24) | rgb, true, false, 0).visit(new Font.GlyphVisitor() {
            public void acceptRenderable(TextRenderable glyph) {
                // 0xF000F0 is full block and sky light, so numbers stay bright in dark places.
                glyph.render(matrix, buffers.getBuffer(
                        glyph.renderType(Font.DisplayMode.NORMAL)), 0xF000F0, false);
            }
        });
        poseStack.popPose();
    }

    public boolean shouldRenderOffScreen() {
        return true;
    }

    @Override
    public AABB getRenderBoundingBox(TatamiDummyBlockEntity dummy) {
        // Extends 3 blocks up and 1 in every direction, covering text that rises to about y 3.1.
        return new AABB(dummy.getBlockPos()).expandTowards(0, 3, 0).inflate(1);
    }
}
