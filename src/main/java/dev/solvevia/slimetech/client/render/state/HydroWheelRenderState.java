/*
 * Per-frame snapshot for drawing a hydro wheel: its facing, north by default, and its spin angle
 * in radians.
 */
package dev.solvevia.slimetech.client.render.state;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.core.Direction;

public class HydroWheelRenderState extends BlockEntityRenderState {
    public Direction facing = Direction.NORTH;
    public float spinRadians;
}
