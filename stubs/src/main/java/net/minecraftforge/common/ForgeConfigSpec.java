// Stand-in for Forge (the mod loader and host API), which cannot be had here.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** The values of a config file, each with its comment, default and allowed range. */
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(final List<ConfigValue<?>> values) {
        this.values = values;
    }

    /**
     * Reads {@code file} with night-config, writing it with the defaults and comments first when it
     * is missing. A missing or invalid value takes its default, which is written back.
     */
    public void load(final Path file) throws IOException {
        Files.createDirectories(file.getParent());
        try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance()).preserveInsertionOrder().sync().build()) {
            config.load();
            for (ConfigValue<?> value : this.values) {
                value.read(config);
            }
            config.save();
        }
    }

    /** Records each value in the order defined. */
    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment = "";

        public Builder comment(final String comment) {
            this.comment = comment;
            return this;
        }

        private <V extends ConfigValue<?>> V add(final V value) {
            this.values.add(value);
            this.comment = "";
            return value;
        }

        public <T> ConfigValue<T> define(final String path, final T defaultValue) {
            return add(new ConfigValue<>(path, this.comment, defaultValue));
        }

        public BooleanValue define(final String path, final boolean defaultValue) {
            return add(new BooleanValue(path, this.comment, defaultValue));
        }

        public <E extends Enum<E>> EnumValue<E> defineEnum(final String path, final E defaultValue) {
            return add(new EnumValue<>(path, this.comment, defaultValue));
        }

        public IntValue defineInRange(final String path, final int defaultValue, final int min, final int max) {
            return add(new IntValue(path, this.comment, defaultValue, min, max));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(List.copyOf(this.values));
        }
    }

    /** One value: its default until the file is read. */
    public static class ConfigValue<T> {
        private final String path;
        private final String comment;
        protected final T defaultValue;
        private T value;

        ConfigValue(final String path, final String comment, final T defaultValue) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        public T get() {
            return this.value;
        }

        /** The value read from the file, or null when it is not a valid one. */
        @SuppressWarnings("unchecked")
        protected T convert(final Object raw) {
            return this.defaultValue.getClass().isInstance(raw) ? (T) raw : null;
        }

        void read(final CommentedFileConfig config) {
            this.value = convert(config.get(this.path));
            if (this.value == null) {
                this.value = this.defaultValue;
                config.set(this.path, this.defaultValue instanceof Enum<?> e ? e.name() : this.defaultValue);
            }
            config.setComment(this.path, " " + this.comment);
        }
    }

    /** A true/false value. */
    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(final String path, final String comment, final boolean defaultValue) {
            super(path, comment, defaultValue);
        }
    }

    /** An enum constant, written by name. */
    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        EnumValue(final String path, final String comment, final E defaultValue) {
            super(path, comment, defaultValue);
        }

        @Override
        protected E convert(final Object raw) {
            try {
                return raw instanceof String s ? Enum.valueOf(this.defaultValue.getDeclaringClass(), s) : null;
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
    }

    /** A whole number within [min, max]. */
    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(final String path, final String comment, final int defaultValue, final int min, final int max) {
            super(path, comment, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        protected Integer convert(final Object raw) {
            return raw instanceof Number n && n.longValue() >= this.min && n.longValue() <= this.max ? n.intValue() : null;
        }
    }
}
