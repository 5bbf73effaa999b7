// Stand-in for Minecraft 26.1 (net.minecraft.core.HolderLookup): registry lookup context for saving/loading.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
