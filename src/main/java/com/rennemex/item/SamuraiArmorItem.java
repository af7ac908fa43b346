/*
 * Defines armor pieces tied to an ArmorSet. The set supplies the armor material when the item is
 * built and is kept for other code to read through set(). The tooltip names the set in the set's
 * glow color, followed by a set-bonus heading and three bonus lines whose keys come from the set's
 * id.
 */
package com.rennemex.item;

import com.rennemex.armor.ArmorSet;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.equipment.ArmorType;

/**
 * An armor piece belonging to a set; its tooltip names the set and lists the
 * set's bonuses.
 */
public class SamuraiArmorItem extends Item {
    private final ArmorSet set;

    public SamuraiArmorItem(ArmorSet set, ArmorType slot, Properties props) {
        // The set's material supplier is resolved at construction, so that material must already
        // be available when the item is created.
        super(props.humanoidArmor(set.material().get(), slot));
        this.set = set;
    }

    public ArmorSet set() {
        return set;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, TooltipDisplay display,
                               Consumer<Component> tip, TooltipFlag flag) {
        // The key is "armor_set.samurai." plus the set id, and the text is tinted with the set's
        // glowColor.
        tip.accept(Component.translatable("armor_set.samurai." + set.id())
                .withStyle(s -> s.withColor(set.glowColor)));
        tip.accept(Component.translatable("tooltip.samurai.set_bonus").withStyle(ChatFormatting.GRAY));
        // Exactly three bonus lines are always added, bonus1 to bonus3, each indented by one
        // space; a set needs translations for all three keys.
        for (int i = 1; i <= 3; i++) {
            tip.accept(Component.literal(" ").append(Component.translatable("armor_set.samurai." + set.id() + ".bonus" + i))
                    .withStyle(ChatFormatting.DARK_GRAY));
        }
    }
}
