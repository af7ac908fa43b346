/*
 * Registers the mod's client-side pieces with NeoForge, one handler per registration event: block
 * entity renderers, model layer definitions, entity renderers, extra player layers, render state
 * modifiers, particles, menu screens, key mappings, a HUD layer and item client extensions. Two
 * groups of vanilla entity renderers are replaced only when their config flags are set. Item
 * extensions are routed through a small sink interface, so the list of items lives in one method
 * independent of the event object.
 */
package com.rennemex.client;

import com.rennemex.SamuraiConfig;
import com.rennemex.RenneMexMod;
import com.rennemex.armor.ArmorSet;
import com.rennemex.client.input.SamuraiKeys;
import com.rennemex.client.model.DragonWingsModel;
import com.rennemex.client.model.FeudalGearModel;
import com.rennemex.client.model.KitsuneModel;
import com.rennemex.client.model.OniModel;
import com.rennemex.client.model.RyuDragonModel;
import com.rennemex.client.model.SamuraiArmorModel;
import com.rennemex.client.model.SayaModel;
import com.rennemex.client.model.TenguModel;
import com.rennemex.client.particle.SamuraiParticles;
import com.rennemex.client.render.DragonWingsLayer;
import com.rennemex.client.render.FoxfireRenderer;
import com.rennemex.client.render.KitsuneRenderer;
import com.rennemex.client.render.OniRenderer;
import com.rennemex.client.render.RyuDragonRenderer;
import com.rennemex.client.render.SamuraiForgeRenderer;
import com.rennemex.client.render.SayaLayer;
import com.rennemex.client.render.ShurikenRenderer;
import com.rennemex.client.render.TatamiDummyRenderer;
import com.rennemex.client.render.TenguRenderer;
import com.rennemex.client.render.WaveSlashRenderer;
import com.rennemex.client.render.compat.RenderData;
import com.rennemex.client.render.feudal.FeudalCreeperRenderer;
import com.rennemex.client.render.feudal.FeudalSkeletonRenderer;
import com.rennemex.client.render.feudal.FeudalZombieRenderer;
import com.rennemex.client.screen.SamuraiForgeScreen;
import com.rennemex.client.screen.SamuraiInventoryScreen;
import com.rennemex.registry.ModBlockEntities;
import com.rennemex.registry.ModEntities;
import com.rennemex.registry.ModItems;
import com.rennemex.registry.ModMenus;

import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.client.renderstate.RegisterRenderStateModifiersEvent;

@EventBusSubscriber(modid = "samurai", value = Dist.CLIENT)
public final class SamuraiClient {
    private SamuraiClient() {}

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers these two registrations to the main thread instead of running them on
        // the parallel setup thread.
        event.enqueueWork(() -> {
            BlockEntityRenderers.register(ModBlockEntities.TATAMI_DUMMY.get(),
                    TatamiDummyRenderer::new);
            BlockEntityRenderers.register(ModBlockEntities.SAMURAI_FORGE.get(),
                    SamuraiForgeRenderer::new);
        });
    }

    @SubscribeEvent
    public static void onLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // OUTER and INNER share one layer factory; only the flag differs, false for OUTER and true
        // for INNER.
        event.registerLayerDefinition(SamuraiArmorModel.OUTER, () ->
                SamuraiArmorModel.createLayer(false));
        event.registerLayerDefinition(SamuraiArmorModel.INNER, () ->
                SamuraiArmorModel.createLayer(true));
        event.registerLayerDefinition(DragonWingsModel.LAYER, DragonWingsModel::createLayer);
        event.registerLayerDefinition(SayaModel.LAYER, SayaModel::createLayer);
        event.registerLayerDefinition(TenguModel.LAYER, TenguModel::createLayer);
        event.registerLayerDefinition(OniModel.LAYER, OniModel::createLayer);
        event.registerLayerDefinition(KitsuneModel.LAYER, KitsuneModel::createLayer);
        event.registerLayerDefinition(RyuDragonModel.LAYER, RyuDragonModel::createLayer);
        // These two layers belong to the block entity renderers registered in onClientSetup.
        event.registerLayerDefinition(TatamiDummyRenderer.LAYER,
                TatamiDummyRenderer::createLayer);
        event.registerLayerDefinition(SamuraiForgeRenderer.LAYER,
                SamuraiForgeRenderer::createLayer);
        event.registerLayerDefinition(FeudalGearModel.LAYER, FeudalGearModel::createLayer);
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.SHURIKEN.get(), ShurikenRenderer::new);
        event.registerEntityRenderer(ModEntities.FOXFIRE.get(), FoxfireRenderer::new);
        event.registerEntityRenderer(ModEntities.WAVE_SLASH.get(), WaveSlashRenderer::new);
        event.registerEntityRenderer(ModEntities.TENGU.get(), TenguRenderer::new);
        event.registerEntityRenderer(ModEntities.ONI.get(), OniRenderer::new);
        event.registerEntityRenderer(ModEntities.KITSUNE.get(), KitsuneRenderer::new);
        // The flag is read only when this event fires, so a later config change has no effect
        // until renderers are registered again.
        if (SamuraiConfig.flag(SamuraiConfig.RYU_DRAGON)) {
            // Registering against a vanilla EntityType replaces the vanilla renderer for every
            // entity of that type.
            event.registerEntityRenderer(EntityTypes.ENDER_DRAGON, RyuDragonRenderer::new);
        }
        if (SamuraiConfig.flag(SamuraiConfig.FEUDAL_MOBS)) {
            // Zombie, skeleton and creeper renderers are swapped together under the single
            // FEUDAL_MOBS flag.
            event.registerEntityRenderer(EntityTypes.ZOMBIE, FeudalZombieRenderer::new);
            event.registerEntityRenderer(EntityTypes.SKELETON, FeudalSkeletonRenderer::new);
            event.registerEntityRenderer(EntityTypes.CREEPER, FeudalCreeperRenderer::new);
        }
    }

    @SubscribeEvent
    public static void onAddLayers(EntityRenderersEvent.AddLayers event) {
        // Runs before any player layer is added, each time AddLayers fires, so
        // SamuraiItemExtensions is reset alongside the renderer rebuild.
        SamuraiItemExtensions.resetModels();

        // One player renderer per skin model type; the instanceof check skips a null or
        // non-AvatarRenderer entry.
        for (PlayerModelType skin : event.getSkins()) {
            if (event.getPlayerRenderer(skin) instanceof AvatarRenderer<?> renderer) {
                // Layers render in the order added, so the wings layer comes before the saya layer
                // on every player renderer.
                renderer.addLayer(new DragonWingsLayer(renderer, event.getEntityModels()));
                renderer.addLayer(new SayaLayer(renderer, event.getEntityModels()));
            }
        }
    }

    @SubscribeEvent
    public static void onRenderStateModifiers(RegisterRenderStateModifiersEvent event) {
        // Render state modifier registration is delegated wholly to RenderData.
        RenderData.register(event);
    }

    @SubscribeEvent
    public static void onParticles(RegisterParticleProvidersEvent event) {
        SamuraiParticles.register(event);
    }

    @SubscribeEvent
    public static void onScreens(RegisterMenuScreensEvent event) {
        // Binding a screen to a menu type lets the client build it when the server opens that
        // menu, as after an OPEN_SAMURAI_INVENTORY request.
        event.register(ModMenus.SAMURAI_INVENTORY.get(), SamuraiInventoryScreen::new);
        event.register(ModMenus.SAMURAI_FORGE.get(), SamuraiForgeScreen::new);
    }

    @SubscribeEvent
    public static void onKeys(RegisterKeyMappingsEvent event) {
        // Keys must be registered here to appear in the controls menu and be rebindable.
        event.register(SamuraiKeys.DODGE);
        event.register(SamuraiKeys.SAMURAI_INVENTORY);
    }

    @SubscribeEvent
    public static void onGuiLayers(RegisterGuiLayersEvent event) {
        // Registered above CROSSHAIR, so SamuraiHud draws over the crosshair it surrounds.
        event.registerAbove(VanillaGuiLayers.CROSSHAIR,
                RenneMexMod.id("parkour_hud"), SamuraiHud::render);
    }

    @SubscribeEvent
    public static void onClientExtensions(RegisterClientExtensionsEvent event) {
        // The method reference adapts event.registerItem to ExtensionSink, so registerExtensions
        // never sees the event itself.
        registerExtensions(event::registerItem);
    }

    /**
     * Samurai armor sets and vanilla iron, gold, diamond and netherite armor
     * get the mod's armor extension; the mod's weapons get the weapon one.
     */
    private static void registerExtensions(ExtensionSink sink) {
        // One armor extension per ArmorSet, keyed by set.id(), covering every item in that set's
        // ARMOR map.
        for (ArmorSet set : ArmorSet.values()) {
            // The registry suppliers are resolved and collected into an array to fit the varargs
            // parameter.
            sink.registerItem(SamuraiItemExtensions.armor(set.id()),
                    ModItems.ARMOR.get(set).values().stream().map(i -> i.get()).toArray(Item[]::new));
        }
        sink.registerItem(SamuraiItemExtensions.armor("iron"),
                Items.IRON_HELMET, Items.IRON_CHESTPLATE, Items.IRON_LEGGINGS, Items.IRON_BOOTS);
        // The key passed is "gold" even though the vanilla items are the GOLDEN pieces.
        sink.registerItem(SamuraiItemExtensions.armor("gold"),
                Items.GOLDEN_HELMET, Items.GOLDEN_CHESTPLATE, Items.GOLDEN_LEGGINGS, Items.GOLDEN_BOOTS);
        sink.registerItem(SamuraiItemExtensions.armor("diamond"),
                Items.DIAMOND_HELMET, Items.DIAMOND_CHESTPLATE, Items.DIAMOND_LEGGINGS, Items.DIAMOND_BOOTS);
        sink.registerItem(SamuraiItemExtensions.armor("netherite"),
                Items.NETHERITE_HELMET, Items.NETHERITE_CHESTPLATE, Items.NETHERITE_LEGGINGS, Items.NETHERITE_BOOTS);

        // One shared WEAPON instance serves all six weapon items.
        sink.registerItem(SamuraiItemExtensions.WEAPON,
                ModItems.KATANA.get(), ModItems.NAGINATA.get(), ModItems.KANABO.get(),
                ModItems.JITTE.get(), ModItems.SHURIKEN.get(), ModItems.YUMI.get());
    }

    /**
     * A single abstract method, so event::registerItem can be passed where a sink is expected.
     */
    private interface ExtensionSink {
        void registerItem(IClientItemExtensions extensions, Item... items);
    }
}
