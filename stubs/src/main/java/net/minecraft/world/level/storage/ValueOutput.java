// Stand-in for Minecraft 26.1 (net.minecraft.world.level.storage.ValueOutput): write side of saved data.
package net.minecraft.world.level.storage;

public interface ValueOutput {
    void putInt(String key, int value);

    void putBoolean(String key, boolean value);

    void putString(String key, String value);

    ValueOutput child(String key);

    ValueOutputList childrenList(String key);

    interface ValueOutputList {
        ValueOutput addChild();

        boolean isEmpty();
    }
}
