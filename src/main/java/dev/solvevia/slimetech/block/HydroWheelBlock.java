/*
 * Water wheel machine block that can hold water in its own state. WATERLOGGED, WATER_SOURCE and
 * WATER_LEVEL record water captured at placement or through placeLiquid; getFluidState rebuilds a
 * water FluidState from them, and pickupBlock empties them. On the server, onPlace, updateShape,
 * placeLiquid and pickupBlock each ask the HydroWheelBlockEntity for a flow refresh when water,
 * facing or neighbours may have changed, and a server-only ticker drives that entity. Outline,
 * collision and occlusion shapes are kept apart, so the wheel outlines as a cross but is solid
 * only on top.
 */
package dev.solvevia.slimetech.block;

import dev.solvevia.slimetech.SlimeTech;
import dev.solvevia.slimetech.blockentity.HydroWheelBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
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
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class HydroWheelBlock extends MenuBlock implements SimpleWaterloggedBlock {
    // Source flag and level of the captured water, used to rebuild it in getFluidState.
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
    public static final BooleanProperty WATER_SOURCE = BooleanProperty.create("water_source");
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * Set to 0 in the constructor and at placement, and left out of onPlace's change test, so a
     * change to PHASE alone triggers no flow refresh.
     */
    public static final IntegerProperty PHASE = IntegerProperty.create("phase", 0, 3);
    /**
     * The range 0 to 8 covers the water amounts 1 to 8 plus 0, which a wheel without water stores
     * by default, after pickup, or when placed outside water.
     */
    public static final IntegerProperty WATER_LEVEL = IntegerProperty.create("water_level", 0, 8);

    /**
     * Seen from above, the outline is a cross of two 12-by-12-pixel panels, each 4 pixels thick,
     * spanning y 2 to 14; Block.box takes sixteenths of a block.
     */
    private static final VoxelShape SHAPE = Shapes.or(
        Block.box(2.0D, 2.0D, 6.0D, 14.0D, 14.0D, 10.0D),
        Block.box(6.0D, 2.0D, 2.0D, 10.0D, 14.0D, 14.0D)
    );

    /**
     * Only a 4-pixel plate at the top, x and z 2 to 14, so entities collide with the top of the
     * wheel but not with the panels below it.
     */
    private static final VoxelShape COLLISION_SHAPE = Block.box(2.0D, 12.0D, 2.0D, 14.0D, 16.0D, 14.0D);

    public HydroWheelBlock(BlockBehaviour.Properties properties) {
        super(properties, HydroWheelBlockEntity::new);

        // Every property set here must be declared in createBlockStateDefinition, or setValue
        // throws.
        this.registerDefaultState(this.defaultBlockState()
            .setValue(WATERLOGGED, false)
            .setValue(WATER_SOURCE, false)
            .setValue(WATER_LEVEL, 0)
            .setValue(PHASE, 0)
            .setValue(FACING, Direction.NORTH))
        ;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Reads the fluid already at the clicked position, so placing the wheel into water
        // captures that water.
        FluidState fluidState = context.getLevel().getFluidState(context.getClickedPos());
        // FACING is the opposite of the player's horizontal direction: a player looking north
        // places a wheel facing south, toward the player.
        return this.defaultBlockState()
            .setValue(WATERLOGGED, fluidState.is(FluidTags.WATER))
            .setValue(WATER_SOURCE, fluidState.isSource())
            .setValue(
                WATER_LEVEL,
                fluidState.is(FluidTags.WATER) ? fluidState.getAmount() : 0
            )
            .setValue(PHASE, 0)
            .setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected void onPlace(
        BlockState state,
        Level level,
        BlockPos pos,
        BlockState oldState,
        boolean movedByPiston
    ) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // A wheel placed into water schedules a water tick so the fluid keeps flowing.
        if (!oldState.is(state.getBlock()) && !level.isClientSide() && state.getValue(WATERLOGGED)) {
            level.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(level));
        }

        // The block test must come first: when the old state belongs to another block, reading
        // FACING or the water properties from it would throw for a missing property, and the
        // short-circuit prevents that.
        boolean relevantStateChanged = !oldState.is(state.getBlock())
            || oldState.getValue(FACING) != state.getValue(FACING)
            || oldState.getValue(WATERLOGGED) != state.getValue(WATERLOGGED)
            || oldState.getValue(WATER_SOURCE) != state.getValue(WATER_SOURCE)
            || oldState.getValue(WATER_LEVEL) != state.getValue(WATER_LEVEL);

        if (!level.isClientSide()
            && relevantStateChanged
            && level.getBlockEntity(pos) instanceof HydroWheelBlockEntity hydroWheel
        ) {
            // Runs only when facing or stored water changed or the block is new, so repeated
            // placements of an identical state do not refresh.
            hydroWheel.requestFlowRefresh();
        }
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // Client levels and other entity types get null.
        if (!level.isClientSide() && blockEntityType == SlimeTech.HYDRO_WHEEL_BLOCK_ENTITY.get()) {
            return (tickerLevel, pos, tickerState, blockEntity) -> HydroWheelBlockEntity.serverTick(
                tickerLevel,
                pos,
                tickerState,
                (HydroWheelBlockEntity) blockEntity
            );
        }
        return null;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return COLLISION_SHAPE;
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        // Only FACING rotates; the stored water and PHASE carry over unchanged.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    protected BlockState mirror(BlockState state, Mirror mirror) {
        // A mirror is turned into the rotation it implies for the current facing and applied
        // through rotate.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    @Override
    protected BlockState updateShape(
        BlockState state,
        LevelReader level,
        ScheduledTickAccess ticks,
        BlockPos pos,
        Direction directionToNeighbour,
        BlockPos neighbourPos,
        BlockState neighbourState,
        RandomSource random
    ) {
        // Keep the stored water ticking like vanilla waterlogged blocks.
        if (state.getValue(WATERLOGGED) && level instanceof Level worldLevel && !worldLevel.isClientSide()) {
            ticks.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(level));
        }

        // Any neighbour change may alter the flow driving the wheel.
        if (level instanceof Level worldLevel
            && !worldLevel.isClientSide()
            && worldLevel.getBlockEntity(pos) instanceof HydroWheelBlockEntity hydroWheel
        ) {
            hydroWheel.requestFlowRefresh();
        }

        return super.updateShape(
            state,
            level,
            ticks,
            pos,
            directionToNeighbour,
            neighbourPos,
            neighbourState,
            random
        );
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        if (!state.getValue(WATERLOGGED)) {
            // A dry wheel falls back to the parent's fluid state.
            return super.getFluidState(state);
        }

        boolean storedSource = state.getValue(WATER_SOURCE);
        // Flowing water is rebuilt with a level clamped to 1..8 and never falling.
        int storedLevel = state.getValue(WATER_LEVEL);

        if (storedSource) {
            return Fluids.WATER.getSource(false);
        }

        // A stored level of 0 gives amount 1, and level 5 stays 5; a source ignores the stored
        // level entirely.
        int flowingAmount = Math.max(1, Math.min(FluidState.AMOUNT_FULL, storedLevel));

        return Fluids.WATER.getFlowing(flowingAmount, false);
    }

    @Override
    protected VoxelShape getOcclusionShape(BlockState state, BlockGetter level, BlockPos pos) {
        // Empty occlusion lets neighbouring faces render behind the open wheel.
        return Shapes.empty();
    }

    @Override
    protected VoxelShape getBlockSupportShape(BlockState state, BlockGetter level, BlockPos pos) {
        // Support is judged from the top plate, the same shape as collision.
        return COLLISION_SHAPE;
    }

    @Override
    protected VoxelShape getInteractionShape(BlockState state, BlockGetter level, BlockPos pos) {
        return SHAPE;
    }

    protected boolean useShapeForLightOcclusion(BlockState state) {
        // Returning false keeps the outline shape out of light occlusion.
        return false;
    }

    @Override
    public boolean canPlaceLiquid(LivingEntity user, BlockGetter level, BlockPos pos, BlockState state, Fluid fluid) {
        // Only an empty wheel accepts liquid, and only water-tagged fluid; a second bucket into a
        // waterlogged wheel is refused.
        return !state.getValue(WATERLOGGED) && fluid.defaultFluidState().is(FluidTags.WATER);
    }

    @Override
    public boolean placeLiquid(LevelAccessor level, BlockPos pos, BlockState state, FluidState fluidState) {
        if (!state.getValue(WATERLOGGED) && fluidState.is(FluidTags.WATER)) {
            // On the client this still returns true without changing the block; the state is
            // written only on the server.
            if (!level.isClientSide()) {
                // A source stores the flag true and amount 8; flowing water of amount 3 stores
                // level 3 with the flag false.
                level.setBlock(
                    pos,
                    state.setValue(WATERLOGGED, true)
                        .setValue(WATER_SOURCE, fluidState.isSource())
                        .setValue(WATER_LEVEL, fluidState.getAmount()),
                    Block.UPDATE_ALL
                );

                // Schedules the water tick after the state is written, as onPlace does for a wheel
                // placed into water.
                level.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(level));
                if (level.getBlockEntity(pos) instanceof HydroWheelBlockEntity hydroWheel) {
                    hydroWheel.requestFlowRefresh();
                }
            }

            return true;
        }

        return false;
    }

    @Override
    public ItemStack pickupBlock(LivingEntity user, LevelAccessor level, BlockPos pos, BlockState state) {
        // Only source water can be bucketed; a wheel holding flowing water returns an empty stack
        // and keeps its state.
        if (state.getValue(WATERLOGGED) && state.getValue(WATER_SOURCE)) {
            level.setBlock(
                pos,
                state.setValue(WATERLOGGED, false)
                    .setValue(WATER_SOURCE, false)
                    .setValue(WATER_LEVEL, 0),
                Block.UPDATE_ALL
            );
            if (!level.isClientSide()
                && level.getBlockEntity(pos) instanceof HydroWheelBlockEntity hydroWheel
            ) {
                hydroWheel.requestFlowRefresh();
            }
            return new ItemStack(Items.WATER_BUCKET);
        }

        return ItemStack.EMPTY;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Calling super first keeps whatever MenuBlock declares; the five properties added here
        // back the default state set in the constructor.
        super.createBlockStateDefinition(builder);
        builder.add(WATERLOGGED, WATER_SOURCE, WATER_LEVEL, PHASE, FACING);
    }
}
