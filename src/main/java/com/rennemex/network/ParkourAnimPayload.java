/*
 * Server-to-client notice that the entity with a given network id performed a parkour action.
 * ModNetwork routes it to ClientPayloads.parkourAnim.
 */
package com.rennemex.network;

import com.rennemex.RenneMexMod;
import com.rennemex.parkour.ParkourAction;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * A parkour action a player performed, for clients to animate on that entity.
 */
public record ParkourAnimPayload(int entityId, ParkourAction action) implements CustomPacketPayload {
    public static final Type<ParkourAnimPayload> TYPE = new Type<>(RenneMexMod.id("parkour_anim"));
    /**
     * Writes the entity id first, then the action's ordinal, both as variable-length ints.
     * Decoding turns the ordinal back into an action with ParkourAction.byId, so both sides need
     * the same enum order.
     */
    public static final StreamCodec<ByteBuf, ParkourAnimPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, ParkourAnimPayload::entityId,
            ByteBufCodecs.VAR_INT.map(ParkourAction::byId, Enum::ordinal), ParkourAnimPayload::action,
            ParkourAnimPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
