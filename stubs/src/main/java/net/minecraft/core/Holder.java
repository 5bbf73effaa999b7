// Stand-in for Minecraft 26.1 (net.minecraft.core.Holder): a reference to a registered value.
package net.minecraft.core;

public interface Holder<T> {
    T value();
}
