// Stand-in for Minecraft 26.1 (net.minecraft.util.StringRepresentable): values with a serialized name.
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
