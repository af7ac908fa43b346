// Stand-in for Minecraft's MultiPlayerGameMode: the local player's attacks, block breaking, block and entity uses and clicks in
// container screens, sent on to the server player.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.jetbrains.annotations.Nullable;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;
    private final ClientPacketListener connection;
    @Nullable
    private BlockPos destroyBlockPos;
    private float destroyProgress;

    public MultiPlayerGameMode(Minecraft minecraft, ClientPacketListener connection) {
        this.minecraft = minecraft;
        this.connection = connection;
    }

    public boolean isDestroying() {
        return destroyBlockPos != null;
    }

    /** Starts hitting a block; LeftClickBlock can cancel it. */
    public boolean startDestroyBlock(BlockPos pos) {
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(minecraft.player, pos)).isCanceled()) {
            return false;
        }
        destroyBlockPos = pos;
        destroyProgress = 0.0F;
        if (minecraft.player.isCreative() || destroySpeed(pos) >= 1.0F) {
            destroyBlock();
        }
        return true;
    }

    /** The share of the block a bare hand breaks per tick: 1 / (30 x its hardness), five times slower off the ground. */
    private float destroySpeed(BlockPos pos) {
        float hardness = minecraft.level.getBlockState(pos).getBlock().properties().destroyTime;
        return hardness < 0 ? 0.0F : hardness == 0 ? 1.0F : 1.0F / hardness / 30.0F / (minecraft.player.onGround() ? 1 : 5);
    }

    /** The server player breaks the block the local player finished breaking. */
    private void destroyBlock() {
        connection.serverPlayer().gameMode.destroyBlock(destroyBlockPos);
        destroyBlockPos = null;
    }

    /** Uses the held item on a block as the server player: the block's own use (with the item, then without) first unless sneaking, then the item's. */
    public InteractionResult useItemOn(Player player, InteractionHand hand, BlockHitResult hit) {
        ServerPlayer server = connection.serverPlayer();
        if (!player.isShiftKeyDown()) {
            BlockState state = server.level().getBlockState(hit.getBlockPos());
            InteractionResult result = state.useItemOn(server.getItemInHand(hand), server.level(), server, hand, hit);
            if (result == InteractionResult.PASS) result = state.useWithoutItem(server.level(), server, hit);
            if (result != InteractionResult.PASS) return result;
        }
        ItemStack stack = server.getItemInHand(hand);
        return stack.isEmpty() ? InteractionResult.PASS : stack.useOn(new UseOnContext(server, hand, hit));
    }

    /** Uses the held item in the air: the server player uses it, and the client player draws along while it does. */
    public InteractionResult useItem(Player player, InteractionHand hand) {
        ServerPlayer server = connection.serverPlayer();
        InteractionResult result = server.getItemInHand(hand).use(server.level(), server, hand);
        if (server.isUsingItem()) {
            player.startUsingItem(hand);
        }
        return result;
    }

    public void releaseUsingItem(Player player) {
        connection.serverPlayer().releaseUsingItem();
        player.stopUsingItem();
    }

    /** Uses the hand on an entity: the server player acts on its own entity of the copy's id. */
    public InteractionResult interact(Player player, Entity target, InteractionHand hand) {
        ServerPlayer server = connection.serverPlayer();
        Entity onServer = server.level().getEntity(target.getId());
        return onServer == null ? InteractionResult.PASS : server.interactOn(onServer, hand);
    }

    /** Attacks on the client (events only) and, by the copy's id, on the server player's own entity (damage). */
    public void attack(Player player, Entity target) {
        player.attack(target);
        ServerPlayer server = connection.serverPlayer();
        Entity onServer = server.level().getEntity(target.getId());
        if (onServer != null) {
            server.attack(onServer);
        }
    }

    /** A click on a slot of the open menu: on the client's own menu, then on the server player's menu of that id, whose changes go back. */
    public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType clickType, Player player) {
        AbstractContainerMenu menu = player.containerMenu;
        if (menu == null || menu.containerId != containerId) return;
        menu.clicked(slotId, button, clickType, player);
        ServerPlayer server = connection.serverPlayer();
        AbstractContainerMenu onServer = server.containerMenu;
        if (onServer != null && onServer.containerId == containerId && onServer.stillValid(server)) {
            onServer.clicked(slotId, button, clickType, server);
            onServer.broadcastChanges();
        }
    }

    /** Goes on breaking the block while attack is held on it; it breaks once the progress is whole. */
    public void tick() {
        if (!minecraft.options.keyAttack.isDown() || !(minecraft.hitResult instanceof BlockHitResult hit
                && hit.getType() == HitResult.Type.BLOCK && hit.getBlockPos().equals(destroyBlockPos))) {
            destroyBlockPos = null;
        } else if ((destroyProgress += destroySpeed(destroyBlockPos)) >= 1.0F) {
            destroyBlock();
        }
    }
}
