package com.rennemex.neoforge;

import com.rennemex.SamuraiConfig;
import com.rennemex.RenneMexMod;
import com.rennemex.network.ModNetwork;
import com.rennemex.platform.Platform;
import com.rennemex.registry.ModEntities;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

@Mod("samurai")
public final class RenneMexNeoForge {

    public RenneMexNeoForge(IEventBus modBus, ModContainer container) {
        RenneMexMod.init();

        Platform.registerAll(modBus);

        container.registerConfig(ModConfig.Type.LOCAL, SamuraiConfig.SPEC);

        modBus.addListener(ModNetwork::register);
        modBus.addListener(ModEntities::registerAttributes);
        modBus.addListener(ModEntities::registerSpawnPlacements);
    }
}
