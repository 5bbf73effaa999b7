/*
 * The bouncer grinder is a MenuBlock whose factory builds BouncerGrinderBlockEntity, and it adds a
 * ticker that runs BouncerGrinderBlockEntity.serverTick only on the server.
 */
package dev.solvevia.slimetech.block;

import dev.solvevia.slimetech.SlimeTech;
import dev.solvevia.slimetech.blockentity.BouncerGrinderBlockEntity;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class BouncerGrinderBlock extends MenuBlock {

    public BouncerGrinderBlock(BlockBehaviour.Properties properties) {
        super(properties, BouncerGrinderBlockEntity::new);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // The type check protects the cast below. The client, or any other type, gets null and no
        // ticker.
        if (!level.isClientSide() && blockEntityType == SlimeTech.BOUNCER_GRINDER_BLOCK_ENTITY.get()) {
            return (tickerLevel, pos, tickerState, blockEntity) -> BouncerGrinderBlockEntity.serverTick(
                tickerLevel,
                pos,
                tickerState,
                (BouncerGrinderBlockEntity) blockEntity
            );
        }
        return null;
    }
}
