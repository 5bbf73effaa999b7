// Stand-in for Minecraft 26.1 (net.minecraft.world.level.material.LavaFluid): vanilla lava, source and flowing.
package net.minecraft.world.level.material;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.fluids.FluidType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/**
 * Imitates vanilla lava with fixed flow timing and no source forming.
 */
public abstract class LavaFluid extends FlowingFluid {
    private static final FluidType TYPE = new FluidType(FluidType.Properties.create().temperature(1300).density(3000).viscosity(6000));

    @Override
    public FluidType getFluidType() {
        return TYPE;
    }

    @Override
    public Fluid getFlowing() {
        return Fluids.FLOWING_LAVA;
    }

    @Override
    public Fluid getSource() {
        return Fluids.LAVA;
    }

    @Override
    public Item getBucket() {
        return Items.LAVA_BUCKET;
    }

    @Override
    public int getTickDelay(LevelReader level) {
        // Always 30, ignoring the level; vanilla lava gives 10 in ultra-warm dimensions.
        return 30;
    }

    @Override
    protected int getDropOff(LevelReader level) {
        // Vanilla lava gives 1 in ultra-warm dimensions.
        return 2;
    }

    @Override
    protected boolean canConvertToSource(ServerLevel level) {
        // Vanilla lava reads a game rule here.
        return false;
    }

    @Override
    protected BlockState createLegacyBlock(FluidState state) {
        return Blocks.LAVA.defaultBlockState().setValue(LiquidBlock.LEVEL, getLegacyLevel(state));
    }

    public static class Source extends LavaFluid {
    }

    public static class Flowing extends LavaFluid {
        public Flowing() {
            registerDefaultState(getStateDefinition().any().setValue(LEVEL, 7));
        }

        @Override
        protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {
            super.createFluidStateDefinition(builder);
            builder.add(LEVEL);
        }
    }
}
