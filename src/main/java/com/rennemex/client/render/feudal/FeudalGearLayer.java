package com.rennemex.client.render.feudal;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.rennemex.RenneMexMod;
import com.rennemex.client.model.FeudalGearModel;
import com.rennemex.client.render.compat.SamuraiLayer;
import com.rennemex.client.renderer.MultiBufferSource;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.monster.creeper.CreeperModel;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

/**
 * Dresses mobs in feudal gear: a jingasa on the head, sode plates on the arms
 * and a breastplate over the body. Creepers get a lantern cap instead.
 *
 * <p>The loadout is taken from bits of the entity's UUID, so each mob always
 * wears the same pieces.
 */
public class FeudalGearLayer<T extends LivingEntity, S extends LivingEntityRenderState, M extends EntityModel<? super S>> extends SamuraiLayer<T, S, M>
{
    public static final Identifier TEXTURE = RenneMexMod.id("textures/entity/feudal/gear.png");

    private final FeudalGearModel gear;
    private final Kind kind;

    public enum Kind
    {
        /**
         * Sode plate x offsets from each arm's pivot. CREEPER's zeros are never read, because
         * creepers return before any sode is drawn.
         */
        ZOMBIE(-3.1F, 3.1F),     // wide zombie arms
        SKELETON(-1.4F, 1.4F),   // thin skeleton arms
        CREEPER(0F, 0F);         // no arms

        final float rightSodeX;
        final float leftSodeX;

        Kind(float rightSodeX, float leftSodeX)
        {
            this.rightSodeX = rightSodeX;
            this.leftSodeX = leftSodeX;
        }
    }

    public FeudalGearLayer(RenderLayerParent<S, M> parent, EntityModelSet models, Kind kind)
    {
        super(parent);
        gear = new FeudalGearModel(models.bakeLayer(FeudalGearModel.LAYER));
        this.kind = kind;
    }

    @Override
    public void render(PoseStack pose, MultiBufferSource buffers, int light, T entity, float limbSwing,
            float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch)
    {
        if (entity.isInvisible()) { return; }

        VertexConsumer buffer = buffers.getBuffer(RenderTypes.entityCutout(TEXTURE));
        // Tints the gear red while the mob is hurt or dying, matching the body it sits on.
        int overlay = OverlayTexture.pack(0F, entity.hurtTime > 0 || entity.deathTime > 0);

        if (kind == Kind.CREEPER)
        {
            // Creepers have no arms: only the lantern cap, pinned to the head.
            // It is drawn by itself rather than through the whole model.
            if (getParentModel() instanceof CreeperModel creeper)
            {
                ModelPart root = creeper.root();
                pose.pushPose();
                // Root then head, so the cap follows both the body pose and the head's turn and
                // pitch.
                root.translateAndRotate(pose);
                root.getChild("head").translateAndRotate(pose);
                gear.lanternCap.render(pose, buffer, light, overlay);
                pose.popPose();
            }
            return;
        }

        // Any other parent model gets no gear.
        if (!(getParentModel() instanceof HumanoidModel<?> body)) { return; }

        // Both UUID halves are folded into one seed, so the same mob always rolls the same pieces.
        // Bits 0-2 pick the hat, bits 3-5 the sode and bits 6-7 the breastplate. For example, a
        // low byte of 156 (0b10011100) gives 4, 3 and 2: hat and sode, but no breastplate.
        long seed = entity.getUUID().getLeastSignificantBits() ^ entity.getUUID().getMostSignificantBits();
        // Hat on 5 of 8 seeds, and never over a helmet.
        boolean hat = (seed & 7L) < 5L && entity.getItemBySlot(EquipmentSlot.HEAD).isEmpty();
        boolean chestFree = entity.getItemBySlot(EquipmentSlot.CHEST).isEmpty();
        // Sode on 5 of 8 seeds, breastplate on half of them; both only when
        // nothing is worn in the chest slot.
        boolean sode = ((seed >> 3) & 7L) < 5L && chestFree;
        boolean breastplate = ((seed >> 6) & 3L) < 2L && chestFree;

        if (hat)
        {
            pose.pushPose();
            body.head.translateAndRotate(pose);
            gear.jingasa.render(pose, buffer, light, overlay);
            pose.popPose();
        }

        if (sode)
        {
            // The opposite flare signs tilt the two plates away from the body in mirror image.
            drawSode(pose, buffer, light, overlay, body.rightArm, gear.rightSode, kind.rightSodeX, 0.28F);
            drawSode(pose, buffer, light, overlay, body.leftArm, gear.leftSode, kind.leftSodeX, -0.28F);
        }

        if (breastplate)
        {
            pose.pushPose();
            body.body.translateAndRotate(pose);
            gear.doPlate.render(pose, buffer, light, overlay);
            pose.popPose();
        }
    }

    private static void drawSode(PoseStack pose, VertexConsumer buffer, int light, int overlay, ModelPart arm, ModelPart plate, float x, float flare)
    {
        pose.pushPose();
        arm.translateAndRotate(pose);
        // The shared plate part is repositioned on every call, so its baked x, y and zRot never
        // show.
        plate.x = x;
        plate.y = -2.4F;
        plate.zRot = flare;
        plate.render(pose, buffer, light, overlay);
        pose.popPose();
    }
}
