/*
 * Backs the energy converter screen with only the player's inventory and hotbar and no machine
 * slots. Its synced data block takes its size and indices from constants on the block entity. The
 * block-entity constructor passes that entity's data and a level access at its position, while the
 * two-argument one sizes a blank data holder with the same count.
 */
package dev.solvevia.slimetech.menu;

import dev.solvevia.slimetech.SlimeTech;
import dev.solvevia.slimetech.blockentity.EnergyConverterBlockEntity;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;

public class EnergyConverterMenu extends SlimeTechMenu {
    public EnergyConverterMenu(int containerId, Inventory playerInventory) {
        this(containerId, playerInventory, emptyContainer(0), new SimpleContainerData(EnergyConverterBlockEntity.DATA_COUNT), ContainerLevelAccess.NULL);
    }

    public EnergyConverterMenu(int containerId, Inventory playerInventory, EnergyConverterBlockEntity blockEntity) {
        this(containerId, playerInventory, blockEntity, blockEntity.getContainerData(), ContainerLevelAccess.create(blockEntity.getLevel(), blockEntity.getBlockPos()));
    }

    private EnergyConverterMenu(int containerId, Inventory playerInventory, Container container, ContainerData data, ContainerLevelAccess access) {
        super(SlimeTech.ENERGY_CONVERTER_MENU.get(), containerId, playerInventory, container, data, access, SlimeTech.ENERGY_CONVERTER.get());
        addPlayerInventory(playerInventory);
        addPlayerHotbar(playerInventory);
        checkDataCount(data, EnergyConverterBlockEntity.DATA_COUNT);
    }

    /**
     * Reads through the block entity's index constants, so the menu and the entity share one
     * layout rather than repeating numbers.
     */
    public int getMode() {
        return getDataValue(EnergyConverterBlockEntity.DATA_MODE);
    }

    public int getEnergyStored() {
        return getDataValue(EnergyConverterBlockEntity.DATA_ENERGY);
    }
}
