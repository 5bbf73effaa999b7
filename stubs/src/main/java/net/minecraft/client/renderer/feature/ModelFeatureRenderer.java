// Stand-in for Minecraft 26.1 (net.minecraft.client.renderer.feature.ModelFeatureRenderer): holds the crumbling overlay type.
package net.minecraft.client.renderer.feature;

public final class ModelFeatureRenderer {
    private ModelFeatureRenderer() {
    }

    public record CrumblingOverlay(int progress) {
    }
}
