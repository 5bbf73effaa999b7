/*
 * Wire block that creates a GelWireBlockEntity for each position and ticks it only on the server,
 * and only when the requested type is the registered gel wire entity type. Connections follow two
 * narrow rules: a wire links to any other GelWireBlock, and otherwise only to a neighbour whose
 * block entity implements SlimeTechEnergyNode.
 */
package dev.solvevia.slimetech.block;

import dev.solvevia.slimetech.SlimeTech;
import dev.solvevia.slimetech.blockentity.GelWireBlockEntity;
import dev.solvevia.slimetech.blockentity.SlimeTechEnergyNode;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class GelWireBlock extends DirectionalTransportBlock {

    public GelWireBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new GelWireBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
        Level level,
        BlockState state,
        BlockEntityType<T> blockEntityType
    ) {
        // Client levels and other entity types get null, so wire logic runs only on the server.
        if (!level.isClientSide() && blockEntityType == SlimeTech.GEL_WIRE_BLOCK_ENTITY.get()) {
            return (tickerLevel, pos, tickerState, blockEntity) -> GelWireBlockEntity.serverTick(
                tickerLevel,
                pos,
                tickerState,
                (GelWireBlockEntity) blockEntity
            );
        }

        return null;
    }

    @Override
    protected boolean canConnectToTransport(BlockState neighborState) {
        // Any GelWireBlock counts, whatever its state.
        return neighborState.getBlock() instanceof GelWireBlock;
    }

    @Override
    protected boolean canConnectToEndpoint(
        LevelReader level,
        BlockPos neighborPos,
        Direction faceTowardWire,
        BlockState neighborState
    ) {
        // Only Slime Tech energy nodes get a connector.
        return level.getBlockEntity(neighborPos) instanceof SlimeTechEnergyNode;
    }
}
