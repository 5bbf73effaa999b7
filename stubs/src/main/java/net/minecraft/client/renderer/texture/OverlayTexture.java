// Stand-in for Minecraft 26.1 (net.minecraft.client.renderer.texture.OverlayTexture): packed overlay coordinates.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    public static final int NO_OVERLAY = 10 << 16;

    private OverlayTexture() {
    }
}
