// Stand-in for Minecraft's MultiPlayerGameMode: the local player's attacks and block hits, sent on to the server player.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.jetbrains.annotations.Nullable;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;
    private final ClientPacketListener connection;
    @Nullable
    private BlockPos destroyBlockPos;

    public MultiPlayerGameMode(Minecraft minecraft, ClientPacketListener connection) {
        this.minecraft = minecraft;
        this.connection = connection;
    }

    public boolean isDestroying() {
        return destroyBlockPos != null;
    }

    /** Starts hitting a block; LeftClickBlock can cancel it. */
    public boolean startDestroyBlock(BlockPos pos, Direction face) {
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(minecraft.player, pos, face)).isCanceled()) {
            return false;
        }
        destroyBlockPos = pos;
        return true;
    }

    /** Attacks on the client (events only) and on the server player (damage). */
    public void attack(Player player, Entity target) {
        player.attack(target);
        connection.serverPlayer().attack(target);
    }

    public void tick() {
        if (!minecraft.options.keyAttack.isDown()) {
            destroyBlockPos = null;
        }
    }
}
