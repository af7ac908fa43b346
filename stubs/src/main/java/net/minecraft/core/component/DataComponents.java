// Stand-in for Minecraft's DataComponents: the vanilla item components the mod names, registered in BuiltInRegistries.
package net.minecraft.core.component;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Unit;
import net.minecraft.world.item.component.CookingFuel;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.item.equipment.Equippable;

public final class DataComponents {
    public static final DataComponentType<CookingFuel> COOKING_FUEL = register("cooking_fuel");
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = register("enchantments");
    public static final DataComponentType<Equippable> EQUIPPABLE = register("equippable");
    public static final DataComponentType<Unit> GLIDER = register("glider");

    private DataComponents() {
    }

    private static <T> DataComponentType<T> register(String name) {
        // Each component type here is bare, with no codec or stream codec, unlike Minecraft's
        // DataComponents, which builds every type with them.
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, Identifier.withDefaultNamespace(name), new DataComponentType<>());
    }
}
