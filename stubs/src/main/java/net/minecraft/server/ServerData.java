// Stand-in for the server's data pack loading: reads the classpath's data/ when the server starts: the data-driven registries
// (configured and placed features, structures, structure sets, biomes, loot tables) through their codecs with every reference
// among them bound, then tags and recipes.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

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
import java.util.Optional;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.HolderSet;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.storage.loot.LootTable;

final class ServerData {
    private ServerData() {}

    /** The server's data-driven registries, read from data/&lt;namespace&gt;/&lt;registry path&gt;/, each with its codec. */
    @SuppressWarnings("unchecked")
    private static Map<ResourceKey<? extends Registry<?>>, Codec<?>> codecs() {
        Registry<StructureType<?>> structureTypes = (Registry<StructureType<?>>) BuiltInRegistries.REGISTRY.getValue(Registries.STRUCTURE_TYPE.identifier());
        // Only these six registries are read from data/ here; the game's other data-driven
        // registries are not loaded, so their files go unused.
        Map<ResourceKey<? extends Registry<?>>, Codec<?>> codecs = new LinkedHashMap<>();
        codecs.put(Registries.FEATURE, Feature.DIRECT_CODEC);
        codecs.put(Registries.PLACED_FEATURE, PlacedFeature.DIRECT_CODEC);
        codecs.put(Registries.STRUCTURE, structureTypes.byNameCodec().<Structure>dispatch("type", Structure::type, StructureType::codec));
        codecs.put(Registries.STRUCTURE_SET, StructureSet.DIRECT_CODEC);
        codecs.put(Registries.BIOME, Biome.DIRECT_CODEC);
        codecs.put(Registries.LOOT_TABLE, LootTable.DIRECT_CODEC);
        return codecs;
    }

    /** Loads the data the thread's class loader sees and returns the server's registries: the built-in ones and the data-driven ones. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static RegistryAccess load(RecipeManager recipes) {
        Map<String, JsonElement> files = read();
        Map<Identifier, Registry<?>> data = new LinkedHashMap<>();
        Map<ResourceKey<? extends Registry<?>>, Codec<?>> codecs = codecs();
        codecs.keySet().forEach(key -> data.put(key.identifier(), new MappedRegistry(key)));
        RegistryAccess access = new RegistryAccess() {
            @Override
            public <E> Optional<Registry<E>> lookup(ResourceKey<? extends Registry<? extends E>> key) {
                return Optional.ofNullable((Registry<E>) data.getOrDefault(key.identifier(), BuiltInRegistries.REGISTRY.getValue(key.identifier())));
            }
        };

        // entries are read first and name each other by holders that are bound once all are read, as the host's loader does
        List<String[]> references = new ArrayList<>();
        String[] reading = new String[1];
        RegistryOps<JsonElement> ops = RegistryOps.create(JsonOps.INSTANCE, new HolderLookup.Provider() {
            @Override
            public <T> Optional<? extends HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
                Registry<T> registry = access.<T>lookup(key).orElse(null);
                if (registry == null || !data.containsKey(key.identifier())) {
                    return Optional.ofNullable(registry);
                }
                return Optional.of(new HolderLookup.RegistryLookup<T>() {
                    @Override
                    public ResourceKey<? extends Registry<? extends T>> key() {
                        return registry.key();
                    }

                    @Override
                    public Optional<Holder.Reference<T>> get(ResourceKey<T> entry) {
                        references.add(new String[] {key.identifier().getPath(), entry.identifier().toString(), reading[0]});
                        return Optional.of(new Holder.Reference<>(entry, null) {
                            @Override
                            public T value() {
                                return registry.get(entry).orElseThrow(() -> new IllegalStateException("Unbound holder " + entry)).value();
                            }
                        });
                    }

                    @Override
                    public Optional<HolderSet.Named<T>> get(TagKey<T> tag) {
                        return Optional.of(registry.getOrCreateTag(tag));
                    }
                });
            }
        });
        Map<TagKey<?>, String> structureTags = new LinkedHashMap<>();
        codecs.forEach((key, codec) -> files.forEach((name, json) -> {
            String[] parts = name.split("/", 2);
            String prefix = key.identifier().getPath() + "/";
            if (parts.length == 2 && parts[1].startsWith(prefix)) {
                Identifier id = Identifier.fromNamespaceAndPath(parts[0], parts[1].substring(prefix.length(), parts[1].length() - 5));
                reading[0] = key.identifier().getPath() + " " + id;
                // A loot table that fails to parse stops loading here, where the game logs the
                // file and goes on.
                Object value = codec.parse(ops, json).getOrThrow(error -> new IllegalStateException("Couldn't load " + reading[0] + ": " + error));
                Registry.register((Registry) data.get(key.identifier()), id, value);
                if (key == Registries.STRUCTURE && json.getAsJsonObject().get("biomes").getAsString().startsWith("#")) {
                    structureTags.put(TagKey.create(Registries.BIOME, Identifier.parse(json.getAsJsonObject().get("biomes").getAsString().substring(1))), reading[0]);
                }
            }
        }));

        List<Registry<?>> registries = new ArrayList<>();
        BuiltInRegistries.REGISTRY.forEach(registries::add);
        registries.addAll(data.values());
        Map<TagKey<?>, List<String>> tags = new LinkedHashMap<>();
        files.forEach((name, json) -> {
            String[] parts = name.substring(0, name.length() - 5).split("/", 3);
            if (parts.length == 3 && parts[1].equals("tags")) {
                for (Registry<?> registry : registries) {
                    // Only the registry's path names its tag folder, whereas the game also puts a
                    // registry's namespace in that folder when it is not the default one.
                    String prefix = registry.key().identifier().getPath() + "/";
                    if (parts[2].startsWith(prefix)) {
                        List<String> values = tags.computeIfAbsent(tag(registry, Identifier.fromNamespaceAndPath(parts[0],
                                parts[2].substring(prefix.length()))), key -> new ArrayList<>());
                        // An object entry counts by its id alone: its required flag is ignored, so
                        // a missing optional entry fails the tag here, where the game skips it.
                        json.getAsJsonObject().getAsJsonArray("values").forEach(v -> values.add(v.isJsonObject()
                                ? v.getAsJsonObject().get("id").getAsString() : v.getAsString()));
                    }
                }
            }
        });
        List<TagKey<?>> defined = List.copyOf(tags.keySet());
        Map<TagKey<?>, String> failed = new LinkedHashMap<>();
        while (!tags.isEmpty()) {
            bind(access, tags.keySet().iterator().next(), tags, failed, new ArrayList<>());
        }

        for (String[] reference : references) {
            if (data.get(Identifier.withDefaultNamespace(reference[0])).get(Identifier.parse(reference[1])).isEmpty()) {
                throw new IllegalStateException("Missing " + reference[0] + " " + reference[1] + ", named by " + reference[2]);
            }
        }
        structureTags.forEach((tag, structure) -> {
            if (failed.containsKey(tag) || !defined.contains(tag)) {
                throw new IllegalStateException("Missing biome tag #" + tag.location() + ", named by " + structure
                        + (failed.containsKey(tag) ? ": " + failed.get(tag) : ""));
            }
        });

        files.forEach((name, json) -> {
            String[] parts = name.substring(0, name.length() - 5).split("/", 3);
            if (parts.length == 3 && parts[1].equals("recipe")) {
                recipes.read(Identifier.fromNamespaceAndPath(parts[0], parts[2]), json, access);
            }
        });
        return access;
    }

    /** Every JSON file under data/ that the thread's class loader sees, by its path below data/. */
    private static Map<String, JsonElement> read() {
        // A file at the same path under a later classpath root replaces the earlier one, tags
        // included, whereas the game merges a tag's files from all packs unless one sets replace.
        Map<String, JsonElement> files = new TreeMap<>();
        try {
            Enumeration<URL> roots = Thread.currentThread().getContextClassLoader().getResources("data");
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
        return files;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static TagKey<?> tag(Registry<?> registry, Identifier id) {
        return TagKey.create((ResourceKey) registry.key(), id);
    }

    /**
     * Adds the tag file's entries (elements and other tags) to the registry's tag. A tag naming an element or tag that does
     * not exist is not loaded, as the host logs and skips it.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<Holder<?>> bind(RegistryAccess access, TagKey<?> tag, Map<TagKey<?>, List<String>> tags,
                                        Map<TagKey<?>, String> failed, List<TagKey<?>> resolving) {
        Registry registry = access.lookupOrThrow((ResourceKey) tag.registry());
        List<Holder<?>> contents = registry.getOrCreateTag((TagKey) tag).contents();
        List<String> values = tags.remove(tag);
        if (values == null || resolving.contains(tag)) {
            return contents;
        }
        resolving.add(tag);
        List<Holder<?>> added = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (String value : values) {
            if (value.startsWith("#")) {
                TagKey<?> inner = tag(registry, Identifier.parse(value.substring(1)));
                added.addAll(bind(access, inner, tags, failed, resolving));
                if (failed.containsKey(inner)) missing.add(value + " (" + failed.get(inner) + ")");
            } else {
                Optional<Holder<?>> holder = registry.get(Identifier.parse(value));
                holder.ifPresentOrElse(added::add, () -> missing.add(value));
            }
        }
        if (!missing.isEmpty()) {
            failed.put(tag, "it names missing " + String.join(", ", missing));
            System.err.println("Couldn't load tag " + tag.location() + " as it is missing following references: " + missing);
            return contents;
        }
        for (Holder<?> holder : added) {
            if (contents.stream().noneMatch(h -> h.value() == holder.value())) {
                contents.add(holder);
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
