// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's in-process connection, recording what the server sends to it.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.network.protocol.game.ServerboundPlayerCommandPacket;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class ServerGamePacketListenerImpl implements ServerGamePacketListener {
    public ServerPlayer player;
    public final List<Packet<?>> packets = new ArrayList<>();
    public final List<CustomPacketPayload> payloads = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
        player.connection = this;
    }

    public void send(Packet<?> packet) {
        packets.add(packet);
    }

    /** The client started gliding: the server agrees when its player can, and otherwise stops it. */
    @Override
    public void handlePlayerCommand(ServerboundPlayerCommandPacket packet) {
        if (packet.action() == ServerboundPlayerCommandPacket.Action.START_FALL_FLYING && !player.tryToStartFallFlying()) {
            player.stopFallFlying();
        }
    }

    public boolean hasChannel(CustomPacketPayload payload) {
        return NetworkRegistry.hasClientChannel(payload);
    }
}
