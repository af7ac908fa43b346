package com.rennemex.armor;

import com.rennemex.item.SamuraiArmorItem;
import com.rennemex.registry.ModArmorMaterials;

import java.util.function.Supplier;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.equipment.ArmorMaterial;

/**
 * The five Samurai armor sets. Each owns a shared {@link ArmorMaterial} (held by a deferred
 * reference to {@code ModArmorMaterials}), a glow colour and a lacquer colour, and logic for
 * recognising a *full* set — full-set bonuses never fire for mixed gear.
 */
public enum ArmorSet {
    /**
     * Each constant is id, deferred material, glow colour, then lacquer colour; colours are
     * 0xRRGGBB with no alpha byte.
     */
    CRIMSON_SHOGUN("crimson_shogun", () -> ModArmorMaterials.CRIMSON_SHOGUN, 0xFF3A1E, 0xB0121B),
    OBSIDIAN_SHADOW("obsidian_shadow", () -> ModArmorMaterials.OBSIDIAN_SHADOW, 0x9B6BFF, 0x1A1624),
    AZURE_DAIMYO("azure_daimyo", () -> ModArmorMaterials.AZURE_DAIMYO, 0x5FD8FF, 0x1F4E9C),
    GOLDEN_SUN("golden_sun", () -> ModArmorMaterials.GOLDEN_SUN, 0xFFE27A, 0xD9A21B),
    VERDANT_FOREST("verdant_forest", () -> ModArmorMaterials.VERDANT_FOREST, 0x8CFF6A, 0x2F6B2A);

    /**
     * Exactly four slots, head to feet; isFullSet compares against 4, so changing this list means
     * changing that count too.
     */
    public static final EquipmentSlot[] SLOTS = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    private final String id;
    private final MaterialRef material;
    public final int glowColor;
    public final int lacquerColor;

    ArmorSet(String id, MaterialRef material, int glowColor, int lacquerColor) {
        this.id = id;
        this.material = material;
        this.glowColor = glowColor;
        this.lacquerColor = lacquerColor;
    }

    public String id() {
        return id;
    }

    public MaterialRef material() {
        return material;
    }

    /** How many worn slots actually belong to this set (SamuraiArmorItem only). */
    public int piecesWorn(LivingEntity entity) {
        int count = 0;
        for (EquipmentSlot slot : SLOTS) {
            ItemStack stack = entity.getItemBySlot(slot);
            // An empty slot holds an empty stack whose item is not a SamuraiArmorItem, so it
            // counts zero; pieces from other sets also count zero.
            if (stack.getItem() instanceof SamuraiArmorItem item && item.set() == this) {
                count++;
            }
        }
        return count;
    }

    public boolean isFullSet(LivingEntity entity) {
        // Four equals SLOTS.length, so every armor slot must hold a piece of this same set.
        return piecesWorn(entity) == 4;
    }

    /** The full set the entity currently wears, or null. */
    public static ArmorSet fullSetOf(LivingEntity entity) {
        // Any full set includes a chest piece, so the chest alone names the only set worth
        // checking.
        ItemStack chest = entity.getItemBySlot(EquipmentSlot.CHEST);
        if (chest.getItem() instanceof SamuraiArmorItem item && item.set().isFullSet(entity)) {
            return item.set();
        }
        return null;
    }

    /** Deferred material reference, resolved only when {@code get()} is called. */
    public interface MaterialRef extends Supplier<ArmorMaterial> {
    }
}
