/*
 * Grinder block that relies on MenuBlock to create its GrinderBlockEntity and only adds a ticker.
 * For the registered grinder entity type it returns a lambda that casts the entity and forwards to
 * GrinderBlockEntity.serverTick. For any other type it returns null, so nothing ticks.
 */
package dev.solvevia.slimetech.block;

import dev.solvevia.slimetech.SlimeTech;
import dev.solvevia.slimetech.blockentity.GrinderBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class GrinderBlock extends MenuBlock {

    public GrinderBlock(BlockBehaviour.Properties properties) {
        super(properties, GrinderBlockEntity::new);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        if (blockEntityType == SlimeTech.GRINDER_BLOCK_ENTITY.get()) {
            return (tickerLevel, pos, tickerState, blockEntity) -> GrinderBlockEntity.serverTick(
                tickerLevel,
                pos,
                tickerState,
                (GrinderBlockEntity) blockEntity
            );
        }
        return null;
    }
}
