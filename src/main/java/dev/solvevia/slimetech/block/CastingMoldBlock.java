/*
 * A casting mold block. FILLED and READY are block state flags that start false, and a
 * CastingMoldBlockEntity does the work, ticked only on the server. Using a condensed slime bucket
 * on it asks the block entity to take the bucket. Using it with an empty hand takes any ready
 * output into the player's inventory.
 */
package dev.solvevia.slimetech.block;

import dev.solvevia.slimetech.SlimeTech;
import dev.solvevia.slimetech.blockentity.CastingMoldBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

public class CastingMoldBlock extends Block implements EntityBlock {
    public static final BooleanProperty FILLED = BooleanProperty.create("filled");
    public static final BooleanProperty READY = BooleanProperty.create("ready");

    public CastingMoldBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Both flags start false. This class declares them but never changes them.
        this.registerDefaultState(this.defaultBlockState().setValue(FILLED, false).setValue(READY, false));
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CastingMoldBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // The ticker exists only on the server and only for the mold's own type, so the cast is
        // always valid.
        if (!level.isClientSide() && blockEntityType == SlimeTech.CASTING_MOLD_BLOCK_ENTITY.get()) {
            return (tickerLevel, pos, tickerState, blockEntity) -> CastingMoldBlockEntity.serverTick(
                tickerLevel,
                pos,
                tickerState,
                (CastingMoldBlockEntity) blockEntity
            );
        }
        return null;
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        // Any other item returns TRY_WITH_EMPTY_HAND, so the game goes on to useWithoutItem and an
        // empty-hand use still collects output.
        if (!stack.is(SlimeTech.CONDENSED_SLIME_BUCKET.get())) {
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        }
        // Only the server asks the block entity. It answers FAIL when tryInsertBucket refuses the
        // bucket.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof CastingMoldBlockEntity mold) {
            return mold.tryInsertBucket(level, pos, player, hand) ? InteractionResult.SUCCESS : InteractionResult.FAIL;
        }
        // The client, and a server position with no mold entity, report SUCCESS without checking.
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof CastingMoldBlockEntity mold) {
            ItemStack ingot = mold.removeReadyOutput();
            // With nothing ready, PASS lets the interaction continue to other handlers.
            if (ingot.isEmpty()) {
                return InteractionResult.PASS;
            }
            // placeItemBackInInventory drops into the world whatever does not fit in the
            // inventory, so the ingot is not lost.
            player.getInventory().placeItemBackInInventory(ingot);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FILLED, READY);
    }
}
