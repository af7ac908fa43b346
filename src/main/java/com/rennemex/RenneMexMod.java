package com.rennemex;

import com.rennemex.registry.ModBlockEntities;
import com.rennemex.registry.ModBlocks;
import com.rennemex.registry.ModCreativeTabs;
import com.rennemex.registry.ModEntities;
import com.rennemex.registry.ModFeatures;
import com.rennemex.registry.ModItems;
import com.rennemex.registry.ModMenus;
import com.rennemex.registry.ModParticles;
import com.rennemex.registry.ModRecipes;
import com.rennemex.registry.ModSounds;
import com.rennemex.registry.ModStructures;

import java.util.List;

import net.minecraft.resources.Identifier;

/**
 * Loader-neutral common entry: the mod id namespace and content registration.
 */
public final class RenneMexMod {
    private RenneMexMod() {
    }

    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("samurai", path);
    }

    /** Loads every registry class so that its entries reach {@code Platform} before the registers are bound. */
    public static void init() {
        List.of(ModSounds.SOUNDS, ModBlocks.BLOCKS, ModItems.ITEMS, ModBlockEntities.BLOCK_ENTITIES, ModEntities.ENTITIES,
                ModMenus.MENUS, ModParticles.PARTICLES, ModRecipes.RECIPE_TYPES, ModCreativeTabs.TABS, ModFeatures.FEATURES,
                ModStructures.STRUCTURE_TYPES);
    }
}
