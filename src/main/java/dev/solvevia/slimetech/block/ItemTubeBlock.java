/*
 * Item tube block that creates an ItemTubeBlockEntity for each position and ticks it only on the
 * server, and only when the requested type is the registered item tube type. Tubes connect to any
 * ItemTubeBlock neighbour and to any neighbour whose block entity implements Container, the
 * vanilla inventory interface.
 */
package dev.solvevia.slimetech.block;

import dev.solvevia.slimetech.SlimeTech;
import dev.solvevia.slimetech.blockentity.ItemTubeBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class ItemTubeBlock extends DirectionalTransportBlock {

    public ItemTubeBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ItemTubeBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
        Level level,
        BlockState state,
        BlockEntityType<T> blockEntityType
    ) {
        // Client levels and other entity types get null, so tube logic runs only on the server.
        if (!level.isClientSide() && blockEntityType == SlimeTech.ITEM_TUBE_BLOCK_ENTITY.get()) {
            return (tickerLevel, pos, tickerState, blockEntity) -> ItemTubeBlockEntity.serverTick(
                tickerLevel,
                pos,
                tickerState,
                (ItemTubeBlockEntity) blockEntity
            );
        }

        return null;
    }

    @Override
    protected boolean canConnectToTransport(BlockState neighborState) {
        // Any ItemTubeBlock counts, whatever its state.
        return neighborState.getBlock() instanceof ItemTubeBlock;
    }

    @Override
    protected boolean canConnectToEndpoint(LevelReader level, BlockPos neighborPos, Direction faceTowardPipe, BlockState neighborState) {
        // The direction and neighbour state are ignored, so a Container connects on every side; a
        // neighbour with no block entity fails the instanceof test, so there is no connection.
        return level.getBlockEntity(neighborPos) instanceof Container;
    }
}
