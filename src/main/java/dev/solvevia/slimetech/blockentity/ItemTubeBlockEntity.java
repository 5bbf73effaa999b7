/*
 * Gives the item tube a config menu and a server tick that hands routing to ItemTubeRouting with a
 * filter that accepts every stack, so any item limits come from the endpoints rather than from the
 * tube itself.
 */
package dev.solvevia.slimetech.blockentity;

import dev.solvevia.slimetech.SlimeTech;
import dev.solvevia.slimetech.menu.TransportConfigMenu;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ItemTubeBlockEntity extends TransportConfigBlockEntity {
    private static final Predicate<ItemStack> ALLOW_ALL = stack -> true;

    public ItemTubeBlockEntity(BlockPos pos, BlockState state) {
        super(SlimeTech.ITEM_TUBE_BLOCK_ENTITY.get(), pos, state, 0, 2, "block.slime_tech.item_tube");
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new TransportConfigMenu(containerId, playerInventory, this, SlimeTech.ITEM_TUBE.get());
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, ItemTubeBlockEntity blockEntity) {
        // The block entity argument is not used here; the routing looks up the block entity at pos
        // again.
        ItemTubeRouting.tickTube(level, pos, state, ALLOW_ALL);
    }
}
