/*
 * Declares a machine block whose block entity is built through MenuBlock's constructor from
 * PumpBlockEntity::new. Its ticker runs PumpBlockEntity.serverTick on each tick, but only for the
 * pump's registered block entity type.
 */
package dev.solvevia.slimetech.block;

import dev.solvevia.slimetech.SlimeTech;
import dev.solvevia.slimetech.blockentity.PumpBlockEntity;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class PumpBlock extends MenuBlock {
    public PumpBlock(BlockBehaviour.Properties properties) {
        super(properties, PumpBlockEntity::new);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            Level level,
            BlockState state,
            BlockEntityType<T> blockEntityType
    ) {
        // Any other type gets null, meaning no ticker. The identity check against the registered
        // type is what makes the cast to PumpBlockEntity hold.
        return blockEntityType == SlimeTech.PUMP_BLOCK_ENTITY.get()
                ? (tickerLevel, pos, tickerState, blockEntity) ->
                        PumpBlockEntity.serverTick(tickerLevel, pos, tickerState, (PumpBlockEntity) blockEntity)
                : null;
    }
}
