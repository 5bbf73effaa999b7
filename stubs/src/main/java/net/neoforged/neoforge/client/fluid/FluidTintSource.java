// Stand-in for NeoForge: gives the ARGB tint a fluid is drawn with.
package net.neoforged.neoforge.client.fluid;

import net.minecraft.world.level.material.FluidState;

@FunctionalInterface
public interface FluidTintSource {
    int color(FluidState state);
}
