// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's in-process connection, recording what the server sends to it.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class ServerGamePacketListenerImpl {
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

    public boolean hasChannel(CustomPacketPayload payload) {
        return NetworkRegistry.hasClientChannel(payload);
    }
}
