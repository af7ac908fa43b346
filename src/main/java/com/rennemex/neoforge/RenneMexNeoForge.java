/*
 * NeoForge entry point for the mod id samurai. It runs common init, registers content on the mod
 * event bus and registers a config. It then adds mod-bus listeners for payload registration,
 * entity attributes, spawn placements and a common-setup step.
 */
package com.rennemex.neoforge;

import com.rennemex.SamuraiConfig;
import com.rennemex.RenneMexMod;
import com.rennemex.network.ModNetwork;
import com.rennemex.platform.Platform;
import com.rennemex.registry.ModBlocks;
import com.rennemex.registry.ModEntities;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FlowerPotBlock;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod("samurai")
public final class RenneMexNeoForge {

    public RenneMexNeoForge(IEventBus modBus, ModContainer container) {
        RenneMexMod.init();

        Platform.registerAll(modBus);

        container.registerConfig(ModConfig.Type.LOCAL, SamuraiConfig.SPEC);

        modBus.addListener(ModNetwork::register);
        modBus.addListener(ModEntities::registerAttributes);
        modBus.addListener(ModEntities::registerSpawnPlacements);
        // During common setup, this maps the sapling's id to POTTED_SAKURA_SAPLING on the vanilla
        // flower pot, so potting the sapling yields the potted variant.
        modBus.addListener((FMLCommonSetupEvent e) -> ((FlowerPotBlock) Blocks.FLOWER_POT)
                .addPlant(ModBlocks.SAKURA_SAPLING.getId(), ModBlocks.POTTED_SAKURA_SAPLING));
    }
}
