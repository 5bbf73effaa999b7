package dev.solvevia.slimetech.block;

import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

/**
 * Stores water captured by transport blocks in their block state and rebuilds it as a FluidState.
 */
final class ConduitWaterState {
    /**
     * Utility class; static helpers only.
     */
    private ConduitWaterState() {
    }

    /**
     * Stores the supplied water snapshot in the waterlogging block state properties.
     */
    public static BlockState withCapturedWater(BlockState state, FluidState fluidState) {
        // Anything that is not water, including an empty fluid state, clears all four properties
        // so no stale level or flags remain.
        if (!fluidState.is(FluidTags.WATER)) {
            return clear(state);
        }

        boolean source = fluidState.isSource();
        // A source always stores AMOUNT_FULL. A flowing amount is clamped to 1..AMOUNT_FULL, so a
        // reported 0 is stored as 1.
        int amount = source ? FluidState.AMOUNT_FULL : Math.max(1, Math.min(FluidState.AMOUNT_FULL, fluidState.getAmount()));
        // Only FlowingFluid types carry FALLING, so the instanceof check guards getValue.
        boolean falling = fluidState.getType() instanceof FlowingFluid
                && fluidState.getValue(FlowingFluid.FALLING);

        return state.setValue(DirectionalTransportBlock.WATERLOGGED, true)
                .setValue(DirectionalTransportBlock.WATER_SOURCE, source)
                .setValue(DirectionalTransportBlock.WATER_LEVEL, amount)
                .setValue(DirectionalTransportBlock.WATER_FALLING, falling);
    }

    /**
     * Clears all stored water properties.
     */
    public static BlockState clear(BlockState state) {
        return state.setValue(DirectionalTransportBlock.WATERLOGGED, false)
                .setValue(DirectionalTransportBlock.WATER_SOURCE, false)
                .setValue(DirectionalTransportBlock.WATER_LEVEL, 0)
                .setValue(DirectionalTransportBlock.WATER_FALLING, false);
    }

    /**
     * Rebuilds the FluidState represented by the transport block state.
     */
    public static FluidState fluidStateFor(BlockState state) {
        if (!state.getValue(DirectionalTransportBlock.WATERLOGGED)) {
            return Fluids.EMPTY.defaultFluidState();
        }

        // A source ignores the stored level and falling flag and is rebuilt as a still source.
        if (state.getValue(DirectionalTransportBlock.WATER_SOURCE)) {
            return Fluids.WATER.getSource(false);
        }

        // The level is clamped again, so waterlogged with a stored 0 rebuilds as flowing level 1.
        int amount = Math.max(1, Math.min(FluidState.AMOUNT_FULL, state.getValue(DirectionalTransportBlock.WATER_LEVEL)));
        boolean falling = state.getValue(DirectionalTransportBlock.WATER_FALLING);
        return Fluids.WATER.getFlowing(amount, falling);
    }
}
