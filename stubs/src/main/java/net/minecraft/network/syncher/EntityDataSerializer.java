// Stand-in for Minecraft's EntityDataSerializer: how a synced entity value is copied over the wire.
package net.minecraft.network.syncher;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public record EntityDataSerializer<T>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
}
