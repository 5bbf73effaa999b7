/*
 * The destructor is a MenuBlock whose FACING can point any of the six ways. It is chosen at
 * placement, and the block keeps a server-only ticker that runs DestructorBlockEntity.serverTick.
 */
package dev.solvevia.slimetech.block;

import dev.solvevia.slimetech.SlimeTech;
import dev.solvevia.slimetech.blockentity.DestructorBlockEntity;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class DestructorBlock extends MenuBlock {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;

    public DestructorBlock(BlockBehaviour.Properties properties) {
        super(properties, DestructorBlockEntity::new);
        // NORTH is only the registered default; placement always overrides it.
        this.registerDefaultState(this.defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The opposite of the look direction makes the block face back toward the player. A player
        // looking down places it facing UP, and one looking east places it facing WEST.
        return this.defaultBlockState().setValue(FACING, context.getNearestLookingDirection().getOpposite());
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // Ticking happens only on the server and only for the destructor's type, which keeps the
        // cast valid.
        if (!level.isClientSide() && blockEntityType == SlimeTech.DESTRUCTOR_BLOCK_ENTITY.get()) {
            return (tickerLevel, pos, tickerState, blockEntity) -> DestructorBlockEntity.serverTick(
                tickerLevel,
                pos,
                tickerState,
                (DestructorBlockEntity) blockEntity
            );
        }
        return null;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING has to be added here, or the setValue calls in the constructor and in placement
        // would fail.
        builder.add(FACING);
    }
}
