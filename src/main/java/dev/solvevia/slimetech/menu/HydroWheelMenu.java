/*
 * Backs the hydro wheel screen, which has no machine slots: it holds only the player's inventory
 * and hotbar, plus two synced numbers read as stored energy and generation rate. The block-entity
 * constructor hands over the wheel's data and a level access at its position. The two-argument
 * constructor uses a blank zero-slot container and a two-value data holder.
 */
package dev.solvevia.slimetech.menu;

import dev.solvevia.slimetech.SlimeTech;
import dev.solvevia.slimetech.blockentity.HydroWheelBlockEntity;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;

public class HydroWheelMenu extends SlimeTechMenu {
    public HydroWheelMenu(int containerId, Inventory playerInventory) {
        this(containerId, playerInventory, emptyContainer(0), new SimpleContainerData(2), ContainerLevelAccess.NULL);
    }

    public HydroWheelMenu(int containerId, Inventory playerInventory, HydroWheelBlockEntity blockEntity) {
        this(containerId, playerInventory, blockEntity, blockEntity.getContainerData(), ContainerLevelAccess.create(blockEntity.getLevel(), blockEntity.getBlockPos()));
    }

    private HydroWheelMenu(int containerId, Inventory playerInventory, Container container, ContainerData data, ContainerLevelAccess access) {
        super(SlimeTech.HYDRO_WHEEL_MENU.get(), containerId, playerInventory, container, data, access, SlimeTech.HYDRO_WHEEL.get());
        addPlayerInventory(playerInventory);
        addPlayerHotbar(playerInventory);
        checkDataCount(data, 2);
    }

    public int getEnergyStored() {
        return getDataValue(0);
    }

    /**
     * Returns the rate exactly as the block entity's data reports it, with no scaling.
     */
    public int getGenerationRate() {
        return getDataValue(1);
    }
}
