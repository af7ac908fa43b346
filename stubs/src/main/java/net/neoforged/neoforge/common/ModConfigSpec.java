// Stand-in for NeoForge's ModConfigSpec: config values with defaults and ranges, read from the TOML file that the loader hands it.
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.ConfigSpec;
import com.electronwill.nightconfig.core.InMemoryFormat;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private final ConfigSpec spec;
    private boolean loaded;

    private ModConfigSpec(List<ConfigValue<?>> values, ConfigSpec spec) {
        this.values = values;
        this.spec = spec;
    }

    /** Loads the file, written with the defaults when absent; a value missing, of the wrong type or out of range is set back to its default and saved. */
    public void load(Path file) {
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        try (CommentedFileConfig config = CommentedFileConfig.builder(file).sync().preserveInsertionOrder().build()) {
            config.load();
            if (spec.correct(config) > 0) {
                values.forEach(v -> config.setComment(v.path, v.comment));
                config.save();
            }
            values.forEach(v -> v.load(config.get(v.path)));
        }
        loaded = true;
    }

    public List<ConfigValue<?>> getValues() {
        return values;
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final ConfigSpec checks = new ConfigSpec(Config.of(LinkedHashMap::new, InMemoryFormat.withUniversalSupport()));
        private String comment;
        private ModConfigSpec spec;

        public Builder push(String name) {
            path.add(name);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            BooleanValue value = add(new BooleanValue(this, name, defaultValue));
            checks.define(value.path, defaultValue);
            return value;
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            IntValue value = add(new IntValue(this, name, defaultValue));
            checks.defineInRange(value.path, defaultValue, min, max);
            return value;
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            DoubleValue value = add(new DoubleValue(this, name, defaultValue));
            checks.defineInRange(value.path, defaultValue, min, max);
            return value;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = null;
            return value;
        }

        public ModConfigSpec build() {
            spec = new ModConfigSpec(List.copyOf(values), checks);
            return spec;
        }
    }

    public static class ConfigValue<T> {
        private final Builder builder;
        final String path;
        private final String comment;
        private final T defaultValue;
        private T value;

        ConfigValue(Builder builder, String name, T defaultValue) {
            this.builder = builder;
            this.path = String.join(".", builder.path) + (builder.path.isEmpty() ? "" : ".") + name;
            this.comment = builder.comment;
            this.defaultValue = defaultValue;
        }

        public T get() {
            if (builder.spec == null || !builder.spec.loaded) throw new IllegalStateException("Cannot get config value before config is loaded: " + path);
            return value;
        }

        /** What the config screen or an edited config file does. */
        public void set(T value) {
            // Only the in-memory value changes here, and nothing reaches the loaded file config,
            // whereas NeoForge's set also writes the value into that config.
            this.value = value;
        }

        public T getDefault() {
            return defaultValue;
        }

        @SuppressWarnings("unchecked")
        void load(Object raw) {
            value = (T) raw;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(Builder builder, String name, boolean defaultValue) {
            super(builder, name, defaultValue);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(Builder builder, String name, int defaultValue) {
            super(builder, name, defaultValue);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(Builder builder, String name, double defaultValue) {
            super(builder, name, defaultValue);
        }

        /** A whole number in the file is read as a double. */
        @Override
        void load(Object raw) {
            super.load(((Number) raw).doubleValue());
        }
    }
}
