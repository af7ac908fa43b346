// Stand-in for Minecraft's TagValueOutput: a ValueOutput writing into a CompoundTag.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.util.ProblemReporter;

public class TagValueOutput implements ValueOutput {
    private final ProblemReporter reporter;
    private final DynamicOps<Tag> ops;
    private final CompoundTag tag;

    private TagValueOutput(ProblemReporter reporter, DynamicOps<Tag> ops, CompoundTag tag) {
        this.reporter = reporter;
        this.ops = ops;
        this.tag = tag;
    }

    public static TagValueOutput createWithContext(ProblemReporter reporter, HolderLookup.Provider lookup) {
        return new TagValueOutput(reporter, lookup.createSerializationContext(NbtOps.INSTANCE), new CompoundTag());
    }

    public CompoundTag buildResult() {
        return tag;
    }

    @Override
    public void putInt(String key, int value) {
        tag.putInt(key, value);
    }

    @Override
    public void putFloat(String key, float value) {
        tag.putFloat(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        tag.putDouble(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        tag.putBoolean(key, value);
    }

    @Override
    public void putString(String key, String value) {
        tag.putString(key, value);
    }

    @Override
    public <T> void store(String key, Codec<T> codec, T value) {
        codec.encodeStart(ops, value).ifSuccess(t -> tag.put(key, t)).ifError(e -> reporter.report(key + ": " + e));
    }

    @Override
    public <T> void store(MapCodec<T> codec, T value) {
        Map<String, Tag> entries = new LinkedHashMap<>();
        codec.encode(value, ops, entries).ifSuccess(m -> m.forEach(tag::put)).ifError(reporter::report);
    }
}
