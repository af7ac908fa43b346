/*
 * Defines charm items, each of which carries one Kind. The Kind fixes a single attribute, the
 * amount, the modifier operation to apply, and an integer agility bonus. The item stores its kind
 * for other code to read through kind(). Its tooltip shows the item's own description line,
 * followed by a fixed relic-slot line.
 */
package com.rennemex.item;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

/** A charm that grants one fixed attribute blessing, given by its kind. */
public class RelicItem extends Item {
    /**
     * Each constant bundles the attribute, amount, operation, and agility bonus that the relic
     * stands for.
     */
    public enum Kind {
        /**
         * ADD_VALUE is a flat addition, so this kind means +4 maximum health.
         */
        OMAMORI (Attributes.MAX_HEALTH, 4.0,  AttributeModifier.Operation.ADD_VALUE, 0),
        /**
         * ADD_MULTIPLIED_BASE scales the base value, so 0.06 means +6%: a base speed of 0.1 gains
         * 0.006.
         */
        MAGATAMA(Attributes.MOVEMENT_SPEED, 0.06, AttributeModifier.Operation.ADD_MULTIPLIED_BASE, 2),
        ONI_MASK(Attributes.ATTACK_DAMAGE, 1.5,   AttributeModifier.Operation.ADD_VALUE, 0),
        // the tengu fan softens falls
        TENGU_FAN   (Attributes.SAFE_FALL_DISTANCE, 3.0, AttributeModifier.Operation.ADD_VALUE, 1),
        KITSUNE_BELL(Attributes.LUCK, 2.0,  AttributeModifier.Operation.ADD_VALUE, 0);

        public final Holder<Attribute> attribute;
        public final double amount;
        public final AttributeModifier.Operation operation;
        /**
         * Only MAGATAMA (2) and TENGU_FAN (1) hold a nonzero value here; the other three kinds
         * hold 0.
         */
        public final int agilityBonus;

        Kind(Holder<Attribute> attribute,
             double amount, AttributeModifier.Operation operation, int agilityBonus) {
            this.attribute = attribute; this.amount = amount;
            this.operation = operation; this.agilityBonus = agilityBonus;
        }
    }

    /**
     * The kind is fixed at construction and is the only per-item state.
     */
    private final Kind kind;

    public RelicItem(Kind kind, Properties props) {
        super(props);
        this.kind = kind;
    }

    public Kind kind() {
        return kind;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, TooltipDisplay display,
                               Consumer<Component> tip, TooltipFlag flag) {
        // The description key is built from the item's own id plus ".desc", so each relic needs a
        // matching translation entry.
        tip.accept(Component.translatable(getDescriptionId() + ".desc").withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        tip.accept(Component.translatable("tooltip.samurai.relic_slot").withStyle(ChatFormatting.GOLD));
    }
}
