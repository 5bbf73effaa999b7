/*
 * Backs the reactor core screen: one output slot at container index 0, the player's inventory and
 * hotbar, and seven synced numbers. These are read as coolant, fuel, waste, stored energy, heat,
 * progress and a status code. The block-entity constructor wires in the core's inventory, its data
 * and a level access at its position, while the two-argument one uses a blank one-slot container
 * and seven-value data.
 */
package dev.solvevia.slimetech.menu;

import dev.solvevia.slimetech.SlimeTech;
import dev.solvevia.slimetech.blockentity.ReactorCoreBlockEntity;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;

public class ReactorCoreMenu extends SlimeTechMenu {
    public ReactorCoreMenu(int containerId, Inventory playerInventory) {
        this(containerId, playerInventory, emptyContainer(1), new SimpleContainerData(7), ContainerLevelAccess.NULL);
    }

    public ReactorCoreMenu(int containerId, Inventory playerInventory, ReactorCoreBlockEntity blockEntity) {
        this(containerId, playerInventory, blockEntity, blockEntity.getContainerData(), ContainerLevelAccess.create(blockEntity.getLevel(), blockEntity.getBlockPos()));
    }

    private ReactorCoreMenu(int containerId, Inventory playerInventory, Container container, ContainerData data, ContainerLevelAccess access) {
        super(SlimeTech.REACTOR_CORE_MENU.get(), containerId, playerInventory, container, data, access, SlimeTech.REACTOR_CORE.get());
        checkContainerSize(container, 1);
        // The core's single slot is added as an output slot, and it is the only machine slot this
        // menu has.
        addOutputSlot(container, 0, 112, 40);
        addPlayerInventory(playerInventory);
        addPlayerHotbar(playerInventory);
        checkDataCount(data, 7);
    }

    public int getCoolantAmount() {
        return getDataValue(0);
    }

    public int getFuelAmount() {
        return getDataValue(1);
    }

    public int getWasteAmount() {
        return getDataValue(2);
    }

    public int getEnergyStored() {
        return getDataValue(3);
    }

    public int getHeat() {
        return getDataValue(4);
    }

    public int getProgress() {
        return getDataValue(5);
    }

    public int getStatusCode() {
        // Returns the raw code; this menu defines no labels for its values.
        return getDataValue(6);
    }
}
