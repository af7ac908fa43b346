/*
 * Registers every item of the samurai namespace through one item register and records each holder
 * in TAB_ORDER in registration order. Static fields run top to bottom: weapons, then the armor
 * grid built by registerArmor, then the elytra, relics, sayas, crafting materials, spawn eggs and
 * finally block items for ModBlocks holders. Each registration goes through add, which appends to
 * TAB_ORDER and returns the holder unchanged, so moving a field moves its place in that list.
 * Helpers such as relic, material and block fix the shared properties of a family and supply a
 * per-item factory that receives the Item.Properties.
 */
package com.rennemex.registry;

import com.rennemex.RenneMexMod;
import com.rennemex.armor.ArmorSet;
import com.rennemex.item.DescribedItem;
import com.rennemex.item.JitteItem;
import com.rennemex.item.KanaboItem;
import com.rennemex.item.KatanaItem;
import com.rennemex.item.NaginataItem;
import com.rennemex.item.RelicItem;
import com.rennemex.item.SamuraiArmorItem;
import com.rennemex.item.SamuraiElytraItem;
import com.rennemex.item.SamuraiTiers;
import com.rennemex.item.SayaItem;
import com.rennemex.item.ShurikenItem;
import com.rennemex.item.YumiBowItem;
import com.rennemex.reg.DeferredBlock;
import com.rennemex.reg.DeferredItem;
import com.rennemex.reg.DeferredRegister;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.level.block.Block;

public final class ModItems {
    /**
     * This is the single item register for the namespace. Every field below registers through it,
     * so it must be initialized before any of them.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("samurai");
    /**
     * Only add fills this list, during static initialization and in declaration order. It must
     * stay declared above the first field that calls add; otherwise the list would still be null
     * when the first item appends to it.
     */
    public static final List<DeferredItem<? extends Item>> TAB_ORDER = new ArrayList<>();

    /**
     * The properties come from a supplier. SamuraiTiers.sword builds them for the TAMAHAGANE tier
     * with the float pair 3.0 and -2.0, and the factory receives those properties to construct the
     * KatanaItem.
     */
    public static final DeferredItem<KatanaItem> KATANA = add(ITEMS.registerItem(
            "katana",
            properties -> new KatanaItem(SamuraiTiers.TAMAHAGANE, properties),
            () -> SamuraiTiers.sword(new Item.Properties().rarity(Rarity.UNCOMMON), SamuraiTiers.TAMAHAGANE, 3.0F, -2.0F)
    ));
    /**
     * After sword(), .attributes(...) sets the item's attribute modifiers. It uses swordAttributes
     * with the same TAMAHAGANE, 4.0 and -2.8 arguments, plus the reach modifier from withReach.
     * The two sets of numbers have to stay equal, or the attributes stop matching the sword
     * properties.
     */
    public static final DeferredItem<NaginataItem> NAGINATA = add(ITEMS.registerItem(
            "naginata",
            properties -> new NaginataItem(SamuraiTiers.TAMAHAGANE, properties),
            () -> SamuraiTiers.sword(new Item.Properties().rarity(Rarity.UNCOMMON), SamuraiTiers.TAMAHAGANE, 4.0F, -2.8F)
                    .attributes(withReach(SamuraiTiers.swordAttributes(SamuraiTiers.TAMAHAGANE, 4.0F, -2.8F), 1.5D))
    ));
    public static final DeferredItem<KanaboItem> KANABO = add(ITEMS.registerItem(
            "kanabo",
            properties -> new KanaboItem(SamuraiTiers.TAMAHAGANE, properties),
            () -> SamuraiTiers.sword(new Item.Properties().rarity(Rarity.UNCOMMON), SamuraiTiers.TAMAHAGANE, 7.0F, -3.3F)
    ));
    /**
     * The jitte is the only melee weapon here on the FORGED_IRON tier. It is built from plain
     * Item.Properties, so it keeps the default rarity.
     */
    public static final DeferredItem<JitteItem> JITTE = add(ITEMS.registerItem(
            "jitte",
            properties -> new JitteItem(SamuraiTiers.FORGED_IRON, properties),
            () -> SamuraiTiers.sword(new Item.Properties(), SamuraiTiers.FORGED_IRON, 1.0F, -1.6F)
    ));
    /**
     * Properties are passed directly rather than through a supplier. Stack size is capped at 16
     * instead of the default.
     */
    public static final DeferredItem<ShurikenItem> SHURIKEN = add(ITEMS.registerItem(
            "shuriken",
            ShurikenItem::new,
            new Item.Properties().stacksTo(16)
    ));
    public static final DeferredItem<YumiBowItem> YUMI = add(ITEMS.registerItem(
            "yumi",
            YumiBowItem::new,
            new Item.Properties().durability(640).rarity(Rarity.UNCOMMON)
    ));

    /**
     * Declared between the weapons and the elytra so that all armor pieces land at this point in
     * TAB_ORDER. registerArmor relies on ITEMS and TAB_ORDER already being initialized above.
     */
    public static final Map<ArmorSet, Map<ArmorType, DeferredItem<SamuraiArmorItem>>> ARMOR = registerArmor();
    /**
     * The constructor reference serves as the factory. The properties come from
     * SamuraiElytraItem.properties rather than being built inline.
     */
    public static final DeferredItem<SamuraiElytraItem> SAMURAI_ELYTRA = add(ITEMS.registerItem(
            "samurai_elytra",
            SamuraiElytraItem::new,
            SamuraiElytraItem::properties
    ));

    /**
     * All relics share a stack size of 1 and RARE rarity through relic(). Only the id and the
     * RelicItem.Kind differ per entry.
     */
    public static final DeferredItem<RelicItem> OMAMORI_CHARM = relic("omamori_charm", RelicItem.Kind.OMAMORI);
    public static final DeferredItem<RelicItem> MAGATAMA_JEWEL = relic("magatama_jewel", RelicItem.Kind.MAGATAMA);
    public static final DeferredItem<RelicItem> ONI_MASK = relic("oni_mask", RelicItem.Kind.ONI_MASK);
    public static final DeferredItem<RelicItem> TENGU_FAN = relic("tengu_fan", RelicItem.Kind.TENGU_FAN);
    public static final DeferredItem<RelicItem> KITSUNE_BELL = relic("kitsune_bell", RelicItem.Kind.KITSUNE_BELL);

    /**
     * Both sayas pass a float and an int to SayaItem and stack to 1. The gilded one differs by
     * 0.35 against 0.0, 45 against 30, and RARE rarity.
     */
    public static final DeferredItem<SayaItem> KATANA_SAYA = add(ITEMS.registerItem(
            "katana_saya",
            properties -> new SayaItem(0.0F, 30, properties),
            new Item.Properties().stacksTo(1)
    ));
    public static final DeferredItem<SayaItem> GILDED_SAYA = add(ITEMS.registerItem(
            "gilded_saya",
            properties -> new SayaItem(0.35F, 45, properties),
            new Item.Properties().stacksTo(1).rarity(Rarity.RARE)
    ));

    /**
     * Materials differ only in rarity and the glint flag. Only the two blueprints pass true for
     * glint.
     */
    public static final DeferredItem<DescribedItem> TAMAHAGANE_INGOT = material("tamahagane_ingot", false, Rarity.COMMON);
    public static final DeferredItem<DescribedItem> SILK_CLOTH = material("silk_cloth", false, Rarity.COMMON);
    public static final DeferredItem<DescribedItem> URUSHI_LACQUER = material("urushi_lacquer", false, Rarity.COMMON);
    public static final DeferredItem<DescribedItem> SAKURA_PETALS = material("sakura_petals", false, Rarity.COMMON);
    public static final DeferredItem<DescribedItem> TENGU_FEATHER = material("tengu_feather", false, Rarity.UNCOMMON);
    public static final DeferredItem<DescribedItem> ONI_HORN = material("oni_horn", false, Rarity.UNCOMMON);
    public static final DeferredItem<DescribedItem> SPIRIT_ESSENCE = material("spirit_essence", false, Rarity.UNCOMMON);
    public static final DeferredItem<DescribedItem> DRAGON_SCALE = material("dragon_scale", false, Rarity.EPIC);
    public static final DeferredItem<DescribedItem> KATANA_BLUEPRINT = material("katana_blueprint", true, Rarity.RARE);
    public static final DeferredItem<DescribedItem> YOROI_BLUEPRINT = material("yoroi_blueprint", true, Rarity.RARE);

    /**
     * Uses the two-argument registerItem form. The factory receives the properties, and spawnEgg
     * attaches the entity type to them.
     */
    public static final DeferredItem<? extends SpawnEggItem> TENGU_SPAWN_EGG = add(ITEMS.registerItem(
            "tengu_spawn_egg",
            properties -> spawnEgg(ModEntities.TENGU, 0x1B1B22, 0xC8322B, properties)
    ));
    public static final DeferredItem<? extends SpawnEggItem> ONI_SPAWN_EGG = add(ITEMS.registerItem(
            "oni_spawn_egg",
            properties -> spawnEgg(ModEntities.ONI, 0xA3261D, 0xE8C15A, properties)
    ));
    public static final DeferredItem<? extends SpawnEggItem> KITSUNE_SPAWN_EGG = add(ITEMS.registerItem(
            "kitsune_spawn_egg",
            properties -> spawnEgg(ModEntities.KITSUNE, 0xF4EFE6, 0x5FC8FF, properties)
    ));

    /**
     * Block items come last in TAB_ORDER, in this field order. Each wraps the matching ModBlocks
     * holder.
     */
    public static final DeferredItem<BlockItem> SAKURA_LOG = block(ModBlocks.SAKURA_LOG);
    public static final DeferredItem<BlockItem> STRIPPED_SAKURA_LOG = block(ModBlocks.STRIPPED_SAKURA_LOG);
    public static final DeferredItem<BlockItem> SAKURA_PLANKS = block(ModBlocks.SAKURA_PLANKS);
    public static final DeferredItem<BlockItem> SAKURA_STAIRS = block(ModBlocks.SAKURA_STAIRS);
    public static final DeferredItem<BlockItem> SAKURA_SLAB = block(ModBlocks.SAKURA_SLAB);
    public static final DeferredItem<BlockItem> SAKURA_LEAVES = block(ModBlocks.SAKURA_LEAVES);
    public static final DeferredItem<BlockItem> SAKURA_SAPLING = block(ModBlocks.SAKURA_SAPLING);
    public static final DeferredItem<BlockItem> RED_LACQUERED_PLANKS = block(ModBlocks.RED_LACQUERED_PLANKS);
    public static final DeferredItem<BlockItem> TORII_PILLAR = block(ModBlocks.TORII_PILLAR);
    public static final DeferredItem<BlockItem> RED_LACQUERED_STAIRS = block(ModBlocks.RED_LACQUERED_STAIRS);
    public static final DeferredItem<BlockItem> RED_LACQUERED_SLAB = block(ModBlocks.RED_LACQUERED_SLAB);
    public static final DeferredItem<BlockItem> BLACK_LACQUERED_PLANKS = block(ModBlocks.BLACK_LACQUERED_PLANKS);
    public static final DeferredItem<BlockItem> KAWARA_TILES = block(ModBlocks.KAWARA_TILES);
    public static final DeferredItem<BlockItem> KAWARA_TILE_STAIRS = block(ModBlocks.KAWARA_TILE_STAIRS);
    public static final DeferredItem<BlockItem> KAWARA_TILE_SLAB = block(ModBlocks.KAWARA_TILE_SLAB);
    public static final DeferredItem<BlockItem> SHRINE_STONE = block(ModBlocks.SHRINE_STONE);
    public static final DeferredItem<BlockItem> TATAMI_MAT = block(ModBlocks.TATAMI_MAT);
    public static final DeferredItem<BlockItem> SHOJI_SCREEN = block(ModBlocks.SHOJI_SCREEN);
    public static final DeferredItem<BlockItem> PAPER_LANTERN = block(ModBlocks.PAPER_LANTERN);
    public static final DeferredItem<BlockItem> STONE_LANTERN = block(ModBlocks.STONE_LANTERN);
    public static final DeferredItem<BlockItem> TATAMI_DUMMY = block(ModBlocks.TATAMI_DUMMY);
    public static final DeferredItem<BlockItem> SAMURAI_FORGE = block(ModBlocks.SAMURAI_FORGE);

    private ModItems() {
    }

    /**
     * Called inside each egg's factory, so type.get() resolves the entity type only at that
     * moment. The entity holder must therefore be resolvable whenever the register invokes the
     * factory.
     */
    private static SpawnEggItem spawnEgg(Supplier<? extends EntityType<? extends Mob>> type,
                                         int primary, int secondary, Item.Properties properties) {
        // The primary/secondary colors are not used here.
        return new SpawnEggItem(properties.spawnEgg(type.get()));
    }

    /**
     * Looks up the registered piece and resolves its holder. Every ArmorSet has an entry, but only
     * HELMET, CHESTPLATE, LEGGINGS and BOOTS exist inside each set. Callers must pass one of those
     * four, since any other type has no entry for the chained get().
     */
    public static SamuraiArmorItem armor(ArmorSet set, ArmorType type) {
        return ARMOR.get(set).get(type).get();
    }

    /**
     * Maps an armor slot to the word used in the item id. For example, CHESTPLATE gives do, so a
     * set's chestplate is registered as its set.id() followed by _do.
     */
    public static String pieceName(ArmorType type) {
        return switch (type) {
            case HELMET -> "kabuto";
            case CHESTPLATE -> "do";
            case LEGGINGS -> "haidate";
            // BOOTS reaches this default, as does any ArmorType not listed above.
            default -> "suneate";
        };
    }

    /**
     * Builds a two-level EnumMap with one inner map per ArmorSet constant. Sets are registered in
     * enum order, and within each set the order is helmet, chestplate, leggings, boots; TAB_ORDER
     * receives the pieces in that same order.
     */
    private static Map<ArmorSet, Map<ArmorType, DeferredItem<SamuraiArmorItem>>> registerArmor() {
        Map<ArmorSet, Map<ArmorType, DeferredItem<SamuraiArmorItem>>> sets = new EnumMap<>(ArmorSet.class);
        // A fixed slot list is used instead of ArmorType.values(), so only these four slots are
        // registered for each set.
        ArmorType[] types = {ArmorType.HELMET, ArmorType.CHESTPLATE, ArmorType.LEGGINGS, ArmorType.BOOTS};
        for (ArmorSet set : ArmorSet.values()) {
            Map<ArmorType, DeferredItem<SamuraiArmorItem>> pieces = new EnumMap<>(ArmorType.class);
            for (ArmorType type : types) {
                // set and type are fresh variables on each iteration of the enhanced for loops, so
                // each factory lambda captures its own pair. Durability is the slot's
                // ArmorType.getDurability applied to ModArmorMaterials.DURABILITY, and every piece
                // is EPIC.
                pieces.put(type, add(ITEMS.registerItem(
                        set.id() + "_" + pieceName(type),
                        properties -> new SamuraiArmorItem(set, type, properties),
                        new Item.Properties().durability(type.getDurability(ModArmorMaterials.DURABILITY)).rarity(Rarity.EPIC)
                )));
            }
            sets.put(set, pieces);
        }
        return sets;
    }

    /**
     * Returns a new modifiers value that adds one ADD_VALUE modifier on entity interaction range
     * in the main hand. With 1.5, the holder reaches 1.5 blocks farther while holding the item.
     * The modifier id is fixed to naginata_reach whichever base is passed in.
     */
    private static ItemAttributeModifiers withReach(ItemAttributeModifiers base, double extraReach) {
        return base.withModifierAdded(
                Attributes.ENTITY_INTERACTION_RANGE,
                new AttributeModifier(RenneMexMod.id("naginata_reach"), extraReach, AttributeModifier.Operation.ADD_VALUE),
                EquipmentSlotGroup.MAINHAND
        );
    }

    /**
     * Registers a relic that stacks to 1 with RARE rarity and passes kind to the RelicItem
     * constructor. The result goes through add like every other item.
     */
    private static DeferredItem<RelicItem> relic(String name, RelicItem.Kind kind) {
        return add(ITEMS.registerItem(
                name,
                properties -> new RelicItem(kind, properties),
                new Item.Properties().stacksTo(1).rarity(Rarity.RARE)
        ));
    }

    /**
     * glint and rarity are the only per-material inputs. glint goes to the DescribedItem
     * constructor, and rarity goes to the properties.
     */
    private static DeferredItem<DescribedItem> material(String name, boolean glint, Rarity rarity) {
        return add(ITEMS.registerItem(
                name,
                properties -> new DescribedItem(glint, properties),
                new Item.Properties().rarity(rarity)
        ));
    }

    /**
     * Registers a plain BlockItem for the given block holder via registerSimpleBlockItem and
     * records it in TAB_ORDER.
     */
    private static DeferredItem<BlockItem> block(DeferredBlock<? extends Block> block) {
        return add(ITEMS.registerSimpleBlockItem(block));
    }

    /**
     * Appends the holder to TAB_ORDER and returns the same reference, so each field keeps its
     * concrete item type. Passing one holder twice would list it twice.
     */
    private static <T extends Item> DeferredItem<T> add(DeferredItem<T> item) {
        TAB_ORDER.add(item);
        return item;
    }
}
