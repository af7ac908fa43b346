// Stand-in for Minecraft's Registry: a two-way map between ids and values, with holders and tags.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Registry<T> extends HolderLookup.RegistryLookup<T>, Iterable<T> {
    @Override
    ResourceKey<? extends Registry<T>> key();

    Holder.Reference<T> register(ResourceKey<T> key, T value);

    Optional<Holder.Reference<T>> get(Identifier id);

    Identifier getKey(T value);

    Set<Identifier> keySet();

    int size();

    HolderSet.Named<T> getOrCreateTag(TagKey<T> tag);

    Stream<TagKey<T>> listTagIds();

    @Override
    default Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
        return get(key.identifier());
    }

    /** As in a loaded game, a tag that nobody defined or asked for is absent. */
    @Override
    default Optional<HolderSet.Named<T>> get(TagKey<T> tag) {
        return listTagIds().anyMatch(tag::equals) ? Optional.of(getOrCreateTag(tag)) : Optional.empty();
    }

    /**
     * Asking for a tag here creates it through getOrCreateTag, unlike Minecraft, where
     * getTagOrEmpty gives an empty result and adds no tag to the registry.
     */
    default HolderSet<T> getTagOrEmpty(TagKey<T> tag) {
        return getOrCreateTag(tag);
    }

    default T getValue(Identifier id) {
        return get(id).map(Holder.Reference::value).orElse(null);
    }

    default T getValue(ResourceKey<T> key) {
        return getValue(key.identifier());
    }

    default Holder<T> wrapAsHolder(T value) {
        Identifier id = getKey(value);
        return id == null ? Holder.direct(value) : get(id).orElseThrow();
    }

    default Stream<T> stream() {
        return StreamSupport.stream(spliterator(), false);
    }

    default Codec<T> byNameCodec() {
        return Identifier.CODEC.comapFlatMap(id -> {
            T value = getValue(id);
            return value != null ? DataResult.success(value) : DataResult.error(() -> "Unknown " + key().identifier() + ": " + id);
        }, this::getKey);
    }

    default Codec<Holder<T>> holderByNameCodec() {
        return byNameCodec().xmap(this::wrapAsHolder, Holder::value);
    }

    static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        registry.register(ResourceKey.create(registry.key(), id), value);
        return value;
    }
}
