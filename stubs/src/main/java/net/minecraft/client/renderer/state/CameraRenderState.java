// Stand-in for Minecraft 26.1 (net.minecraft.client.renderer.state.CameraRenderState): the camera for one frame.
package net.minecraft.client.renderer.state;

import net.minecraft.world.phys.Vec3;

public class CameraRenderState {
    public Vec3 pos = Vec3.ZERO;
}
