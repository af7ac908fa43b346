/*
 * Defines the mod's armor materials as constants, each built by one helper. The helper turns
 * per-piece defense numbers into an ArmorMaterial. Every material shares the same durability
 * value, equip sound and repair tag, and gets an equipment asset key named after the material.
 */
package com.rennemex.registry;

import com.rennemex.RenneMexMod;

import java.util.EnumMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.EquipmentAssets;

public final class ModArmorMaterials {
    /**
     * Shared durability value passed to every material below.
     */
    public static final int DURABILITY = 40;

    /**
     * Argument order is name, then helmet, chest, legs and boots defense, then enchantability,
     * toughness and knockback resistance.
     */
    public static final ArmorMaterial CRIMSON_SHOGUN = register("crimson_shogun", 3, 8, 6, 3, 15, 3.0F, 0.10F);
    public static final ArmorMaterial OBSIDIAN_SHADOW = register("obsidian_shadow", 3, 7, 6, 3, 18, 2.0F, 0.00F);
    public static final ArmorMaterial AZURE_DAIMYO = register("azure_daimyo", 3, 7, 6, 3, 20, 2.5F, 0.00F);
    public static final ArmorMaterial GOLDEN_SUN = register("golden_sun", 4, 8, 6, 3, 25, 4.5F, 0.15F);
    public static final ArmorMaterial VERDANT_FOREST = register("verdant_forest", 3, 7, 6, 3, 20, 2.0F, 0.05F);

    private ModArmorMaterials() {}

    private static ArmorMaterial register(String name, int helmet, int chest, int legs, int boots, int enchantability, float toughness, float knockbackResistance) {
        EnumMap<ArmorType, Integer> defense = new EnumMap<>(ArmorType.class);
        defense.put(ArmorType.HELMET, helmet);
        defense.put(ArmorType.CHESTPLATE, chest);
        defense.put(ArmorType.LEGGINGS, legs);
        defense.put(ArmorType.BOOTS, boots);
        // Body defense is derived, not passed: chest plus two, so CRIMSON_SHOGUN's chest 8 gives
        // body 10 and OBSIDIAN_SHADOW's chest 7 gives 9.
        defense.put(ArmorType.BODY, chest + 2);

        // These constants are built when the class initializes, so ModSounds.ARMOR_EQUIP is asked
        // for its holder at that moment.
        return new ArmorMaterial(
                DURABILITY,
                defense,
                enchantability,
                ModSounds.ARMOR_EQUIP.holder(),
                toughness,
                knockbackResistance,
                ModTags.REPAIRS_TAMAHAGANE,
                ResourceKey.create(
                        EquipmentAssets.ROOT_ID,
                        RenneMexMod.id(name)));
    }
}
