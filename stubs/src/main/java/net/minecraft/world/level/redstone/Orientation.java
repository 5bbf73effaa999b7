// Stand-in for Minecraft 26.1 (net.minecraft.world.level.redstone.Orientation): direction of a neighbour update
// (like vanilla without experimental redstone, the stand-in passes null).
package net.minecraft.world.level.redstone;

public final class Orientation {
    private Orientation() {
    }
}
