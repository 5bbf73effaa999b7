/*
 * Backs the energy cell screen, which has no machine slots: the menu holds only the player's
 * inventory and hotbar, plus two synced numbers read as stored energy and capacity. The
 * block-entity constructor passes the cell's own data and a level access at its position. The
 * two-argument constructor uses an empty container and a fresh two-value data holder.
 */
package dev.solvevia.slimetech.menu;

import dev.solvevia.slimetech.SlimeTech;
import dev.solvevia.slimetech.blockentity.EnergyCellBlockEntity;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;

public class EnergyCellMenu extends SlimeTechMenu {
    public EnergyCellMenu(int containerId, Inventory playerInventory) {
        this(containerId, playerInventory, emptyContainer(0), new SimpleContainerData(2), ContainerLevelAccess.NULL);
    }

    public EnergyCellMenu(int containerId, Inventory playerInventory, EnergyCellBlockEntity blockEntity) {
        this(containerId, playerInventory, blockEntity, blockEntity.getContainerData(), ContainerLevelAccess.create(blockEntity.getLevel(), blockEntity.getBlockPos()));
    }

    /**
     * There is no checkContainerSize call here because no container slots are added.
     */
    private EnergyCellMenu(int containerId, Inventory playerInventory, Container container, ContainerData data, ContainerLevelAccess access) {
        super(SlimeTech.ENERGY_CELL_MENU.get(), containerId, playerInventory, container, data, access, SlimeTech.ENERGY_CELL.get());
        addPlayerInventory(playerInventory);
        addPlayerHotbar(playerInventory);
        checkDataCount(data, 2);
    }

    public int getEnergyStored() {
        return getDataValue(0);
    }

    public int getCapacity() {
        return getDataValue(1);
    }
}
