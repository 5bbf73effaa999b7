/*
 * A menu block whose entity is a SolarPanelBlockEntity and which ticks on the server only.
 * getTicker returns a lambda that casts the generic entity and forwards each tick to
 * SolarPanelBlockEntity.serverTick.
 */
package dev.solvevia.slimetech.block;

import dev.solvevia.slimetech.SlimeTech;
import dev.solvevia.slimetech.blockentity.SolarPanelBlockEntity;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class SolarPanelBlock extends MenuBlock {

    public SolarPanelBlock(BlockBehaviour.Properties properties) {
        super(properties, SolarPanelBlockEntity::new);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // The type check guards the cast in the lambda; on the client, or for any other entity
        // type, null means no ticker is run.
        if (!level.isClientSide() && blockEntityType == SlimeTech.SOLAR_PANEL_BLOCK_ENTITY.get()) {
            return (tickerLevel, pos, tickerState, blockEntity) -> SolarPanelBlockEntity.serverTick(
                tickerLevel,
                pos,
                tickerState,
                (SolarPanelBlockEntity) blockEntity
            );
        }
        return null;
    }
}
