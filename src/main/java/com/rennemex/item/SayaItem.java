/*
 * Holds a sheath's two fixed values, an Iai bonus and an Iai window length in ticks, and shows the
 * window in the item tooltip. Other code reads both values through the two getters.
 */
package com.rennemex.item;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

/**
 * A sheath (saya): carries an Iai window, in ticks, and an extra Iai bonus.
 */
public class SayaItem extends Item {
    /**
     * Both values are set once in the constructor, and nothing in this class changes them
     * afterwards.
     */
    private final float extraIaiBonus;
    private final int iaiWindow;

    public SayaItem(float extraIaiBonus, int iaiWindow, Properties properties) {
        super(properties);
        this.extraIaiBonus = extraIaiBonus;
        this.iaiWindow = iaiWindow;
    }

    /** Extra Iai bonus this sheath lends. */
    public float extraIaiBonus() {
        return extraIaiBonus;
    }

    /** Length of the Iai window, in ticks. */
    public int iaiWindow() {
        return iaiWindow;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> tooltip, TooltipFlag flag) {
        tooltip.accept(Component.translatable("item.samurai.saya.desc").withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        // Ticks become seconds at 20 per tick-second, shown with one decimal, so a 30-tick window
        // reads as 1.5.
        tooltip.accept(Component.translatable("tooltip.samurai.iai_window", String.format("%.1f", iaiWindow / 20f)).withStyle(ChatFormatting.GOLD));
        tooltip.accept(Component.translatable("tooltip.samurai.sheath_slot").withStyle(ChatFormatting.DARK_AQUA));
    }
}
