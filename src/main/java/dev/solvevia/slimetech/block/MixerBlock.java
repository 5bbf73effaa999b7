/*
 * Declares a machine block whose block entity is built through MenuBlock's constructor from
 * MixerBlockEntity::new. Its ticker runs MixerBlockEntity.serverTick on each tick, but only for
 * the mixer's registered block entity type.
 */
package dev.solvevia.slimetech.block;

import dev.solvevia.slimetech.SlimeTech;
import dev.solvevia.slimetech.blockentity.MixerBlockEntity;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class MixerBlock extends MenuBlock {
    public MixerBlock(BlockBehaviour.Properties properties) {
        super(properties, MixerBlockEntity::new);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            Level level,
            BlockState state,
            BlockEntityType<T> blockEntityType
    ) {
        // Any other type gets null, which means no ticker. The cast inside the lambda holds
        // because the type was matched against the registered mixer type first.
        return blockEntityType == SlimeTech.MIXER_BLOCK_ENTITY.get()
                ? (tickerLevel, pos, tickerState, blockEntity) ->
                        MixerBlockEntity.serverTick(tickerLevel, pos, tickerState, (MixerBlockEntity) blockEntity)
                : null;
    }
}
