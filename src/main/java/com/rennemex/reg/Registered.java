package com.rennemex.reg;

import net.minecraft.core.Holder;

/**
 * One registry entry plus its holder.
 */
public interface Registered<T> {
    /**
     * get() and holder() must describe the same entry, because DeferredHolder returns them side by
     * side.
     */
    T get();

    Holder<T> holder();
}
