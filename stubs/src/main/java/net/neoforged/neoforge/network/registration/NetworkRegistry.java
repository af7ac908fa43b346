// Stand-in for NeoForge's NetworkRegistry: one JVM like single player; payloads are encoded, decoded and handled by the other side.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * Sends payloads within one JVM rather than over a connection: each send encodes the payload and
 * decodes it again through its registered codec, then calls the handler directly. Clientbound
 * payloads are also stored in the target connection's payloads list, but their handler runs only
 * when that connection is the local client's.
 */
public final class NetworkRegistry {
    static final Map<Identifier, Channel<?>> TO_SERVER = new LinkedHashMap<>();
    static final Map<Identifier, Channel<?>> TO_CLIENT = new LinkedHashMap<>();
    private static ServerGamePacketListenerImpl localConnection;
    private static Supplier<? extends Player> localPlayer;

    private NetworkRegistry() {
    }

    record Channel<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        @SuppressWarnings("unchecked")
        void transfer(CustomPacketPayload payload, RegistryAccess registries, ServerGamePacketListenerImpl record, IPayloadContext context) {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), registries);
            codec.encode(buf, (T) payload);
            T received = codec.decode(buf);
            if (record != null) record.payloads.add(received);
            if (context != null) handler.handle(received, context);
        }
    }

    public static int payloadTypes() {
        return TO_SERVER.size() + TO_CLIENT.size();
    }

    public static boolean hasClientChannel(CustomPacketPayload payload) {
        return TO_CLIENT.containsKey(payload.type().id());
    }

    /** Joins the local client: its packets go through this connection, and clientbound payloads on it reach that client's player. */
    public static void connectLocalClient(ServerGamePacketListenerImpl connection, Supplier<? extends Player> player) {
        localConnection = connection;
        localPlayer = player;
    }

    public static void sendToClient(ServerPlayer player, CustomPacketPayload payload) {
        ServerGamePacketListenerImpl connection = player.connection;
        channel(TO_CLIENT, payload).transfer(payload, player.server.registryAccess(), connection,
                connection == localConnection ? localPlayer::get : null);
    }

    public static void sendToServer(CustomPacketPayload payload) {
        if (localConnection == null) throw new IllegalStateException("The client is not connected to a server");
        ServerPlayer player = localConnection.player;
        channel(TO_SERVER, payload).transfer(payload, player.server.registryAccess(), null, () -> player);
    }

    private static Channel<?> channel(Map<Identifier, Channel<?>> channels, CustomPacketPayload payload) {
        Channel<?> channel = channels.get(payload.type().id());
        if (channel == null) throw new IllegalArgumentException("Unregistered payload " + payload.type().id());
        return channel;
    }
}
