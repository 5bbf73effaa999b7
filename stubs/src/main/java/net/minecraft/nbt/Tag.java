// Stand-in for Minecraft 26.1 (net.minecraft.nbt.Tag): a structured NBT value (compound or list).
package net.minecraft.nbt;

public interface Tag {
    Tag copy();
}
