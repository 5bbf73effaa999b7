// Stand-in for Minecraft 26.1 (net.minecraft.world.level.dimension.DimensionType): properties of a dimension.
package net.minecraft.world.level.dimension;

public record DimensionType(boolean hasSkyLight, boolean hasCeiling) {
}
