// Stand-in for Minecraft's ItemStackRenderState: the resolved item model of one stack for one frame.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemStackRenderState {
    public ItemStack item = ItemStack.EMPTY;
    public Identifier model;
    public ItemDisplayContext displayContext = ItemDisplayContext.NONE;

    public boolean isEmpty() {
        return item.isEmpty();
    }

    public void clear() {
        item = ItemStack.EMPTY;
        model = null;
        displayContext = ItemDisplayContext.NONE;
    }

    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int light, int overlay, int outlineColor) {
        if (!isEmpty()) {
            // Overlay and outlineColor are ignored here; Minecraft's version submits each model
            // layer with them.
            collector.submitNode("item", poseStack, this, light);
        }
    }
}
