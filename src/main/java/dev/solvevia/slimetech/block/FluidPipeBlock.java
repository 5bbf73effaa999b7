/*
 * Fluid pipe block whose hotSafe flag is fixed at construction and picks both the block entity it
 * creates and the block entity type its ticker accepts. That keeps a pipe and its entity in
 * agreement on whether they are reinforced. Pipe-to-pipe links accept any FluidPipeBlock
 * neighbour. Links to other blocks go through a three-step test that ends by admitting only source
 * fluids whose type the hot rules allow. Ticking runs only on the server.
 */
package dev.solvevia.slimetech.block;

import dev.solvevia.slimetech.SlimeTech;
import dev.solvevia.slimetech.blockentity.CastingMoldBlockEntity;
import dev.solvevia.slimetech.blockentity.FluidPipeBlockEntity;
import dev.solvevia.slimetech.blockentity.FluidTankBlockEntity;
import dev.solvevia.slimetech.blockentity.GeneratorBlockEntity;
import dev.solvevia.slimetech.blockentity.MixerBlockEntity;
import dev.solvevia.slimetech.blockentity.PumpBlockEntity;
import dev.solvevia.slimetech.blockentity.ReactorCoreBlockEntity;
import dev.solvevia.slimetech.blockentity.SlimeTechFluidType;
import dev.solvevia.slimetech.blockentity.SlimeTechTransferLogic;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class FluidPipeBlock extends DirectionalTransportBlock {

    /**
     * Shared by every placed pipe of this block instance; it also limits which hot source fluids
     * count as endpoints.
     */
    private final boolean hotSafe;

    public FluidPipeBlock(BlockBehaviour.Properties properties, boolean hotSafe) {
        super(properties);
        this.hotSafe = hotSafe;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new FluidPipeBlockEntity(pos, state, hotSafe);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // The type is chosen from the same flag that newBlockEntity passes on, so only the entity
        // type matching this block gets a ticker, and any other type gets null.
        BlockEntityType<?> expectedType = hotSafe
            ? SlimeTech.REINFORCED_FLUID_PIPE_BLOCK_ENTITY.get()
            : SlimeTech.BASIC_FLUID_PIPE_BLOCK_ENTITY.get();
        if (!level.isClientSide() && blockEntityType == expectedType) {
            return (tickerLevel, pos, tickerState, blockEntity) -> FluidPipeBlockEntity.serverTick(
                tickerLevel,
                pos,
                tickerState,
                (FluidPipeBlockEntity) blockEntity
            );
        }
        return null;
    }

    @Override
    protected boolean canConnectToTransport(BlockState neighborState) {
        // Ignores hotSafe, so basic and reinforced pipes join each other.
        return neighborState.getBlock() instanceof FluidPipeBlock;
    }

    @Override
    protected boolean canConnectToEndpoint(LevelReader level, BlockPos neighborPos, Direction faceTowardPipe, BlockState neighborState) {
        BlockEntity blockEntity = level.getBlockEntity(neighborPos);
        // Checked first: these machine entities connect on every side, without consulting the
        // neighbour's fluid or fluid node.
        if (blockEntity instanceof FluidTankBlockEntity
            || blockEntity instanceof GeneratorBlockEntity
            || blockEntity instanceof MixerBlockEntity
            || blockEntity instanceof ReactorCoreBlockEntity
            || blockEntity instanceof CastingMoldBlockEntity
            || blockEntity instanceof PumpBlockEntity) {
            return true;
        }

        // Any block exposing a fluid node on the side facing the pipe can connect.
        if (level instanceof Level worldLevel
            && SlimeTechTransferLogic.getFluidNode(worldLevel, neighborPos, faceTowardPipe.getOpposite()) != null) {
            return true;
        }

        // Only known fluid sources connect; hot fluids only into hot-safe pipes.
        FluidState fluidState = level.getFluidState(neighborPos);
        // An empty fluid state never connects, and neither does flowing fluid.
        if (fluidState.isEmpty() || !fluidState.isSource()) {
            return false;
        }

        int fluidType = SlimeTechFluidType.fromFluid(fluidState.getType());
        // A source whose type maps to EMPTY fails. A hot source connects to a hotSafe pipe but not
        // to a basic one, because a true hotSafe short-circuits the isHot check.
        return fluidType != SlimeTechFluidType.EMPTY && (hotSafe || !SlimeTechFluidType.isHot(fluidType));
    }
}
