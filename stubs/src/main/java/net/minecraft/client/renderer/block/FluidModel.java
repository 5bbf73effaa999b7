// Stand-in for Minecraft 26.1 (net.minecraft.client.renderer.block.FluidModel): how a fluid is drawn.
package net.minecraft.client.renderer.block;

import net.minecraft.client.resources.model.sprite.Material;
import net.neoforged.neoforge.client.fluid.FluidTintSource;

public final class FluidModel {
    private FluidModel() {
    }

    public record Unbaked(Material stillMaterial, Material flowingMaterial, Material overlayMaterial, FluidTintSource tintSource) {
    }
}
