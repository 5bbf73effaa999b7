// Stand-in for Minecraft 26.1 (net.minecraft.world.level.storage.DimensionDataStorage): saved data of a level. The
// "data folder" is a map from id to the codec's JavaOps output; saveAndJoin() encodes dirty data into it and a storage
// built on the same map decodes it again.
package net.minecraft.world.level.storage;

import com.mojang.serialization.JavaOps;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class DimensionDataStorage {
    private final Map<Identifier, Object> dataFolder;
    private final Map<SavedDataType<?>, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Map<Identifier, Object> dataFolder) {
        this.dataFolder = dataFolder;
    }

    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        T data = get(type);
        if (data == null) {
            data = type.constructor().get();
            set(type, data);
        }
        return data;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T get(SavedDataType<T> type) {
        SavedData cached = cache.get(type);
        if (cached != null) {
            return (T) cached;
        }
        Object stored = dataFolder.get(type.id());
        if (stored == null) {
            return null;
        }
        // A decode error throws here; vanilla logs it and loads nothing.
        T loaded = type.codec().parse(JavaOps.INSTANCE, stored).getOrThrow();
        cache.put(type, loaded);
        return loaded;
    }

    public <T extends SavedData> void set(SavedDataType<T> type, T data) {
        cache.put(type, data);
        data.setDirty();
    }

    @SuppressWarnings("unchecked")
    public void saveAndJoin() {
        cache.forEach((type, data) -> {
            if (data.isDirty()) {
                SavedDataType<SavedData> typed = (SavedDataType<SavedData>) type;
                dataFolder.put(type.id(), typed.codec().encodeStart(JavaOps.INSTANCE, data).getOrThrow());
                data.setDirty(false);
            }
        });
    }
}
