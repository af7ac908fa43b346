// Stand-in for Minecraft's BuiltInRegistries: every built-in registry of the stand-in as a map, held by the root registry (the data-driven ones are the server's).
package net.minecraft.core.registries;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.feature.BambooFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.ForestRockFeature;
import net.minecraft.world.level.levelgen.feature.RandomPatchFeature;
import net.minecraft.world.level.levelgen.feature.RandomSelectorFeature;
import net.minecraft.world.level.levelgen.feature.SimpleBlockFeature;
import net.minecraft.world.level.levelgen.feature.TreeFeature;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class BuiltInRegistries {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final Registry<Registry<?>> REGISTRY = new MappedRegistry(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("root")));
    /**
     * A plain map registry: an unregistered item gives a null key here, whereas Minecraft's item
     * registry is defaulted and answers with the air entry.
     */
    public static final Registry<Item> ITEM = create(Registries.ITEM);
    public static final Registry<Block> BLOCK = create(Registries.BLOCK);
    public static final Registry<EntityType<?>> ENTITY_TYPE = create(Registries.ENTITY_TYPE);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = create(Registries.BLOCK_ENTITY_TYPE);
    public static final Registry<MenuType<?>> MENU = create(Registries.MENU);
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = create(Registries.PARTICLE_TYPE);
    public static final Registry<RecipeSerializer<?>> RECIPE_SERIALIZER = create(Registries.RECIPE_SERIALIZER);
    public static final Registry<SoundEvent> SOUND_EVENT = create(Registries.SOUND_EVENT);
    public static final Registry<MobEffect> MOB_EFFECT = create(Registries.MOB_EFFECT);
    public static final Registry<Attribute> ATTRIBUTE = create(Registries.ATTRIBUTE);
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = create(Registries.DATA_COMPONENT_TYPE);
    public static final Registry<StructurePieceType> STRUCTURE_PIECE = create(Registries.STRUCTURE_PIECE);
    /**
     * Holds feature codecs; Minecraft's feature registry holds Feature instances.
     */
    public static final Registry<MapCodec<? extends Feature>> FEATURE = create(Registries.FEATURE_TYPE);

    static {
        // registries filled by DeferredRegisters, and the game's data-driven ones (read through RegistryAccess)
        create(Registries.RECIPE_TYPE);
        create(Registries.CREATIVE_MODE_TAB);
        Registry.register(FEATURE, Identifier.withDefaultNamespace("tree"), TreeFeature.CODEC);
        Registry.register(FEATURE, Identifier.withDefaultNamespace("random_selector"), RandomSelectorFeature.CODEC);
        Registry.register(FEATURE, Identifier.withDefaultNamespace("random_patch"), RandomPatchFeature.CODEC);
        Registry.register(FEATURE, Identifier.withDefaultNamespace("simple_block"), SimpleBlockFeature.CODEC);
        Registry.register(FEATURE, Identifier.withDefaultNamespace("bamboo"), BambooFeature.CODEC);
        Registry.register(FEATURE, Identifier.withDefaultNamespace("forest_rock"), ForestRockFeature.CODEC);
        create(Registries.STRUCTURE_TYPE);
        create(Registries.DAMAGE_TYPE);
        create(Registries.CONTEXT_INT_PROVIDER);
    }

    private BuiltInRegistries() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> Registry<T> create(ResourceKey<Registry<T>> key) {
        MappedRegistry<T> registry = new MappedRegistry<>(key);
        ((Registry) REGISTRY).register(ResourceKey.create((ResourceKey) REGISTRY.key(), key.identifier()), registry);
        return registry;
    }
}
