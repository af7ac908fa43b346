// Stand-in for NeoForge's IClientItemExtensions: per-item client hooks for armour models and first-person transforms.
package net.neoforged.neoforge.client.extensions.common;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.state.level.PlayerRenderState;
import net.minecraft.client.resources.model.EquipmentClientInfo;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {};

    static IClientItemExtensions of(ItemStack stack) {
        return Registry.BY_ITEM.getOrDefault(stack.getItem(), DEFAULT);
    }

    /** The model to draw an armour piece with; {@code original} is the vanilla one. */
    default Model getHumanoidArmorModel(ItemStack stack, EquipmentClientInfo.LayerType layerType, Model original) {
        return original;
    }

    /** Positions a first-person held item; returns true when it replaced the vanilla transform. */
    default boolean applyForgeHandTransform(PoseStack poseStack, PlayerRenderState renderState, HumanoidArm arm,
                                            ItemStack itemInHand, float partialTick, float equipProcess, float swingProcess) {
        return false;
    }

    final class Registry {
        static final Map<Item, IClientItemExtensions> BY_ITEM = new HashMap<>();

        private Registry() {}
    }
}
