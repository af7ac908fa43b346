// Stand-in for Minecraft's NbtOps: DynamicOps over NBT tags.
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    protected NbtOps() {
    }

    @Override
    public Tag empty() {
        return EndTag.INSTANCE;
    }

    @Override
    public Tag createNumeric(Number value) {
        // Integer, Long, Float and Byte keep their own tag type here, while Minecraft's NbtOps
        // makes a DoubleTag of any number passed to createNumeric.
        if (value instanceof Integer i) return IntTag.valueOf(i);
        if (value instanceof Long l) return LongTag.valueOf(l);
        if (value instanceof Float f) return FloatTag.valueOf(f);
        if (value instanceof Byte b) return ByteTag.valueOf(b);
        return DoubleTag.valueOf(value.doubleValue());
    }

    @Override
    public Tag createString(String value) {
        return StringTag.valueOf(value);
    }

    @Override
    public Tag createBoolean(boolean value) {
        return ByteTag.valueOf((byte) (value ? 1 : 0));
    }

    @Override
    public Tag createList(Stream<Tag> values) {
        ListTag list = new ListTag();
        values.forEach(list::add);
        return list;
    }

    @Override
    public Tag createMap(Map<String, Tag> entries) {
        CompoundTag tag = new CompoundTag();
        entries.forEach(tag::put);
        return tag;
    }

    @Override
    public DataResult<Number> getNumberValue(Tag input) {
        return input instanceof NumericTag n ? DataResult.success(n.box()) : DataResult.error(() -> "Not a number: " + input);
    }

    @Override
    public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s ? DataResult.success(s.value()) : DataResult.error(() -> "Not a string: " + input);
    }

    @Override
    public DataResult<Stream<Tag>> getStream(Tag input) {
        // Only a ListTag streams here, while Minecraft's NbtOps also streams byte, int and long
        // array tags.
        return input instanceof ListTag l ? DataResult.success(l.stream()) : DataResult.error(() -> "Not a list: " + input);
    }

    @Override
    public DataResult<Map<String, Tag>> getMap(Tag input) {
        if (!(input instanceof CompoundTag c)) return DataResult.error(() -> "Not a compound: " + input);
        Map<String, Tag> map = new LinkedHashMap<>();
        for (String key : c.keySet()) map.put(key, c.get(key));
        return DataResult.success(map);
    }

    /** Reads any format's value into NBT. */
    public static <T> Tag convert(DynamicOps<T> ops, T value) {
        if (value instanceof Tag tag) return tag;
        var map = ops.getMap(value).result();
        if (map.isPresent()) {
            CompoundTag tag = new CompoundTag();
            map.get().forEach((k, v) -> tag.put(k, convert(ops, v)));
            return tag;
        }
        var list = ops.getStream(value).result();
        if (list.isPresent()) return INSTANCE.createList(list.get().map(v -> convert(ops, v)));
        var string = ops.getStringValue(value).result();
        if (string.isPresent()) return StringTag.valueOf(string.get());
        return ops.getNumberValue(value).result().map(INSTANCE::createNumeric).orElse(EndTag.INSTANCE);
    }

    /** Writes NBT into any format. */
    @SuppressWarnings("unchecked")
    public static <T> T convertTo(DynamicOps<T> ops, Tag tag) {
        if (ops.empty() instanceof Tag) return (T) tag;
        if (tag instanceof CompoundTag c) {
            Map<String, T> map = new LinkedHashMap<>();
            for (String key : c.keySet()) map.put(key, convertTo(ops, c.get(key)));
            return ops.createMap(map);
        }
        if (tag instanceof ListTag l) return ops.createList(l.stream().map(t -> convertTo(ops, t)));
        if (tag instanceof StringTag s) return ops.createString(s.value());
        if (tag instanceof NumericTag n) return ops.createNumeric(n.box());
        return ops.empty();
    }
}
