/*
 * Tank block that relies on MenuBlock to create its FluidTankBlockEntity and only adds a ticker.
 * When the level asks for the registered fluid tank entity type, it returns a lambda that casts
 * the entity and forwards to FluidTankBlockEntity.serverTick. For any other type it returns null,
 * so nothing ticks.
 */
package dev.solvevia.slimetech.block;

import dev.solvevia.slimetech.SlimeTech;
import dev.solvevia.slimetech.blockentity.FluidTankBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class FluidTankBlock extends MenuBlock {

    public FluidTankBlock(BlockBehaviour.Properties properties) {
        super(properties, FluidTankBlockEntity::new);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        if (blockEntityType == SlimeTech.FLUID_TANK_BLOCK_ENTITY.get()) {
            return (tickerLevel, pos, tickerState, blockEntity) -> FluidTankBlockEntity.serverTick(
                tickerLevel,
                pos,
                tickerState,
                (FluidTankBlockEntity) blockEntity
            );
        }
        return null;
    }
}
