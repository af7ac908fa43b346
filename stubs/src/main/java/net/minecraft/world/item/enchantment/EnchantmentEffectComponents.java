// Stand-in for Minecraft's EnchantmentEffectComponents: the effect the mod asks an enchantment for.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.util.Unit;

public final class EnchantmentEffectComponents {
    /** Armour with it (the curse of binding) cannot be taken off outside creative mode. */
    public static final DataComponentType<Unit> PREVENT_ARMOR_CHANGE = new DataComponentType<>();

    private EnchantmentEffectComponents() {
    }
}
