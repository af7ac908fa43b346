// Stand-in for NeoForge's PayloadRegistrar: registers play payloads with their codec and receiving handler.
package net.neoforged.neoforge.network.registration;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        // Registering the same id again silently replaces the earlier channel here, while NeoForge
        // throws when a payload id is already registered.
        NetworkRegistry.TO_SERVER.put(type.id(), new NetworkRegistry.Channel<>(codec, handler));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        NetworkRegistry.TO_CLIENT.put(type.id(), new NetworkRegistry.Channel<>(codec, handler));
        return this;
    }
}
