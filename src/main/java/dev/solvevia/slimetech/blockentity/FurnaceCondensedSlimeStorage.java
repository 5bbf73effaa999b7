/*
 * Keeps, per level, how many mB of condensed slime each furnace holds, keyed by the furnace
 * position as a long. Each entry is capped at 8000. The store is saved with the level: the codec
 * turns the keys into decimal strings and back, dropping bad or non-positive entries. get returns
 * the level's single instance, and insert and extract clamp amounts and mark it dirty.
 */
package dev.solvevia.slimetech.blockentity;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public final class FurnaceCondensedSlimeStorage extends SavedData {

    public static final int CAPACITY_PER_FURNACE = 8000;
    private static final Identifier ID = Identifier.fromNamespaceAndPath("slime_tech", "furnace_condensed_slime");
    // Position keys are stored as strings since map keys must serialize as strings.
    private static final Codec<FurnaceCondensedSlimeStorage> CODEC = Codec.unboundedMap(Codec.STRING, Codec.INT)
            .xmap(FurnaceCondensedSlimeStorage::fromSerializedMap, FurnaceCondensedSlimeStorage::toSerializedMap);
    public static final SavedDataType<FurnaceCondensedSlimeStorage> TYPE =
            new SavedDataType<>(ID, FurnaceCondensedSlimeStorage::new, CODEC);

    /**
     * A missing key means zero. extract removes keys that reach zero, so only positive amounts are
     * kept.
     */
    private final Map<Long, Integer> storedMb;

    public FurnaceCondensedSlimeStorage() {
        this(new HashMap<>());
    }

    private FurnaceCondensedSlimeStorage(Map<Long, Integer> storedMb) {
        // Copies the given map, so later changes to the argument do not affect the store.
        this.storedMb = new HashMap<>(storedMb);
    }

    private static FurnaceCondensedSlimeStorage fromSerializedMap(Map<String, Integer> raw) {
        Map<Long, Integer> restored = new HashMap<>();
        for (Map.Entry<String, Integer> entry : raw.entrySet()) {
            try {
                // Keys that do not parse as a long are skipped silently.
                long posKey = Long.parseLong(entry.getKey());
                int amount = Math.max(0, entry.getValue());
                if (amount > 0) {
                    // Non-positive amounts are dropped and larger ones are capped; 9500 loads as
                    // 8000.
                    restored.put(posKey, Math.min(CAPACITY_PER_FURNACE, amount));
                }
            } catch (NumberFormatException ignored) {
            }
        }

        return new FurnaceCondensedSlimeStorage(restored);
    }

    private Map<String, Integer> toSerializedMap() {
        Map<String, Integer> copy = new LinkedHashMap<>();
        for (Map.Entry<Long, Integer> entry : storedMb.entrySet()) {
            if (entry.getValue() != null && entry.getValue() > 0) {
                copy.put(Long.toString(entry.getKey()), Math.min(CAPACITY_PER_FURNACE, entry.getValue()));
            }
        }
        return copy;
    }

    public static FurnaceCondensedSlimeStorage get(ServerLevel level) {
        // Returns the level's existing instance, or creates and registers an empty one on first
        // access.
        return level.getDataStorage().computeIfAbsent(TYPE);
    }

    public int getAmount(long posKey) {
        return storedMb.getOrDefault(posKey, 0);
    }

    public int insert(long posKey, int amount) {
        if (amount <= 0) {
            return 0;
        }

        int current = getAmount(posKey);
        // Clamped to the room left; with 7500 stored, inserting 1000 moves 500.
        int moved = Math.min(CAPACITY_PER_FURNACE - current, amount);
        if (moved > 0) {
            storedMb.put(posKey, current + moved);
            setDirty();
        }
        return moved;
    }

    public int extract(long posKey, int amount) {
        if (amount <= 0) {
            return 0;
        }

        int current = getAmount(posKey);
        int moved = Math.min(current, amount);
        if (moved > 0) {
            int remaining = current - moved;
            if (remaining <= 0) {
                // The entry is removed at zero rather than kept as 0.
                storedMb.remove(posKey);
            } else {
                storedMb.put(posKey, remaining);
            }
            setDirty();
        }
        return moved;
    }
}
