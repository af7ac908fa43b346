// Stand-in for Minecraft's ValueOutput: where saved data is written.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

/**
 * Declares only a few of Minecraft's ValueOutput methods, with no child, list or long writers.
 */
public interface ValueOutput {
    void putInt(String key, int value);

    void putFloat(String key, float value);

    void putDouble(String key, double value);

    void putBoolean(String key, boolean value);

    void putString(String key, String value);

    <T> void store(String key, Codec<T> codec, T value);

    <T> void store(MapCodec<T> codec, T value);
}
