/*
 * Shared base for transport blocks. Each keeps a flow FACING, six connection flags and water
 * captured through ConduitWaterState. Subclasses decide which neighbours count as transports or
 * endpoints, and connects() combines that with any side disabled in a TransportConfigBlockEntity.
 * All six flags are computed at placement and one side is recomputed on each neighbour shape
 * update. refreshNeighborTransports recomputes the transports next to a position after something
 * changes there. Empty-hand use opens the menu of the block entity when it is a MenuProvider.
 */
package dev.solvevia.slimetech.block;

import dev.solvevia.slimetech.blockentity.TransportConfigBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.phys.BlockHitResult;

public abstract class DirectionalTransportBlock extends Block implements EntityBlock, SimpleWaterloggedBlock {
    // The flow direction: transport pulls from behind FACING and pushes along it.
    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
    /**
     * Extra water details kept beside WATERLOGGED, with the level running from 0 to 8.
     * ConduitWaterState reads and writes them.
     */
    public static final BooleanProperty WATER_SOURCE = BooleanProperty.create("water_source");
    public static final IntegerProperty WATER_LEVEL = IntegerProperty.create("water_level", 0, 8);
    public static final BooleanProperty WATER_FALLING = BooleanProperty.create("water_falling");
    // Connection flags indexed by Direction.ordinal().
    public static final BooleanProperty[] CONNECTIONS = {
        BlockStateProperties.DOWN, BlockStateProperties.UP, BlockStateProperties.NORTH,
        BlockStateProperties.SOUTH, BlockStateProperties.WEST, BlockStateProperties.EAST
    };

    protected DirectionalTransportBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state has its water fields cleared and every side unconnected.
        BlockState state = ConduitWaterState.clear(this.defaultBlockState().setValue(FACING, Direction.NORTH));
        for (BooleanProperty connection : CONNECTIONS) {
            state = state.setValue(connection, false);
        }
        this.registerDefaultState(state);
    }

    /**
     * True when the neighbour is a transport block this one links to directly.
     */
    protected abstract boolean canConnectToTransport(BlockState neighborState);

    // faceTowardPipe is the step from this block to the neighbour; callers look the neighbour's node up on its opposite face.
    protected abstract boolean canConnectToEndpoint(LevelReader level, BlockPos neighborPos, Direction faceTowardPipe, BlockState neighborState);

    /**
     * Recomputes all six flags from the world. With only a matching transport to the east, only
     * EAST ends up true.
     */
    public BlockState computeConnections(LevelReader level, BlockPos pos, BlockState state) {
        for (Direction direction : Direction.values()) {
            state = state.setValue(CONNECTIONS[direction.ordinal()], connects(level, pos, direction));
        }
        return state;
    }

    /**
     * Recomputes only neighbours that are DirectionalTransportBlocks and writes only those whose
     * state changed. UPDATE_CLIENTS sends the change to clients without firing neighbour updates
     * from this call.
     */
    public void refreshNeighborTransports(Level level, BlockPos pos) {
        for (Direction direction : Direction.values()) {
            BlockPos neighborPos = pos.relative(direction);
            BlockState neighborState = level.getBlockState(neighborPos);
            if (neighborState.getBlock() instanceof DirectionalTransportBlock transportBlock) {
                BlockState refreshed = transportBlock.computeConnections(level, neighborPos, neighborState);
                if (!refreshed.equals(neighborState)) {
                    level.setBlock(neighborPos, refreshed, Block.UPDATE_CLIENTS);
                }
            }
        }
    }

    private boolean connects(LevelReader level, BlockPos pos, Direction direction) {
        // A side turned off in the config block entity never connects, whatever is next to it.
        // With no TransportConfigBlockEntity at pos, every side is checked.
        if (level.getBlockEntity(pos) instanceof TransportConfigBlockEntity transport && !transport.isDirectionEnabled(direction)) {
            return false;
        }
        BlockPos neighborPos = pos.relative(direction);
        BlockState neighborState = level.getBlockState(neighborPos);
        // Either kind of match is enough. The direction is passed as faceTowardPipe, as the
        // comment on canConnectToEndpoint describes.
        return canConnectToTransport(neighborState) || canConnectToEndpoint(level, neighborPos, direction, neighborState);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        // FACING follows the look direction, not its opposite, so flow runs away from the player
        // who places the block.
        BlockState state = this.defaultBlockState().setValue(FACING, context.getNearestLookingDirection());
        // Water already at the position is captured before the connections are computed.
        return computeConnections(level, pos, ConduitWaterState.withCapturedWater(state, level.getFluidState(pos)));
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
            Direction directionToNeighbour, BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
        if (state.getValue(WATERLOGGED)) {
            // A waterlogged block schedules a water tick so the water inside keeps spreading.
            ticks.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(level));
        }
        // Only the side the update came from is recomputed.
        return state.setValue(CONNECTIONS[directionToNeighbour.ordinal()], connects(level, pos, directionToNeighbour));
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        return ConduitWaterState.fluidStateFor(state);
    }

    @Override
    public boolean canPlaceLiquid(LivingEntity user, BlockGetter level, BlockPos pos, BlockState state, Fluid fluid) {
        // Only water is accepted, and only when the block is not already waterlogged.
        return !state.getValue(WATERLOGGED) && fluid.defaultFluidState().is(FluidTags.WATER);
    }

    @Override
    public boolean placeLiquid(LevelAccessor level, BlockPos pos, BlockState state, FluidState fluidState) {
        if (state.getValue(WATERLOGGED) || !fluidState.is(FluidTags.WATER)) {
            return false;
        }
        // UPDATE_ALL notifies neighbours and clients, and the scheduled tick lets the new water
        // flow.
        level.setBlock(pos, ConduitWaterState.withCapturedWater(state, fluidState), Block.UPDATE_ALL);
        level.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(level));
        return true;
    }

    @Override
    public ItemStack pickupBlock(LivingEntity user, LevelAccessor level, BlockPos pos, BlockState state) {
        // A bucket of water comes back only when the captured water was a source; flowing water
        // gives nothing and stays in place.
        if (!state.getValue(WATERLOGGED) || !state.getValue(WATER_SOURCE)) {
            return ItemStack.EMPTY;
        }
        // ConduitWaterState.clear resets the water fields.
        level.setBlock(pos, ConduitWaterState.clear(state), Block.UPDATE_ALL);
        return new ItemStack(Items.WATER_BUCKET);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // The menu opens only on the server and only when the block entity is a MenuProvider. The
        // client reports SUCCESS without checking.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof MenuProvider menuProvider) {
            player.openMenu(menuProvider);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, WATERLOGGED, WATER_SOURCE, WATER_LEVEL, WATER_FALLING);
        // The CONNECTIONS array goes in as varargs, adding all six side flags.
        builder.add(CONNECTIONS);
    }
}
