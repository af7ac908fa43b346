// Stand-in for Minecraft's ComponentSerialization: the component codec ("text"/"translate", "with", style keys, "extra").
package net.minecraft.network.chat;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ComponentSerialization {
    public static final Codec<Component> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<Pair<Component, T>> decode(DynamicOps<T> ops, T input) {
            return read(ops, input).map(c -> Pair.of(c, ops.empty()));
        }

        @Override
        public <T> DataResult<T> encode(Component input, DynamicOps<T> ops, T prefix) {
            return DataResult.success(write(ops, input));
        }
    };
    private static final Codec<List<Component>> LIST = CODEC.listOf();

    private ComponentSerialization() {
    }

    private static <T> T write(DynamicOps<T> ops, Component c) {
        Map<String, T> map = new LinkedHashMap<>();
        if (c instanceof MutableComponent m && m.isTranslatable()) {
            map.put("translate", ops.createString(m.getKey()));
            if (m.getArgs().length > 0) {
                List<T> with = new ArrayList<>();
                for (Object arg : m.getArgs()) with.add(arg instanceof Component a ? write(ops, a) : ops.createString(String.valueOf(arg)));
                map.put("with", ops.createList(with.stream()));
            }
        } else {
            map.put("text", ops.createString(c.getOwnText()));
        }
        Style s = c.getStyle();
        if (s.color() != null) map.put("color", ops.createInt(s.color()));
        if (s.bold() != null) map.put("bold", ops.createBoolean(s.bold()));
        if (s.italic() != null) map.put("italic", ops.createBoolean(s.italic()));
        if (!c.getSiblings().isEmpty()) map.put("extra", ops.createList(c.getSiblings().stream().map(x -> write(ops, x))));
        return ops.createMap(map);
    }

    private static <T> DataResult<Component> read(DynamicOps<T> ops, T input) {
        DataResult<String> plain = ops.getStringValue(input);
        // Only a string or a map is read; Minecraft's codec also accepts a list, whose first entry
        // carries the rest as extra.
        if (plain.isSuccess()) return plain.map(Component::literal);
        return ops.getMap(input).flatMap(map -> {
            MutableComponent c;
            if (map.containsKey("translate")) {
                DataResult<List<Component>> args = readAll(ops, map.get("with"));
                if (args.isError()) return DataResult.error(() -> args.errorMessage().get());
                c = Component.translatable(ops.getStringValue(map.get("translate")).result().orElse(""), args.result().get().toArray());
            } else if (map.containsKey("text")) {
                c = Component.literal(ops.getStringValue(map.get("text")).result().orElse(""));
            } else {
                return DataResult.error(() -> "Component needs \"text\" or \"translate\": " + input);
            }
            Style s = Style.EMPTY;
            if (map.containsKey("color")) s = s.withColor(ops.getNumberValue(map.get("color")).result().orElse(0).intValue());
            if (map.containsKey("bold")) s = s.withBold(ops.getBooleanValue(map.get("bold")).result().orElse(false));
            if (map.containsKey("italic")) s = s.withItalic(ops.getBooleanValue(map.get("italic")).result().orElse(false));
            c.setStyle(s);
            return readAll(ops, map.get("extra")).map(extra -> {
                extra.forEach(c::append);
                return c;
            });
        });
    }

    /** The components of a list ("with", "extra"); none if absent. */
    private static <T> DataResult<List<Component>> readAll(DynamicOps<T> ops, T list) {
        return list == null ? DataResult.success(List.of()) : LIST.parse(ops, list);
    }
}
