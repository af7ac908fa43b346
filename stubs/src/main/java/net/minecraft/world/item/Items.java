// Stand-in for Minecraft's Items: the vanilla items the mod and the stand-in name, registered in BuiltInRegistries.ITEM.
package net.minecraft.world.item;

import java.util.function.Function;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.component.CookingFuel;
import net.minecraft.world.item.equipment.EquipmentAssets;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.loot.providers.number.ints.ResolvableInt;

public class Items {
    public static final Item AIR = register("air", Item::new, new Item.Properties());
    public static final Item STICK = register("stick", Item::new, new Item.Properties()
            .component(DataComponents.COOKING_FUEL, new CookingFuel(new ResolvableInt.Constant(100))));
    public static final Item COAL = register("coal", Item::new, new Item.Properties()
            .component(DataComponents.COOKING_FUEL, new CookingFuel(new ResolvableInt.Constant(1600))));
    public static final Item IRON_INGOT = register("iron_ingot", Item::new, new Item.Properties());
    public static final Item SHEARS = register("shears", Item::new, new Item.Properties().durability(238));
    public static final Item FLOWER_POT = register("flower_pot", p -> new BlockItem(Blocks.FLOWER_POT, p), new Item.Properties());
    /**
     * A plain item here, while Minecraft's glow berries are food that also place cave vines.
     */
    public static final Item GLOW_BERRIES = register("glow_berries", Item::new, new Item.Properties());
    public static final Item ARROW = register("arrow", ArrowItem::new, new Item.Properties());
    /**
     * Durability only, while Minecraft's sword also carries attack damage and attack speed
     * modifiers.
     */
    public static final Item IRON_SWORD = register("iron_sword", Item::new, new Item.Properties().durability(250));
    public static final Item IRON_HELMET = armor("iron_helmet", EquipmentSlot.HEAD, 165, "iron");
    public static final Item IRON_CHESTPLATE = armor("iron_chestplate", EquipmentSlot.CHEST, 240, "iron");
    public static final Item IRON_LEGGINGS = armor("iron_leggings", EquipmentSlot.LEGS, 225, "iron");
    public static final Item IRON_BOOTS = armor("iron_boots", EquipmentSlot.FEET, 195, "iron");
    public static final Item GOLDEN_HELMET = armor("golden_helmet", EquipmentSlot.HEAD, 77, "gold");
    public static final Item GOLDEN_CHESTPLATE = armor("golden_chestplate", EquipmentSlot.CHEST, 112, "gold");
    public static final Item GOLDEN_LEGGINGS = armor("golden_leggings", EquipmentSlot.LEGS, 105, "gold");
    public static final Item GOLDEN_BOOTS = armor("golden_boots", EquipmentSlot.FEET, 91, "gold");
    public static final Item DIAMOND_HELMET = armor("diamond_helmet", EquipmentSlot.HEAD, 363, "diamond");
    public static final Item DIAMOND_CHESTPLATE = armor("diamond_chestplate", EquipmentSlot.CHEST, 528, "diamond");
    public static final Item DIAMOND_LEGGINGS = armor("diamond_leggings", EquipmentSlot.LEGS, 495, "diamond");
    public static final Item DIAMOND_BOOTS = armor("diamond_boots", EquipmentSlot.FEET, 429, "diamond");
    public static final Item NETHERITE_HELMET = armor("netherite_helmet", EquipmentSlot.HEAD, 407, "netherite");
    public static final Item NETHERITE_CHESTPLATE = armor("netherite_chestplate", EquipmentSlot.CHEST, 592, "netherite");
    public static final Item NETHERITE_LEGGINGS = armor("netherite_leggings", EquipmentSlot.LEGS, 555, "netherite");
    public static final Item NETHERITE_BOOTS = armor("netherite_boots", EquipmentSlot.FEET, 481, "netherite");

    /**
     * Gives durability and an equippable slot with its asset only, with none of the armour
     * attributes, equip sound or repair tag that Minecraft's armour has.
     */
    private static Item armor(String name, EquipmentSlot slot, int durability, String asset) {
        return register(name, Item::new, new Item.Properties().durability(durability).component(DataComponents.EQUIPPABLE,
                Equippable.builder(slot).setAsset(ResourceKey.create(EquipmentAssets.ROOT_ID, Identifier.withDefaultNamespace(asset))).build()));
    }

    private static Item register(String name, Function<Item.Properties, Item> factory, Item.Properties properties) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
        Item item = factory.apply(properties.setId(key));
        BuiltInRegistries.ITEM.register(key, item);
        return item;
    }
}
