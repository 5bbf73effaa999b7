/*
 * A tube block that extends ItemTubeBlock but overrides newBlockEntity and getTicker, so it
 * creates a StickyTubeBlockEntity and ticks it on the server only through
 * StickyTubeBlockEntity.serverTick.
 */
package dev.solvevia.slimetech.block;

import dev.solvevia.slimetech.SlimeTech;
import dev.solvevia.slimetech.blockentity.StickyTubeBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class StickyTubeBlock extends ItemTubeBlock {

    public StickyTubeBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new StickyTubeBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // The entity type must match the registered sticky tube type before the lambda casts to
        // StickyTubeBlockEntity; client levels and other types get null, so nothing ticks there.
        if (!level.isClientSide() && blockEntityType == SlimeTech.STICKY_TUBE_BLOCK_ENTITY.get()) {
            return (tickerLevel, pos, tickerState, blockEntity) -> StickyTubeBlockEntity.serverTick(
                tickerLevel,
                pos,
                tickerState,
                (StickyTubeBlockEntity) blockEntity
            );
        }
        return null;
    }
}
