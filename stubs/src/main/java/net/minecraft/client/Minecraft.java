// Stand-in for Minecraft's client singleton: player, level, options, GUI, screen slot, sounds, particles and renderers.
package net.minecraft.client;

import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.jetbrains.annotations.Nullable;

public class Minecraft {
    private static Minecraft instance;

    /**
     * Fixed scaled GUI size; the game derives it from the window size and the GUI scale.
     */
    public int guiWidth = 427;
    public int guiHeight = 240;
    public double mouseX, mouseY;
    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    public final ParticleEngine particleEngine = new ParticleEngine();
    public final GameRenderer gameRenderer = new GameRenderer(this);
    private final DeltaTracker deltaTracker = new DeltaTracker();
    private final SoundManager soundManager = new SoundManager();
    private final ModelManager modelManager = new ModelManager();
    private final ItemModelResolver itemModelResolver = new ItemModelResolver();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private Map<BlockEntityType<?>, BlockEntityRenderer<?, ?>> blockEntityRenderers = Map.of();
    @Nullable public LocalPlayer player;
    @Nullable public ClientLevel level;
    @Nullable public MultiPlayerGameMode gameMode;
    @Nullable public HitResult hitResult;
    @Nullable private MinecraftServer server;
    private boolean pause;

    public static Minecraft getInstance() {
        // Created on the first call, whereas the game's client sets this instance in its
        // constructor at startup.
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    /** Builds the entity and block entity renderers from the registered providers and model layers. */
    public void reloadRenderers() {
        entityRenderDispatcher.reload(new EntityRendererProvider.Context(getEntityModels(), itemModelResolver));
        blockEntityRenderers = BlockEntityRenderers.createEntityRenderers(
                new BlockEntityRendererProvider.Context(getEntityModels(), font));
    }

    /**
     * Joins the integrated server as {@code serverPlayer} (whose {@code connection} is set): creates the
     * client level (a view of the player's server level) and the local player, connected in-process.
     * Called by the launcher: {@code Minecraft.getInstance().joinLocalServer(server, serverPlayer)}.
     */
    public LocalPlayer joinLocalServer(MinecraftServer server, ServerPlayer serverPlayer) {
        this.server = server;
        ClientPacketListener connection = new ClientPacketListener(serverPlayer.connection);
        ClientLevel clientLevel = new ClientLevel(this, serverPlayer.level(), connection);
        LocalPlayer localPlayer = new LocalPlayer(this, clientLevel, connection);
        connection.syncFromServer(localPlayer);
        this.level = clientLevel;
        this.player = localPlayer;
        this.gameMode = new MultiPlayerGameMode(this, connection);
        particleEngine.setLevel(clientLevel);
        return localPlayer;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public ModelManager getModelManager() {
        return modelManager;
    }

    public EntityModelSet getEntityModels() {
        return modelManager.entityModels();
    }

    public ItemModelResolver getItemModelResolver() {
        return itemModelResolver;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    @Nullable
    public BlockEntityRenderer<?, ?> getBlockEntityRenderer(BlockEntityType<?> type) {
        return blockEntityRenderers.get(type);
    }

    public boolean isPaused() {
        return pause;
    }

    public void setScreen(@Nullable Screen screen) {
        gui.setScreen(screen);
        if (screen != null) {
            screen.init(this, guiWidth, guiHeight);
        }
    }

    /** One server tick followed by one client tick, as the integrated server runs. */
    public void runTick() {
        // The server tick runs here on the calling thread, right before the client tick; the
        // game's integrated server ticks on its own thread.
        if (server != null && !pause) {
            server.tickServer();
        }
        tick();
    }

    /** One client tick: keys, the local player and level, particles and sounds, between ClientTickEvent.Pre and Post. */
    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (player != null && level != null) {
            // Pause follows only whether the open screen pauses, while the game also requires a
            // singleplayer world that is not opened to LAN.
            pause = gui.screen() != null && gui.screen().isPauseScreen();
            player.connection.syncFromServer(player);
            player.connection.handlePackets();
            hitResult = gameRenderer.pick(1.0F);
            handleKeybinds();
            if (!pause) {
                gameMode.tick();
                level.tick();
                particleEngine.tick();
            }
            soundManager.tick();
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** Extracts one frame at the given partial tick; the result stays in {@link GameRenderer}. */
    public void render(float partialTick) {
        deltaTracker.setPartialTick(partialTick);
        gameRenderer.render(deltaTracker);
    }

    private void handleKeybinds() {
        while (options.keyInventory.consumeClick()) {
            if (gui.screen() == null) {
                setScreen(new InventoryScreen(player));
            }
        }
        // Attack clicks are handled even while an item is in use, unlike the game, which discards
        // them in that state.
        while (options.keyAttack.consumeClick()) {
            if (gui.screen() == null) {
                startAttack();
            }
        }
        if (player.isUsingItem()) {
            if (!options.keyUse.isDown()) {
                gameMode.releaseUsingItem(player);
            }
            while (options.keyUse.consumeClick()) {
            }
        }
        // Each click tries the entity, then the block, then the item, stopping at the first that
        // does not pass; only the main hand is tried, and holding the key does not repeat the use
        // as it does in the game.
        while (options.keyUse.consumeClick()) {
            if (gui.screen() == null && (!(hitResult instanceof EntityHitResult entityHit)
                    || gameMode.interact(player, entityHit.getEntity(), InteractionHand.MAIN_HAND) == InteractionResult.PASS)
                    && (!(hitResult instanceof BlockHitResult blockHit && blockHit.getType() == HitResult.Type.BLOCK)
                    || gameMode.useItemOn(player, InteractionHand.MAIN_HAND, blockHit) == InteractionResult.PASS)) {
                gameMode.useItem(player, InteractionHand.MAIN_HAND);
            }
        }
    }

    private void startAttack() {
        InputEvent.InteractionKeyMappingTriggered event = NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(
                InputEvent.InteractionKeyMappingTriggered.ATTACK));
        if (!event.isCanceled()) {
            if (hitResult instanceof EntityHitResult entityHit) {
                gameMode.attack(player, entityHit.getEntity());
            } else if (hitResult instanceof BlockHitResult blockHit && blockHit.getType() == HitResult.Type.BLOCK) {
                gameMode.startDestroyBlock(blockHit.getBlockPos());
            }
        }
        if (event.shouldSwingHand()) {
            player.swing(InteractionHand.MAIN_HAND);
        }
    }
}
