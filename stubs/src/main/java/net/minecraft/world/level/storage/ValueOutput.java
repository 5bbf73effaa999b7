// Stand-in for Minecraft 26.1 (net.minecraft.world.level.storage.ValueOutput): write side of saved data.
package net.minecraft.world.level.storage;

public interface ValueOutput {
    void putInt(String key, int value);

    void putString(String key, String value);

    ValueOutputList childrenList(String key);

    interface ValueOutputList {
        ValueOutput addChild();
    }
}
