// Stand-in for Minecraft 26.1 (net.minecraft.world.level.material.Fluid): a fluid type with its state definition.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.fluids.FluidType;

public abstract class Fluid {
    protected final StateDefinition<Fluid, FluidState> stateDefinition;
    private FluidState defaultFluidState;

    protected Fluid() {
        StateDefinition.Builder<Fluid, FluidState> builder = new StateDefinition.Builder<>(this);
        createFluidStateDefinition(builder);
        this.stateDefinition = builder.create(FluidState::new);
        registerDefaultState(stateDefinition.any());
    }

    protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {
    }

    protected final void registerDefaultState(FluidState state) {
        this.defaultFluidState = state;
    }

    public final FluidState defaultFluidState() {
        return defaultFluidState;
    }

    public StateDefinition<Fluid, FluidState> getStateDefinition() {
        return stateDefinition;
    }

    public abstract Item getBucket();

    // NeoForge: the physical properties of this fluid.
    public abstract FluidType getFluidType();

    public abstract int getTickDelay(LevelReader level);

    public abstract boolean isSource(FluidState state);

    public abstract int getAmount(FluidState state);

    protected abstract BlockState createLegacyBlock(FluidState state);

    protected void tick(ServerLevel level, BlockPos pos, BlockState blockState, FluidState fluidState) {
    }

    /**
     * Vanilla declares getFlow abstract, but this stub gives every fluid zero flow unless a
     * subclass overrides it.
     */
    protected Vec3 getFlow(BlockGetter level, BlockPos pos, FluidState state) {
        return Vec3.ZERO;
    }

    protected boolean isEmpty() {
        return false;
    }

    /**
     * Vanilla leaves getOwnHeight abstract and FlowingFluid supplies amount / 9, but here every
     * fluid inherits that formula, so amount 8 gives about 0.89.
     */
    public float getOwnHeight(FluidState state) {
        return state.getAmount() / 9.0F;
    }

    public boolean isSame(Fluid fluid) {
        return fluid == this;
    }

    public boolean is(TagKey<Fluid> tag) {
        return tag.contains(this);
    }
}
