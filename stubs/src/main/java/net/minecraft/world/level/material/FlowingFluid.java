// Stand-in for Minecraft 26.1 (net.minecraft.world.level.material.FlowingFluid): source/flowing fluid pair with a simple
// spreading rule (down first, then sideways losing getDropOff per block) and a flow vector from neighbour heights.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.Vec3;

public abstract class FlowingFluid extends Fluid {
    public static final BooleanProperty FALLING = BlockStateProperties.FALLING;
    public static final IntegerProperty LEVEL = BlockStateProperties.LEVEL_FLOWING;

    @Override
    protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {
        builder.add(FALLING);
    }

    public abstract Fluid getFlowing();

    public abstract Fluid getSource();

    protected abstract boolean canConvertToSource(ServerLevel level);

    protected abstract int getDropOff(LevelReader level);

    public FluidState getFlowing(int amount, boolean falling) {
        return getFlowing().defaultFluidState().setValue(LEVEL, amount).setValue(FALLING, falling);
    }

    public FluidState getSource(boolean falling) {
        return getSource().defaultFluidState().setValue(FALLING, falling);
    }

    @Override
    public boolean isSource(FluidState state) {
        return state.getType() == getSource();
    }

    @Override
    public int getAmount(FluidState state) {
        return isSource(state) ? FluidState.AMOUNT_FULL : state.getValue(LEVEL);
    }

    @Override
    public boolean isSame(Fluid fluid) {
        return fluid == getSource() || fluid == getFlowing();
    }

    protected static int getLegacyLevel(FluidState state) {
        return state.isSource() ? 0 : 8 - Math.min(state.getAmount(), 8) + (state.getValue(FALLING) ? 8 : 0);
    }

    // Flow points from higher to lower neighbouring fluid (or towards open drops); falling fluid also points down.
    @Override
    protected Vec3 getFlow(BlockGetter level, BlockPos pos, FluidState state) {
        Vec3 flow = Vec3.ZERO;
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockPos side = pos.relative(direction);
            FluidState neighbour = level.getFluidState(side);
            float drop = state.getOwnHeight();
            if (isSame(neighbour.getType())) {
                drop -= neighbour.getOwnHeight();
            } else if (!neighbour.isEmpty() || level.getBlockState(side).blocksMotion()) {
                continue;
            } else if (isSame(level.getFluidState(side.below()).getType())) {
                drop -= level.getFluidState(side.below()).getOwnHeight() - 0.8888889F;
            }
            flow = flow.add(direction.getStepX() * drop, 0.0D, direction.getStepZ() * drop);
        }
        // Falling fluid always gets the downward push here; Minecraft adds it only when a
        // neighbouring side face is solid.
        return (state.getValue(FALLING) ? flow.add(0.0D, -6.0D, 0.0D) : flow).normalize();
    }

    // Non-source fluid in a liquid block recomputes itself from its neighbours (or drains away), then it spreads:
    // down first, sideways with getDropOff less per block.
    @Override
    protected void tick(ServerLevel level, BlockPos pos, BlockState blockState, FluidState fluidState) {
        if (!fluidState.isSource() && blockState.getBlock() instanceof LiquidBlock) {
            FluidState updated = computeNewState(level, pos);
            if (updated != fluidState) {
                level.setBlock(pos, updated.createLegacyBlock(), Block.UPDATE_ALL);
                if (updated.isEmpty()) {
                    return;
                }
                fluidState = updated;
            }
        }
        BlockPos below = pos.below();
        if (canFlowInto(level, below, FluidState.AMOUNT_FULL)) {
            level.setBlock(below, getFlowing(FluidState.AMOUNT_FULL, true).createLegacyBlock(), Block.UPDATE_ALL);
            if (!fluidState.isSource()) {
                return;
            }
        } else if (!fluidState.isSource() && isSame(level.getFluidState(below).getType())) {
            return;
        }
        int amount = (fluidState.isSource() || fluidState.getValue(FALLING) ? FluidState.AMOUNT_FULL : fluidState.getAmount()) - getDropOff(level);
        // Every open side gets the same amount; Minecraft favours the sides with the shortest path
        // to a drop, found by a limited slope search.
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            if (amount > 0 && canFlowInto(level, pos.relative(direction), amount)) {
                level.setBlock(pos.relative(direction), getFlowing(amount, false).createLegacyBlock(), Block.UPDATE_ALL);
            }
        }
    }

    private FluidState computeNewState(ServerLevel level, BlockPos pos) {
        int best = 0;
        int sources = 0;
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            FluidState neighbour = level.getFluidState(pos.relative(direction));
            if (isSame(neighbour.getType())) {
                sources += neighbour.isSource() ? 1 : 0;
                best = Math.max(best, neighbour.getAmount());
            }
        }
        BlockPos below = pos.below();
        if (sources >= 2 && canConvertToSource(level)
                && (level.getBlockState(below).blocksMotion() || level.getFluidState(below).isSourceOfType(getSource()))) {
            return getSource(false);
        }
        if (isSame(level.getFluidState(pos.above()).getType())) {
            return getFlowing(FluidState.AMOUNT_FULL, true);
        }
        int amount = best - getDropOff(level);
        return amount <= 0 ? Fluids.EMPTY.defaultFluidState() : getFlowing(amount, false);
    }

    // Air, or weaker fluid of this kind in a liquid block.
    private boolean canFlowInto(ServerLevel level, BlockPos pos, int amount) {
        BlockState state = level.getBlockState(pos);
        FluidState existing = state.getFluidState();
        // Only air or a weaker flowing fluid of this kind can be entered; Minecraft can also
        // replace plants and other non-solid blocks and fill waterloggable ones.
        return !level.isOutsideBuildHeight(pos) && (state.isAir() || state.getBlock() instanceof LiquidBlock
                && isSame(existing.getType()) && !existing.isSource() && existing.getAmount() < amount);
    }
}
