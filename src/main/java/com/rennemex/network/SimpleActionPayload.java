/*
 * Client-to-server request to open the samurai inventory, or to strike the dummy block entity at a
 * given position.
 */
package com.rennemex.network;

import com.rennemex.RenneMexMod;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record SimpleActionPayload(Kind kind, BlockPos pos) implements CustomPacketPayload {
    public enum Kind {
        OPEN_SAMURAI_INVENTORY, STRIKE_DUMMY
    }

    public static final Type<SimpleActionPayload> TYPE = new Type<>(RenneMexMod.id("simple_action"));
    /**
     * With two kinds, floorMod maps any id into 0 or 1, so 5 and −1 both decode as STRIKE_DUMMY.
     * The kind is followed by the block position.
     */
    public static final StreamCodec<ByteBuf, SimpleActionPayload> STREAM_CODEC = StreamCodec.composite(
            // Out-of-range ids wrap around instead of failing
            ByteBufCodecs.VAR_INT.map(i -> Kind.values()[Math.floorMod(i, Kind.values().length)], Enum::ordinal),
            SimpleActionPayload::kind,
            BlockPos.STREAM_CODEC, SimpleActionPayload::pos,
            SimpleActionPayload::new);

    /**
     * Builds a payload for kinds that need no position. The zero position is still written,
     * because the codec always encodes pos.
     */
    public static SimpleActionPayload of(Kind kind) {
        return new SimpleActionPayload(kind, BlockPos.ZERO);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
