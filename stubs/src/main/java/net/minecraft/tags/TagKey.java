// Stand-in for Minecraft 26.1 (net.minecraft.tags.TagKey): a named tag of registry entries; members are bound in code.
package net.minecraft.tags;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, Identifier location) {
    private static final Map<TagKey<?>, Set<Object>> MEMBERS = new HashMap<>();

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier location) {
        return new TagKey<>(registry, location);
    }

    // Stand-in: puts a value into this tag (vanilla fills tags from data packs).
    @SafeVarargs
    public final TagKey<T> bind(T... values) {
        Set<Object> members = MEMBERS.computeIfAbsent(this, key -> new HashSet<>());
        for (T value : values) {
            members.add(value);
        }
        return this;
    }

    public boolean contains(T value) {
        Set<Object> members = MEMBERS.get(this);
        return members != null && members.contains(value);
    }

    @Override
    public String toString() {
        return "TagKey[" + registry.identifier() + " / " + location + "]";
    }
}
