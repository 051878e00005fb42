// Stand-in for Forge's ForgeConfigSpec: typed config values by path with defaults, ranges, set/save/load (in memory).
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, Object> saved = new LinkedHashMap<>();
    private boolean loaded;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
        for (ConfigValue<?> v : this.values) v.spec = this;
    }

    public List<ConfigValue<?>> getValues() {
        return values;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Host hook: sets every value from the last save, or its default; invalid saved values fall back to the default. */
    public void load() {
        for (ConfigValue<?> v : values) v.loadFrom(saved.get(v.getPath()));
        loaded = true;
    }

    /** Keeps the current values as the saved ones (a later load returns them). */
    public void save() {
        for (ConfigValue<?> v : values) saved.put(v.getPath(), v.get());
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /**
         * The comment is dropped in this stub; Forge keeps it and writes it above the entry in the
         * config file.
         */
        public Builder comment(String comment) {
            return this;
        }

        public Builder comment(String... comment) {
            return this;
        }

        public Builder translation(String translationKey) {
            return this;
        }

        public Builder push(String path) {
            currentPath.addAll(List.of(path.split("\\.")));
            return this;
        }

        public Builder push(List<String> path) {
            currentPath.addAll(path);
            return this;
        }

        public Builder pop() {
            return pop(1);
        }

        public Builder pop(int count) {
            if (count > currentPath.size()) throw new IllegalArgumentException("Attempted to pop " + count + " elements when only " + currentPath.size() + " exist");
            for (int i = 0; i < count; i++) currentPath.remove(currentPath.size() - 1);
            return this;
        }

        private List<String> pathOf(String name) {
            List<String> path = new ArrayList<>(currentPath);
            path.addAll(List.of(name.split("\\.")));
            return Collections.unmodifiableList(path);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            for (ConfigValue<?> v : values) {
                if (v.getPath().equals(value.getPath())) throw new IllegalArgumentException("Duplicate config value: " + value.getPath());
            }
            values.add(value);
            return value;
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            return add(new ConfigValue<>(pathOf(path), defaultValue, v -> defaultValue.getClass().isInstance(v)));
        }

        public <T> ConfigValue<T> define(String path, T defaultValue, Predicate<Object> validator) {
            return add(new ConfigValue<>(pathOf(path), defaultValue, validator));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(pathOf(path), defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(pathOf(path), defaultValue, min, max));
        }

        public LongValue defineInRange(String path, long defaultValue, long min, long max) {
            return add(new LongValue(pathOf(path), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(pathOf(path), defaultValue, min, max));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values);
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final Predicate<Object> validator;
        private T value;
        private ForgeConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue, Predicate<Object> validator) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.validator = validator;
            this.value = defaultValue;
        }

        public List<String> getPath() {
            return path;
        }

        /**
         * Returns the default before load() is ever called, unlike Forge, which throws
         * IllegalStateException when a value is read before its config is loaded.
         */
        public T get() {
            return value;
        }

        public T getDefault() {
            return defaultValue;
        }

        public void set(T newValue) {
            this.value = newValue;
        }

        public void save() {
            if (spec == null) throw new IllegalStateException("Cannot save config value without assigned spec");
            spec.save();
        }

        @SuppressWarnings("unchecked")
        void loadFrom(Object stored) {
            value = stored != null && validator.test(stored) ? (T) stored : defaultValue;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue, v -> v instanceof Boolean);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max) {
            super(path, defaultValue, v -> v instanceof Integer i && i >= min && i <= max);
        }
    }

    public static class LongValue extends ConfigValue<Long> {
        LongValue(List<String> path, long defaultValue, long min, long max) {
            super(path, defaultValue, v -> v instanceof Long l && l >= min && l <= max);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, double min, double max) {
            super(path, defaultValue, v -> v instanceof Double d && d >= min && d <= max);
        }
    }
}
