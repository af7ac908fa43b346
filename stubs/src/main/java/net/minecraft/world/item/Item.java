// Stand-in for Minecraft's Item (with NeoForge's item hooks): built from Item.Properties; default components, use, hits, using and tooltips.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.ItemAbility;

public class Item implements ItemLike {
    public static final Identifier BASE_ATTACK_DAMAGE_ID = Identifier.withDefaultNamespace("base_attack_damage");
    public static final Identifier BASE_ATTACK_SPEED_ID = Identifier.withDefaultNamespace("base_attack_speed");

    private final Map<DataComponentType<?>, Object> components;
    private final int maxStackSize;
    private final int maxDamage;
    private final Rarity rarity;
    private final ItemAttributeModifiers attributeModifiers;
    @Nullable
    private final TagKey<Item> repairItems;
    @Nullable
    private final Item craftingRemainingItem;
    @Nullable
    protected final EntityType<?> spawnEntityType;
    private final String descriptionId;

    public Item(Properties properties) {
        this.components = Map.copyOf(properties.components);
        this.maxStackSize = properties.maxDamage > 0 ? 1 : properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.rarity = properties.rarity;
        this.attributeModifiers = properties.attributeModifiers;
        this.repairItems = properties.repairItems;
        this.craftingRemainingItem = properties.craftingRemainingItem;
        this.spawnEntityType = properties.spawnEntityType;
        this.descriptionId = properties.descriptionId();
    }

    @Override
    public Item asItem() {
        return this;
    }

    /** The components every stack of this item starts with. */
    public Map<DataComponentType<?>, Object> components() {
        return components;
    }

    public int getDefaultMaxStackSize() {
        return maxStackSize;
    }

    public int getMaxDamage() {
        return maxDamage;
    }

    public ItemAttributeModifiers getDefaultAttributeModifiers() {
        return attributeModifiers;
    }

    @Nullable
    public ItemStackTemplate getCraftingRemainder() {
        return craftingRemainingItem != null ? new ItemStackTemplate(craftingRemainingItem, 1) : null;
    }

    public String getDescriptionId() {
        return descriptionId;
    }

    public Component getName(ItemStack stack) {
        // Gives the translatable description key and ignores the stack, whereas Minecraft's Item
        // reads the stack's item name component.
        return Component.translatable(descriptionId);
    }

    public ItemStack getDefaultInstance() {
        return new ItemStack(this);
    }

    public boolean isFoil(ItemStack stack) {
        // Always false here, while Minecraft's Item glints when the stack is enchanted.
        return false;
    }

    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {
    }

    /** Right-click: an equippable item swaps into its slot; anything else does nothing. */
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Consumables such as food never start being used here, unlike Minecraft's Item.use, and
        // the equip swap skips the real Equippable checks on whether the player may wear the item.
        ItemStack stack = player.getItemInHand(hand);
        Equippable equippable = stack.get(DataComponents.EQUIPPABLE);
        if (equippable != null) {
            EquipmentSlot slot = equippable.slot();
            ItemStack worn = player.getItemBySlot(slot);
            player.setItemSlot(slot, stack.copy());
            if (equippable.equipSound() != null) player.playSound(equippable.equipSound().value(), 1.0F, 1.0F);
            return InteractionResult.SUCCESS.heldItemTransformedTo(worn.copy());
        }
        return InteractionResult.PASS;
    }

    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    public void hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
    }

    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        // Always NONE, and the duration below is always 0, while Minecraft takes both from a
        // consumable or attack-blocking component on the stack.
        return ItemUseAnimation.NONE;
    }

    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return 0;
    }

    public boolean releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        return false;
    }

    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        return stack;
    }

    /** NeoForge hook: called when the entity swings with this item; true cancels the swing. */
    public boolean onEntitySwing(ItemStack stack, LivingEntity entity, InteractionHand hand) {
        return false;
    }

    /** NeoForge hook: whether the item can do the given action. */
    public boolean canPerformAction(ItemInstance stack, ItemAbility action) {
        return false;
    }

    @Override
    public String toString() {
        return descriptionId;
    }

    /** What a tooltip may look up. */
    public interface TooltipContext {
    }

    public static class Properties {
        private final Map<DataComponentType<?>, Object> components = new HashMap<>();
        private int maxStackSize = 64;
        private int maxDamage;
        private Rarity rarity = Rarity.COMMON;
        private ItemAttributeModifiers attributeModifiers = ItemAttributeModifiers.EMPTY;
        @Nullable
        private TagKey<Item> repairItems;
        @Nullable
        private Item craftingRemainingItem;
        @Nullable
        private EntityType<?> spawnEntityType;
        @Nullable
        private ResourceKey<Item> id;
        private boolean blockDescriptionPrefix;

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }

        public Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        public Properties durability(int maxDamage) {
            this.maxDamage = maxDamage;
            return this;
        }

        public Properties rarity(Rarity rarity) {
            this.rarity = rarity;
            return this;
        }

        public Properties attributes(ItemAttributeModifiers modifiers) {
            this.attributeModifiers = modifiers;
            return this;
        }

        public Properties repairable(TagKey<Item> repairItems) {
            this.repairItems = repairItems;
            return this;
        }

        public Properties craftRemainder(Item item) {
            this.craftingRemainingItem = item;
            return this;
        }

        public Properties spawnEgg(EntityType<?> type) {
            this.spawnEntityType = type;
            return this;
        }

        /** Armour for a slot: its durability, defence attributes, equippable component and repair tag from the material. */
        public Properties humanoidArmor(ArmorMaterial material, ArmorType type) {
            return durability(type.getDurability(material.durability()))
                    .attributes(material.createAttributes(type))
                    .component(DataComponents.EQUIPPABLE, Equippable.builder(type.getSlot())
                            .setEquipSound(material.equipSound()).setAsset(material.assetId()).build())
                    .repairable(material.repairIngredient());
        }

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public Properties useBlockDescriptionPrefix() {
            this.blockDescriptionPrefix = true;
            return this;
        }

        String descriptionId() {
            // An item with no id gets item.unregistered here, whereas Minecraft's Properties throw
            // because the item id is not set.
            if (id == null) return "item.unregistered";
            Identifier key = id.identifier();
            return (blockDescriptionPrefix ? "block." : "item.") + key.getNamespace() + "." + key.getPath().replace('/', '.');
        }
    }
}
