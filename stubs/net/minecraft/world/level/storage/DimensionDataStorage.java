// Stand-in for Minecraft (not served): a level's saved data, one file <id>.dat each (Java serialization of the tag).
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Path dataFolder;
    private final HolderLookup.Provider registries;

    public DimensionDataStorage(Path dataFolder, HolderLookup.Provider registries) {
        this.dataFolder = dataFolder;
        this.registries = registries;
    }

    /** The data already in use, else read from its file, else new. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String id) {
        return (T) cache.computeIfAbsent(id, key -> read(factory, dataFolder.resolve(key + ".dat")));
    }

    /** Writes every dirty data to its file. */
    public void save() {
        cache.forEach((id, data) -> {
            if (!data.isDirty()) return;
            try {
                Files.createDirectories(dataFolder);
                try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(dataFolder.resolve(id + ".dat")))) {
                    // Minecraft instead writes a compressed NBT file that also records the data
                    // version.
                    out.writeObject(data.save(new CompoundTag(), registries));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            data.setDirty(false);
        });
    }

    private <T extends SavedData> T read(SavedData.Factory<T> factory, Path file) {
        if (!Files.exists(file)) return factory.constructor().get();
        try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(file))) {
            return factory.deserializer().apply((CompoundTag) in.readObject(), registries);
        } catch (IOException | ClassNotFoundException e) {
            // An unreadable file throws here, whereas Minecraft logs the error and uses new data.
            throw new IllegalStateException("Can't read " + file, e);
        }
    }
}
