/*
 * Pairs a registry key, built from a registry and an identifier, with a Registered entry, and
 * exposes that entry's value, key, identifier and holder. get and value both read through the
 * entry on every call, so this class keeps no copy of the value itself.
 */
package com.rennemex.reg;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceKey<R> key;
    private final Registered<T> entry;

    @SuppressWarnings("unchecked")
    protected DeferredHolder(ResourceKey<? extends Registry<R>> registry, Identifier id, Registered<? extends T> entry) {
        this.key = ResourceKey.create(registry, id);
        // The unchecked cast widens Registered<? extends T> to Registered<T>, which lets get
        // return the entry's value typed as T.
        this.entry = (Registered<T>) entry;
    }

    @Override
    public T get() {
        return entry.get();
    }

    public T value() {
        return entry.get();
    }

    public Identifier getId() {
        return key.identifier();
    }

    public ResourceKey<R> getKey() {
        return key;
    }

    @SuppressWarnings("unchecked")
    public Holder<R> holder() {
        // The entry's holder is cast to Holder<R>, the registry's base type, so callers can pass
        // it where a plain registry holder is expected.
        return (Holder<R>) entry.holder();
    }
}
