// Stand-in for Minecraft 26.1 (net.minecraft.nbt.CompoundTag): named values; primitives kept as boxed Java values.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void put(String key, Tag tag) {
        values.put(key, tag);
    }

    public Optional<Integer> getInt(String key) {
        // Only a value stored with putInt matches here; Minecraft's getInt also reads other
        // numeric tags as an int.
        return values.get(key) instanceof Integer i ? Optional.of(i) : Optional.empty();
    }

    public Optional<String> getString(String key) {
        return values.get(key) instanceof String s ? Optional.of(s) : Optional.empty();
    }

    public Optional<ListTag> getList(String key) {
        return values.get(key) instanceof ListTag l ? Optional.of(l) : Optional.empty();
    }

    public int getIntOr(String key, int fallback) {
        return getInt(key).orElse(fallback);
    }

    public String getStringOr(String key, String fallback) {
        return getString(key).orElse(fallback);
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, value) -> copy.values.put(key, value instanceof Tag tag ? tag.copy() : value));
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof CompoundTag tag && values.equals(tag.values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("{");
        values.forEach((key, value) -> builder.append(builder.length() > 1 ? "," : "").append(key).append(':')
                .append(value instanceof String s ? '"' + s + '"' : value));
        return builder.append('}').toString();
    }
}
