// Stand-in for Minecraft's RegistryFixedCodec: a holder written as the id of a registry entry, looked up through RegistryOps.
package net.minecraft.resources;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;

public final class RegistryFixedCodec<E> implements Codec<Holder<E>> {
    private final ResourceKey<? extends Registry<E>> registryKey;

    private RegistryFixedCodec(ResourceKey<? extends Registry<E>> registryKey) {
        this.registryKey = registryKey;
    }

    public static <E> RegistryFixedCodec<E> create(ResourceKey<? extends Registry<E>> registryKey) {
        return new RegistryFixedCodec<>(registryKey);
    }

    @Override
    public <T> DataResult<Pair<Holder<E>, T>> decode(DynamicOps<T> ops, T input) {
        if (!(ops instanceof RegistryOps<T> registryOps)) {
            return DataResult.error(() -> "Can't access registry " + registryKey.identifier());
        }
        return Identifier.CODEC.parse(ops, input).flatMap(id -> registryOps.<E>getter(registryKey)
                .flatMap(getter -> getter.get(ResourceKey.create(registryKey, id)))
                .<DataResult<Pair<Holder<E>, T>>>map(holder -> DataResult.success(Pair.of(holder, input)))
                .orElseGet(() -> DataResult.error(() -> "Missing " + registryKey.identifier() + " " + id)));
    }

    @Override
    public <T> DataResult<T> encode(Holder<E> input, DynamicOps<T> ops, T prefix) {
        // Any reference holder is written by id here, onto no prefix, without the game's checks
        // that the ops carry registries and the holder belongs to them.
        if (input instanceof Holder.Reference<E> reference) {
            return Identifier.CODEC.encodeStart(ops, reference.key().identifier());
        }
        return DataResult.error(() -> "Not a registry entry: " + input);
    }
}
