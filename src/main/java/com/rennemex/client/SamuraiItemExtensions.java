package com.rennemex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.rennemex.client.anim.WeaponHandAnimator;
import com.rennemex.client.model.ArmorGeometry;
import com.rennemex.client.model.SamuraiArmorModel;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.state.level.PlayerRenderState;
import net.minecraft.client.resources.model.EquipmentClientInfo;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

/**
 * Client-side item extensions: custom armor models for the samurai armor
 * looks and the first-person hand transform for weapons.
 */
public final class SamuraiItemExtensions {

    private SamuraiItemExtensions() {}

    /**
     * These two models are shared by every armor look and every wearer, and each call prepares
     * them again. A returned model only holds its setup until the next call.
     */
    private static SamuraiArmorModel outer;
    private static SamuraiArmorModel inner;

    /**
     * The next model() call bakes both layers again from the current entity model set.
     */
    public static void resetModels() {
        outer = null;
        inner = null;
    }

    /** Lazily bakes and caches the armor models; the inner layer is used for leggings. */
    static SamuraiArmorModel model(boolean innerLayer) {
        if (innerLayer) {
            if (inner == null) {
                inner = new SamuraiArmorModel(Minecraft.getInstance().getEntityModels()
                    .bakeLayer(SamuraiArmorModel.INNER), true);
            }
            return inner;
        }
        if (outer == null) {
            outer = new SamuraiArmorModel(Minecraft.getInstance().getEntityModels()
                .bakeLayer(SamuraiArmorModel.OUTER), false);
        }
        return outer;
    }

    /**
     * Returns an {@link IClientItemExtensions} that swaps the armor's render
     * model for the given look.
     */
    public static IClientItemExtensions armor(String look) {
        var crests = ArmorGeometry.crestsFor(look);
        return new IClientItemExtensions() {
            @Override
            public Model getHumanoidArmorModel(ItemStack stack,
                    EquipmentClientInfo.LayerType layerType,
                    Model original) {
                boolean legs = layerType == EquipmentClientInfo.LayerType.HUMANOID_LEGGINGS;
                var equippable = stack.get(DataComponents.EQUIPPABLE);
                // An item without an equippable component is prepared as a chestpiece.
                var slot = equippable != null ? equippable.slot() : EquipmentSlot.CHEST;
                SamuraiArmorModel model = model(legs);
                // Only humanoid originals are copied from. Any other original leaves the shared
                // model with the state from the previous call.
                if (original instanceof HumanoidModel<?> vanilla) {
                    model.copyFromVanilla(vanilla);
                }
                model.prepare(slot, crests);
                return model;
            }
        };
    }

    /**
     * First-person hand transform for weapons. Delegates to
     * {@link WeaponHandAnimator}; without a local player it returns
     * {@code false} and leaves the pose to vanilla.
     */
    public static final IClientItemExtensions WEAPON =
        new IClientItemExtensions() {
            @Override
            public boolean applyForgeHandTransform(PoseStack poseStack,
                    PlayerRenderState renderState,
                    HumanoidArm arm, ItemStack itemInHand,
                    float partialTick, float equipProcess, float swingProcess) {
                LocalPlayer player = Minecraft.getInstance().player;
                // Returning false leaves the first-person hand transform to vanilla.
                if (player == null) return false;
                return WeaponHandAnimator.transform(poseStack, player, arm, itemInHand,
                    partialTick, equipProcess, swingProcess);
            }
        };
}
