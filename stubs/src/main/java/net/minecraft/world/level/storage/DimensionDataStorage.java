// Stand-in for Minecraft (the host), which cannot be had here.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/** Saved data by name, kept in WORLD/data/NAME.dat as Java-serialized tags. */
public class DimensionDataStorage {
    private final Path folder;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(final Path folder) {
        this.folder = folder;
    }

    /** The one instance for {@code name}: loaded when saved before, else created. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(final Function<CompoundTag, T> load, final Supplier<T> create,
                                             final String name) {
        return (T) this.cache.computeIfAbsent(name, n -> {
            Path file = this.folder.resolve(n + ".dat");
            if (!Files.exists(file)) {
                return create.get();
            }
            try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(file))) {
                return load.apply((CompoundTag) in.readObject());
            } catch (IOException | ClassNotFoundException e) {
                // A file that cannot be read throws here, while Minecraft logs the error and
                // creates a fresh instance instead.
                throw new IllegalStateException("Cannot read " + file, e);
            }
        });
    }

    /** Writes every dirty instance. */
    public void save() {
        this.cache.forEach((name, data) -> {
            if (!data.isDirty()) {
                return;
            }
            try {
                Files.createDirectories(this.folder);
                try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(this.folder.resolve(name + ".dat")))) {
                    out.writeObject(data.m_7176_(new CompoundTag()));
                }
            } catch (IOException e) {
                // A failed write throws out of the whole save and skips the remaining entries,
                // while Minecraft logs the failure and goes on.
                throw new UncheckedIOException(e);
            }
            data.setDirty(false);
        });
    }
}
