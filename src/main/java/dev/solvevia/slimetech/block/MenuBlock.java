/*
 * A block with a block entity made by a supplier passed to the constructor, which opens that
 * entity's menu when a player uses it with an empty hand. newBlockEntity forwards position and
 * state to the supplier, and useWithoutItem looks up the entity at the clicked position and opens
 * it on the server only if it is a MenuProvider.
 */
package dev.solvevia.slimetech.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class MenuBlock extends Block implements EntityBlock {
    private final BlockEntityType.BlockEntitySupplier<? extends BlockEntity> blockEntitySupplier;

    public MenuBlock(BlockBehaviour.Properties properties, BlockEntityType.BlockEntitySupplier<? extends BlockEntity> blockEntitySupplier) {
        super(properties);
        this.blockEntitySupplier = blockEntitySupplier;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return blockEntitySupplier.create(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof MenuProvider menuProvider) {
            player.openMenu(menuProvider);
        }
        // SUCCESS is returned on both sides, even when no menu opened, so every empty-hand use
        // counts as handled.
        return InteractionResult.SUCCESS;
    }
}
