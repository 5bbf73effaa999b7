// Stand-in for Minecraft 26.1 (net.minecraft.world.level.material.EmptyFluid): the absence of fluid.
package net.minecraft.world.level.material;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.fluids.FluidType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class EmptyFluid extends Fluid {
    /**
     * This is a private FluidType built here, while NeoForge's empty fluid returns its shared
     * registered empty fluid type.
     */
    private static final FluidType TYPE = new FluidType(FluidType.Properties.create());

    @Override
    public FluidType getFluidType() {
        return TYPE;
    }

    @Override
    public Item getBucket() {
        return Items.AIR;
    }

    @Override
    public int getTickDelay(LevelReader level) {
        return 0;
    }

    @Override
    public boolean isSource(FluidState state) {
        return false;
    }

    @Override
    public int getAmount(FluidState state) {
        return 0;
    }

    @Override
    protected BlockState createLegacyBlock(FluidState state) {
        return Blocks.AIR.defaultBlockState();
    }

    @Override
    protected boolean isEmpty() {
        return true;
    }

    @Override
    public float getOwnHeight(FluidState state) {
        return 0.0F;
    }
}
