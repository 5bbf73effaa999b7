/*
 * Generator block that relies on MenuBlock to create its GeneratorBlockEntity and only adds a
 * ticker. For the registered generator entity type it returns a lambda that casts the entity and
 * forwards to GeneratorBlockEntity.serverTick. For any other type it returns null, so nothing
 * ticks.
 */
package dev.solvevia.slimetech.block;

import dev.solvevia.slimetech.SlimeTech;
import dev.solvevia.slimetech.blockentity.GeneratorBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class GeneratorBlock extends MenuBlock {

    public GeneratorBlock(BlockBehaviour.Properties properties) {
        super(properties, GeneratorBlockEntity::new);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        if (blockEntityType == SlimeTech.GENERATOR_BLOCK_ENTITY.get()) {
            return (tickerLevel, pos, tickerState, blockEntity) -> GeneratorBlockEntity.serverTick(
                tickerLevel,
                pos,
                tickerState,
                (GeneratorBlockEntity) blockEntity
            );
        }
        return null;
    }
}
