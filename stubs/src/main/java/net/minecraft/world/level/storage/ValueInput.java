// Stand-in for Minecraft 26.1 (net.minecraft.world.level.storage.ValueInput): read side of saved data.
package net.minecraft.world.level.storage;

public interface ValueInput {
    int getIntOr(String key, int fallback);

    String getStringOr(String key, String fallback);

    ValueInputList childrenListOrEmpty(String key);

    interface ValueInputList extends Iterable<ValueInput> {
    }
}
