/*
 * Two tool materials and helpers that turn a material plus a blade's own damage and speed into
 * item properties. Durability and repair items come from the material, and main-hand attack
 * modifiers add the material's damage bonus to the blade's damage.
 */
package com.rennemex.item;

import com.rennemex.registry.ModTags;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.item.component.ItemAttributeModifiers;

/** The blade materials: folded tamahagane and plain forged iron. */
public final class SamuraiTiers {
    /**
     * Positional arguments: the block tag this tier cannot mine properly, durability 1800, mining
     * speed 8.5, damage bonus 3.0, enchantability 18, then the repair item tag.
     */
    public static final ToolMaterial TAMAHAGANE = new ToolMaterial(
            BlockTags.INCORRECT_FOR_DIAMOND_TOOL, 1800, 8.5F, 3.0F, 18, ModTags.REPAIRS_TAMAHAGANE);
    public static final ToolMaterial FORGED_IRON = new ToolMaterial(
            BlockTags.INCORRECT_FOR_IRON_TOOL, 420, 6.0F, 2.0F, 14, ModTags.REPAIRS_FORGED_IRON);

    private SamuraiTiers() {
    }

    /** Sword properties: the material's durability and repair tag, and the blade's attack attributes. */
    public static Item.Properties sword(Item.Properties props, ToolMaterial material, float attackDamage, float attackSpeed) {
        return props.durability(material.durability())
                .repairable(material.repairItems())
                .attributes(swordAttributes(material, attackDamage, attackSpeed));
    }

    public static ItemAttributeModifiers swordAttributes(ToolMaterial material, float attackDamage, float attackSpeed) {
        // Damage is the blade's value plus the material bonus: attackDamage 4 on tamahagane gives
        // a modifier of 7. Both modifiers reuse the base item ids, add to the base values and
        // apply only in the main hand.
        return ItemAttributeModifiers.builder()
                .add(Attributes.ATTACK_DAMAGE, new AttributeModifier(Item.BASE_ATTACK_DAMAGE_ID,
                        attackDamage + material.attackDamageBonus(), AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                .add(Attributes.ATTACK_SPEED, new AttributeModifier(Item.BASE_ATTACK_SPEED_ID,
                        attackSpeed, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                .build();
    }
}
