// Stand-in for the server's data pack loading: reads the classpath's data/ (tags, configured features and structures, then recipes) when the server starts.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.levelgen.structure.StructureType;

final class ServerData {
    private ServerData() {}

    static void load(MinecraftServer server, RecipeManager recipes) {
        Map<String, JsonElement> files = new TreeMap<>();
        try {
            Enumeration<URL> roots = ServerData.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (root.getProtocol().equals("jar")) {
                    try (JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile()) {
                        for (JarEntry entry : jar.stream().toList()) {
                            if (entry.getName().startsWith("data/") && entry.getName().endsWith(".json")) {
                                files.put(entry.getName().substring(5), parse(jar.getInputStream(entry)));
                            }
                        }
                    }
                } else {
                    Path dir = Path.of(root.toURI());
                    try (Stream<Path> walk = Files.walk(dir)) {
                        for (Path file : walk.filter(f -> f.toString().endsWith(".json")).toList()) {
                            files.put(dir.relativize(file).toString().replace('\\', '/'), parse(Files.newInputStream(file)));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        Map<TagKey<?>, List<String>> tags = new LinkedHashMap<>();
        files.forEach((name, json) -> {
            String[] parts = name.substring(0, name.length() - 5).split("/", 3);
            if (parts.length == 3 && parts[1].equals("tags")) {
                for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
                    String prefix = registry.key().identifier().getPath() + "/";
                    if (parts[2].startsWith(prefix)) {
                        List<String> values = tags.computeIfAbsent(tag(registry, Identifier.fromNamespaceAndPath(parts[0],
                                parts[2].substring(prefix.length()))), key -> new ArrayList<>());
                        json.getAsJsonObject().getAsJsonArray("values").forEach(v -> values.add(v.isJsonObject()
                                ? v.getAsJsonObject().get("id").getAsString() : v.getAsString()));
                    }
                }
            }
        });
        while (!tags.isEmpty()) {
            bind(tags.keySet().iterator().next(), tags, new ArrayList<>());
        }
        files.forEach((name, json) -> {
            String[] parts = name.substring(0, name.length() - 5).split("/", 4);
            if (parts.length == 4 && parts[1].equals("worldgen")) {
                worldgen(Identifier.fromNamespaceAndPath(parts[0], parts[3]), parts[2], json);
            }
        });
        files.forEach((name, json) -> {
            String[] parts = name.substring(0, name.length() - 5).split("/", 3);
            if (parts.length == 3 && parts[1].equals("recipe")) {
                recipes.read(Identifier.fromNamespaceAndPath(parts[0], parts[2]), json, server.registryAccess());
            }
        });
    }

    /** Adds a configured feature or a structure, decoded by the codec of the type its "type" names. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void worldgen(Identifier id, String folder, JsonElement json) {
        boolean structure = folder.equals("structure");
        if (!structure && !folder.equals("configured_feature")) {
            return;
        }
        Registry types = BuiltInRegistries.REGISTRY.getValue(structure ? Registries.STRUCTURE_TYPE.identifier() : Registries.FEATURE_TYPE.identifier());
        Registry into = BuiltInRegistries.REGISTRY.getValue(structure ? Registries.STRUCTURE.identifier() : Registries.FEATURE.identifier());
        Object type = types.getValue(Identifier.parse(json.getAsJsonObject().get("type").getAsString()));
        MapCodec codec = type instanceof StructureType<?> structureType ? structureType.codec() : (MapCodec) type;
        if (codec == null) {
            System.err.println("Skipping " + folder + " " + id + ": unknown type " + json.getAsJsonObject().get("type"));
            return;
        }
        codec.codec().parse(JsonOps.INSTANCE, json).result().ifPresentOrElse(value -> Registry.register(into, id, value),
                () -> System.err.println("Skipping " + folder + " " + id + ": it does not decode"));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static TagKey<?> tag(Registry<?> registry, Identifier id) {
        return TagKey.create((net.minecraft.resources.ResourceKey) registry.key(), id);
    }

    /** Adds the tag file's entries (elements and other tags) to the registry's tag. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<Holder<?>> bind(TagKey<?> tag, Map<TagKey<?>, List<String>> tags, List<TagKey<?>> resolving) {
        Registry registry = BuiltInRegistries.REGISTRY.getValue(tag.registry().identifier());
        List<Holder<?>> contents = registry.getOrCreateTag((TagKey) tag).contents();
        List<String> values = tags.remove(tag);
        if (values == null || resolving.contains(tag)) {
            return contents;
        }
        resolving.add(tag);
        for (String value : values) {
            List<Holder<?>> added = new ArrayList<>();
            if (value.startsWith("#")) {
                added.addAll(bind(tag(registry, Identifier.parse(value.substring(1))), tags, resolving));
            } else {
                registry.get(Identifier.parse(value)).ifPresent(holder -> added.add((Holder<?>) holder));
            }
            for (Holder<?> holder : added) {
                if (contents.stream().noneMatch(h -> h.value() == holder.value())) {
                    contents.add(holder);
                }
            }
        }
        return contents;
    }

    private static JsonElement parse(InputStream in) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }
}
