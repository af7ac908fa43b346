/*
 * An item whose tooltip always gets one gray italic line from the translation key made of its
 * description id plus ".desc", and which shows the enchantment glint when constructed with glint
 * true or whenever the parent would.
 */
package com.rennemex.item;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

/** A plain material with a one-line description; blueprints also shimmer. */
public class DescribedItem extends Item {
    private final boolean glint;

    public DescribedItem(boolean glint, Properties props) {
        super(props);
        this.glint = glint;
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        // With glint false the parent decides, so enchanted stacks still shine.
        return glint || super.isFoil(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, TooltipDisplay display,
                               Consumer<Component> tip, TooltipFlag flag) {
        tip.accept(Component.translatable(getDescriptionId() + ".desc").withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
    }
}
