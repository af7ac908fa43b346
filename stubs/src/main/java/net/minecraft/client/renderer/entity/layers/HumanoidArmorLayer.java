// Stand-in for Minecraft's HumanoidArmorLayer: submits each worn armour piece with the model its item's client extension picks.
package net.minecraft.client.renderer.entity.layers;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.EquipmentClientInfo;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public class HumanoidArmorLayer<S extends HumanoidRenderState, M extends HumanoidModel<S>> extends RenderLayer<S, M> {
    private static final EquipmentSlot[] SLOTS = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
    /** Layer textures by equipment asset and layer name, read once per asset. */
    private static final Map<List<Object>, Identifier> TEXTURES = new HashMap<>();
    private final HumanoidModel<S> innerModel;
    private final HumanoidModel<S> outerModel;

    public HumanoidArmorLayer(RenderLayerParent<S, M> parent, HumanoidModel<S> innerModel, HumanoidModel<S> outerModel) {
        super(parent);
        this.innerModel = innerModel;
        this.outerModel = outerModel;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int light, S state, float yRot, float xRot) {
        for (EquipmentSlot slot : SLOTS) {
            ItemStack stack = state.equipment(slot);
            var equippable = stack.get(DataComponents.EQUIPPABLE);
            if (equippable == null || equippable.slot() != slot || equippable.assetId().isEmpty()) {
                continue;
            }
            boolean legs = slot == EquipmentSlot.LEGS;
            HumanoidModel<S> vanilla = legs ? innerModel : outerModel;
            copyPose(getParentModel(), vanilla);
            vanilla.head.visible = vanilla.hat.visible = slot == EquipmentSlot.HEAD;
            vanilla.body.visible = slot == EquipmentSlot.CHEST || legs;
            vanilla.rightArm.visible = vanilla.leftArm.visible = slot == EquipmentSlot.CHEST;
            vanilla.rightLeg.visible = vanilla.leftLeg.visible = legs || slot == EquipmentSlot.FEET;
            EquipmentClientInfo.LayerType layer = legs ? EquipmentClientInfo.LayerType.HUMANOID_LEGGINGS
                    : EquipmentClientInfo.LayerType.HUMANOID;
            Model model = IClientItemExtensions.of(stack).getHumanoidArmorModel(stack, layer, vanilla);
            Identifier asset = equippable.assetId().get().identifier();
            String layerName = legs ? "humanoid_leggings" : "humanoid";
            Identifier texture = TEXTURES.computeIfAbsent(List.of(asset, layerName), key -> layerTexture(asset, layerName));
            collector.submitModel(model, state, poseStack, model.renderType(texture), light, OverlayTexture.NO_OVERLAY, -1);
        }
    }

    /** The first texture that the equipment asset {@code assets/<ns>/equipment/<path>.json} lists for the layer (else the asset's own name). */
    private static Identifier layerTexture(Identifier asset, String layer) {
        Identifier name = asset;
        try (InputStream in = HumanoidArmorLayer.class.getClassLoader().getResourceAsStream(
                "assets/" + asset.getNamespace() + "/equipment/" + asset.getPath() + ".json")) {
            if (in != null) {
                JsonArray layers = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonObject("layers").getAsJsonArray(layer);
                // Only the first texture listed for the layer is used, and the submit below passes
                // -1 as colour with no trim or glint; Minecraft's armour layer renders every layer
                // the equipment asset lists, tinting dyeable ones, and adds trims and the
                // enchantment glint.
                if (layers != null) name = Identifier.parse(layers.get(0).getAsJsonObject().get("texture").getAsString());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Identifier.fromNamespaceAndPath(name.getNamespace(), "textures/entity/equipment/" + layer + "/" + name.getPath() + ".png");
    }

    private static void copyPose(HumanoidModel<?> from, HumanoidModel<?> to) {
        to.head.loadPose(from.head.storePose());
        to.hat.loadPose(from.hat.storePose());
        to.body.loadPose(from.body.storePose());
        to.rightArm.loadPose(from.rightArm.storePose());
        to.leftArm.loadPose(from.leftArm.storePose());
        to.rightLeg.loadPose(from.rightLeg.storePose());
        to.leftLeg.loadPose(from.leftLeg.storePose());
    }
}
