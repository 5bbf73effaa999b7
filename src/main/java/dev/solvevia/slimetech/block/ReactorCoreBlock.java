/*
 * Declares a machine block whose block entity is built through MenuBlock's constructor from
 * ReactorCoreBlockEntity::new. Its ticker forwards each tick to ReactorCoreBlockEntity.serverTick,
 * but only when the type is the reactor core's registered block entity type.
 */
package dev.solvevia.slimetech.block;

import dev.solvevia.slimetech.SlimeTech;
import dev.solvevia.slimetech.blockentity.ReactorCoreBlockEntity;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class ReactorCoreBlock extends MenuBlock {
    public ReactorCoreBlock(BlockBehaviour.Properties properties) {
        super(properties, ReactorCoreBlockEntity::new);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            Level level,
            BlockState state,
            BlockEntityType<T> blockEntityType
    ) {
        // A mismatched type returns null, so no ticker is installed. The prior identity check is
        // what lets the lambda cast to ReactorCoreBlockEntity.
        return blockEntityType == SlimeTech.REACTOR_CORE_BLOCK_ENTITY.get()
                ? (tickerLevel, pos, tickerState, blockEntity) ->
                        ReactorCoreBlockEntity.serverTick(tickerLevel, pos, tickerState, (ReactorCoreBlockEntity) blockEntity)
                : null;
    }
}
