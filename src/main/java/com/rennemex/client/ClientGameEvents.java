package com.rennemex.client;

import com.rennemex.block.TatamiDummyBlock;
import com.rennemex.client.sound.WhistlingArrowSound;
import com.rennemex.combat.SamuraiProgress;
import com.rennemex.item.KatanaItem;
import com.rennemex.item.SayaItem;
import com.rennemex.item.YumiBowItem;
import com.rennemex.network.ModNetwork;
import com.rennemex.network.SimpleActionPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ComputeFovModifierEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Client-side player affordances, layered straight onto vanilla controls:
 * striking a hit-dummy instead of mining it, the whistling arrow of a
 * yumi, a zoom while drawing the yumi, the 侍 inventory button, and the
 * 居合 draw window for a katana that leaves its saya.
 */
@EventBusSubscriber(modid = "samurai", value = Dist.CLIENT)
public final class ClientGameEvents {
    /**
     * Holds only static event handlers and draw-window state; never instantiated.
     */
    private ClientGameEvents() {}

    /** One strike per click: re-armed once the attack key is released. */
    private static boolean strikeArmed = true;

    // ── 居合 tracking ───────────────────────────────────

    private static Item lastMainhand;
    /**
     * -1000 marks the draw window as closed. tickCount - (-1000) is at least 1000, so no window
     * shorter than 1000 ticks can read as open. Every place that closes the window writes this
     * same value.
     */
    private static int iaiStartTick = -1000;
    private static int iaiWindow;

    /** True while a drawn katana is inside its draw window. */
    public static boolean iaiPrimed(LocalPlayer player) {
        // The katana must still be in the main hand, so the window closes as soon as it is put
        // away, even before the next tick updates lastMainhand. If tickCount falls below the
        // stored start, as on a new player object, the window reads closed. Example: opened at
        // tick 200 with a window of 10, it is primed for ticks 200 through 210 inclusive.
        return player.getMainHandItem().getItem() instanceof KatanaItem
                && player.tickCount >= iaiStartTick && player.tickCount - iaiStartTick <= iaiWindow;
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null) return;

        // Re-armed on any tick the key is up, wherever the player is looking. Holding the key over
        // a dummy therefore gives a single strike.
        if (!mc.options.keyAttack.isDown()) strikeArmed = true;

        Item current = player.getMainHandItem().getItem();
        // Compares Item identity, so swapping between two stacks of the same katana does not
        // reopen the window. lastMainhand starts null, so the first tick with a player always
        // counts as a change.
        if (current != lastMainhand) {
            // Switching to a katana while a saya is worn opens the draw
            // window; switching to anything else closes it.
            if (current instanceof KatanaItem
                    && SamuraiProgress.gear(player).sheath().getItem() instanceof SayaItem saya) {
                iaiStartTick = player.tickCount;
                iaiWindow = saya.iaiWindow();
            } else {
                iaiStartTick = -1000;
            }
            lastMainhand = current;
        }
    }

    /**
     * The client-side check stops the integrated server's copy of this event from touching the
     * client's static draw state.
     */
    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        // Any swing spends the draw — one clean cut from the saya.
        if (event.getEntity().level().isClientSide()) iaiStartTick = -1000;
    }

    // ── dummy: left click strikes, never mines ──────────

    @SubscribeEvent
    public static void onInteractionKey(InputEvent.InteractionKeyMappingTriggered event) {
        if (!event.isAttack()) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;
        // Sneaking falls through to vanilla mining.
        if (mc.player.isShiftKeyDown()) return;
        if (!(mc.hitResult instanceof BlockHitResult bhr) || bhr.getType() != HitResult.Type.BLOCK) return;
        if (!(mc.level.getBlockState(bhr.getBlockPos()).getBlock() instanceof TatamiDummyBlock)) return;

        // Cancelled even when not armed, so holding attack on a dummy never falls back to mining
        // it.
        event.setCanceled(true);
        if (strikeArmed) {
            strikeArmed = false;
            // Only the armed press swings and sends a strike. Repeats while the key stays down are
            // silent.
            event.setSwingHand(true);
            ModNetwork.sendToServer(new SimpleActionPayload(SimpleActionPayload.Kind.STRIKE_DUMMY,
                    bhr.getBlockPos()));
        } else {
            event.setSwingHand(false);
        }
    }

    /**
     * Uses the same sneak rule and dummy test as onInteractionKey, on the block left-click path.
     * Both must change together.
     */
    @SubscribeEvent
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        if (!event.getLevel().isClientSide()) return;
        if (event.getEntity().isShiftKeyDown()) return;
        if (event.getLevel().getBlockState(event.getPos()).getBlock() instanceof TatamiDummyBlock) {
            event.setCanceled(true);
        }
    }

    // ── whistling arrow trail ───────────────────────────

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (!event.getLevel().isClientSide()) return;
        if (!(event.getEntity() instanceof AbstractArrow arrow)) return;
        if (!(arrow.getOwner() instanceof Player shooter)) return;
        // The bow is checked in either of the shooter's hands at the moment the arrow joins.
        boolean yumiArrow = shooter.getMainHandItem().getItem() instanceof YumiBowItem
                || shooter.getOffhandItem().getItem() instanceof YumiBowItem;
        if (!yumiArrow) return;
        // Only a freshly spawned arrow whistles.
        if (arrow.tickCount != 0) return;
        Minecraft.getInstance().getSoundManager().play(new WhistlingArrowSound(arrow));
    }

    // ── zoom while drawing ──────────────────────────────

    @SubscribeEvent
    public static void onFov(ComputeFovModifierEvent event) {
        Player player = event.getPlayer();
        ItemStack use = player.getUseItem();
        if (!player.isUsingItem() || !(use.getItem() instanceof YumiBowItem)) return;
        // Aim, don't scope: the further the draw, the tighter the view.
        float power = YumiBowItem.yumiPower(player.getTicksUsingItem());
        // Multiplies the modifier already computed, so other FOV changes still apply. Example:
        // power 1.0 scales it by 0.82, power 0.5 by 0.91.
        event.setNewFovModifier(event.getNewFovModifier() * (1.0f - power * 0.18f));
    }

    // ── the player inventory's 侍 button ────────────────
    //
    // A small 侍 button in the inventory screen's top strip opens the
    // samurai inventory.

    private static Button samuraiButton;

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        if (!(event.getScreen() instanceof InventoryScreen screen)) return;
        // A new button is built on every Init of the inventory screen, and the field always points
        // at the latest one. It sits 150 by 4 from the panel's top-left corner and is 20 by 18 in
        // size.
        samuraiButton = Button.builder(Component.literal("\u4f8d"),
                        button -> ModNetwork.sendToServer(
                                SimpleActionPayload.of(SimpleActionPayload.Kind.OPEN_SAMURAI_INVENTORY)))
                .bounds(screen.getLeftPos() + 150, screen.getTopPos() + 4, 20, 18)
                .tooltip(Tooltip.create(Component.translatable("gui.samurai.open_inventory")))
                .build();
        event.addListener(samuraiButton);
    }

    /** Keep the button pinned to the panel's current position. */
    @SubscribeEvent
    public static void onScreenRender(ScreenEvent.Render.Pre event) {
        if (!(event.getScreen() instanceof InventoryScreen screen)) return;
        if (samuraiButton == null) return;
        // These offsets must match onScreenInit. The panel's left edge can move while the screen
        // is open, for example when the recipe book is toggled.
        samuraiButton.setPosition(screen.getLeftPos() + 150, screen.getTopPos() + 4);
    }
}
