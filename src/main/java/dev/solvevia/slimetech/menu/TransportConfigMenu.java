/*
 * Builds the direction configuration screen for transport blocks. It holds only the player
 * inventory and hotbar, plus two synced values: the flow facing and a bitmask of enabled
 * directions. The client form uses placeholder data and the item tube as its valid block. The
 * server form takes the block entity and the block the menu must stay attached to. Whenever the
 * container is a TransportConfigBlockEntity, button ids and the validity check are handed to it.
 */
package dev.solvevia.slimetech.menu;

import dev.solvevia.slimetech.SlimeTech;
import dev.solvevia.slimetech.blockentity.TransportConfigBlockEntity;

import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.level.block.Block;

public class TransportConfigMenu extends SlimeTechMenu {
    public TransportConfigMenu(int containerId, Inventory playerInventory) {
        this(containerId, playerInventory, emptyContainer(0),
                new SimpleContainerData(2), ContainerLevelAccess.NULL, SlimeTech.ITEM_TUBE.get());
    }

    public TransportConfigMenu(int containerId, Inventory playerInventory,
            TransportConfigBlockEntity blockEntity, Block validBlock) {
        this(containerId, playerInventory, blockEntity, blockEntity.getContainerData(),
                ContainerLevelAccess.create(blockEntity.getLevel(), blockEntity.getBlockPos()),
                validBlock);
    }

    private TransportConfigMenu(int containerId, Inventory playerInventory,
            Container container, ContainerData data, ContainerLevelAccess access,
            Block validBlock) {
        super(SlimeTech.TRANSPORT_CONFIG_MENU.get(), containerId, playerInventory,
                container, data, access, validBlock);
        checkDataCount(data, 2);
        addPlayerInventory(playerInventory);
        addPlayerHotbar(playerInventory);
    }

    public Direction getFlowDirection() {
        Direction[] dirs = Direction.values();
        // Values outside the six Direction entries fall back to NORTH, so out-of-range data never
        // indexes past the array.
        int val = getDataValue(TransportConfigBlockEntity.DATA_FACING);
        if (val < 0 || val >= dirs.length) {
            return Direction.NORTH;
        }
        return dirs[val];
    }

    public boolean isDirectionEnabled(Direction direction) {
        // Bit n stands for the Direction with ordinal n, so UP (ordinal 1) is enabled when the
        // mask has its 2 bit set.
        return (getDataValue(TransportConfigBlockEntity.DATA_ENABLED_MASK) & (1 << direction.ordinal())) != 0;
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        if (container instanceof TransportConfigBlockEntity transportBlockEntity) {
            return transportBlockEntity.handleMenuButton(id);
        }
        return false;
    }

    @Override
    public boolean stillValid(Player player) {
        // With a block entity present, its own check decides whether the menu stays open;
        // otherwise the superclass check applies.
        return container instanceof TransportConfigBlockEntity transportBlockEntity
                ? transportBlockEntity.stillValid(player)
                : super.stillValid(player);
    }
}
