/*
 * Server-to-client camera shake packet carrying a strength and a duration in ticks.
 */
package com.rennemex.network;

import com.rennemex.RenneMexMod;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record CameraShakePayload(float intensity, int ticks) implements CustomPacketPayload {
    public static final Type<CameraShakePayload> TYPE = new Type<>(RenneMexMod.id("camera_shake"));
    /**
     * Encodes intensity as a float, then ticks as a variable-length int, and decodes them in that
     * same order.
     */
    public static final StreamCodec<ByteBuf, CameraShakePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.FLOAT, CameraShakePayload::intensity,
            ByteBufCodecs.VAR_INT, CameraShakePayload::ticks,
            CameraShakePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
