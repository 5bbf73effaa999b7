// Stand-in for Minecraft 26.1 (net.minecraft.core.RegistryAccess): the level's registry context.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess EMPTY = new RegistryAccess() {
    };
}
