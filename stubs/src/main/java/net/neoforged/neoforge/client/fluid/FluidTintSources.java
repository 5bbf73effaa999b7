// Stand-in for NeoForge: common fluid tint sources.
package net.neoforged.neoforge.client.fluid;

public final class FluidTintSources {
    private FluidTintSources() {
    }

    public static FluidTintSource constant(int argb) {
        return state -> argb;
    }
}
