// Stand-in for Forge 47 (the host, not rebuilt): only the members the mod, its example and tests call.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.List;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) { this.values = List.copyOf(values); }

    public List<ConfigValue<?>> getValues() { return values; }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        public Builder push(String section) {
            currentPath.add(section);
            return this;
        }

        public Builder pop() {
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        /**
         * The text is discarded here, while Forge attaches it to the next defined value and writes
         * it into the config file.
         */
        public Builder comment(String comment) { return this; }

        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            return define(new IntValue(path(key), defaultValue));
        }

        public LongValue defineInRange(String key, long defaultValue, long min, long max) {
            return define(new LongValue(path(key), defaultValue));
        }

        public DoubleValue defineInRange(String key, double defaultValue, double min, double max) {
            return define(new DoubleValue(path(key), defaultValue));
        }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(values); }

        private List<String> path(String key) {
            List<String> path = new ArrayList<>(currentPath);
            path.add(key);
            return List.copyOf(path);
        }

        private <V extends ConfigValue<?>> V define(V value) {
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private T value;

        ConfigValue(List<String> path, T defaultValue) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        public List<String> getPath() { return path; }

        /**
         * Returns the default until set is called, whereas Forge throws when a value is read
         * before its config has loaded.
         */
        public T get() { return value; }

        public T getDefault() { return defaultValue; }

        public void set(T newValue) { value = newValue; }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue) { super(path, defaultValue); }
    }

    public static class LongValue extends ConfigValue<Long> {
        LongValue(List<String> path, long defaultValue) { super(path, defaultValue); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue) { super(path, defaultValue); }
    }
}
