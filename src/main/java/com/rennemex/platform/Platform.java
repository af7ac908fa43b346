/*
 * Registers game objects through NeoForge deferred registers, keeping one register per registry
 * key and wrapping each returned deferred holder in a Registered view. Calls to register fill the
 * shared REGISTERS map. registerAll then binds every register present at that moment to the mod
 * event bus, so a registry key first seen after that call gets a register that this call did not
 * bind.
 */
package com.rennemex.platform;

import com.rennemex.reg.Registered;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * NeoForge platform bridge (registration).
 */
public final class Platform {
    public static final String LOADER = "NeoForge";

    /**
     * Keyed by registry key. The linked map keeps first-use order, and registerAll binds the
     * registers in that order.
     */
    private static final Map<ResourceKey<?>, DeferredRegister<?>> REGISTERS = new LinkedHashMap<>();

    private Platform() {
    }

    @SuppressWarnings("unchecked")
    public static <R, T extends R> Registered<T> register(
            ResourceKey<? extends Registry<R>> key, Identifier id, Supplier<? extends T> factory) {
        // One register per registry key, created with the "samurai" namespace. The unchecked cast
        // holds because a register is only ever created from the same key it is stored under.
        DeferredRegister<R> register = (DeferredRegister<R>) REGISTERS.computeIfAbsent(
                key, k -> DeferredRegister.create(key, "samurai"));
        // Only the path of id is used, so its namespace is discarded and the entry lands in the
        // register's own namespace.
        DeferredHolder<R, T> holder = register.register(id.getPath(), factory);
        // Both methods read the deferred holder on each call rather than a captured value.
        return new Registered<>() {
            @Override
            public T get() {
                return holder.get();
            }

            @Override
            public Holder<T> holder() {
                return (Holder<T>) (Holder<?>) holder;
            }
        };
    }

    /** Binds all deferred registers to the mod bus. */
    public static void registerAll(IEventBus modBus) {
        REGISTERS.values().forEach(r -> r.register(modBus));
    }
}
