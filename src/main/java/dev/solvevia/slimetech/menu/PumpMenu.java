/*
 * Backs the pump screen with only the player's inventory and hotbar and five synced numbers: fluid
 * id, fluid amount, stored energy, status code and progress. The block-entity constructor passes
 * the pump's data and a level access at its position. The two-argument constructor passes a blank
 * zero-slot container and five-value data. The data count is checked before the inventory slots
 * are added.
 */
package dev.solvevia.slimetech.menu;

import dev.solvevia.slimetech.SlimeTech;
import dev.solvevia.slimetech.blockentity.PumpBlockEntity;
import dev.solvevia.slimetech.blockentity.SlimeTechFluidType;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;

public class PumpMenu extends SlimeTechMenu {
    public PumpMenu(int containerId, Inventory playerInventory) {
        this(containerId, playerInventory, emptyContainer(0), new SimpleContainerData(5), ContainerLevelAccess.NULL);
    }

    public PumpMenu(int containerId, Inventory playerInventory, PumpBlockEntity blockEntity) {
        this(containerId, playerInventory, blockEntity, blockEntity.getContainerData(), ContainerLevelAccess.create(blockEntity.getLevel(), blockEntity.getBlockPos()));
    }

    private PumpMenu(int containerId, Inventory playerInventory, Container container, ContainerData data, ContainerLevelAccess access) {
        super(SlimeTech.PUMP_MENU.get(), containerId, playerInventory, container, data, access, SlimeTech.PUMP.get());
        checkDataCount(data, 5);
        addPlayerInventory(playerInventory);
        addPlayerHotbar(playerInventory);
    }

    public String getFluidName() {
        // Turns the numeric fluid id at index 0 into a display name through SlimeTechFluidType,
        // rather than returning the raw number.
        return SlimeTechFluidType.name(getDataValue(0));
    }

    public int getFluidAmount() {
        return getDataValue(1);
    }

    public int getEnergyStored() {
        return getDataValue(2);
    }

    public int getStatusCode() {
        return getDataValue(3);
    }

    public int getProgress() {
        return getDataValue(4);
    }
}
