/*
 * Client-to-server request naming a parkour action and one float argument. The server hands both
 * to ParkourServer.handle together with the sending player.
 */
package com.rennemex.network;

import com.rennemex.RenneMexMod;
import com.rennemex.parkour.ParkourAction;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** A parkour action the client wants performed. */
public record ParkourActionPayload(ParkourAction action, float value) implements CustomPacketPayload {
    public static final Type<ParkourActionPayload> TYPE = new Type<>(RenneMexMod.id("parkour_action"));
    /**
     * The action travels as its ordinal in a variable-length int and is decoded through
     * ParkourAction.byId. The float value follows it.
     */
    public static final StreamCodec<ByteBuf, ParkourActionPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT.map(ParkourAction::byId, Enum::ordinal), ParkourActionPayload::action,
            ByteBufCodecs.FLOAT, ParkourActionPayload::value,
            ParkourActionPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
