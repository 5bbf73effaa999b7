/*
 * Backs the generator screen: one input slot at container index 0, one output slot at index 1, and
 * the player's inventory and hotbar. Its synced values are read as water amount, stored energy and
 * drain mode. The two-argument constructor uses a blank two-slot container, while the block-entity
 * one passes the entity's inventory, its data and a level access at its position.
 */
package dev.solvevia.slimetech.menu;

import dev.solvevia.slimetech.SlimeTech;
import dev.solvevia.slimetech.blockentity.GeneratorBlockEntity;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;

public class GeneratorMenu extends SlimeTechMenu {
    public GeneratorMenu(int containerId, Inventory playerInventory) {
        this(containerId, playerInventory, emptyContainer(2), new SimpleContainerData(4), ContainerLevelAccess.NULL);
    }

    public GeneratorMenu(int containerId, Inventory playerInventory, GeneratorBlockEntity blockEntity) {
        this(containerId, playerInventory, blockEntity, blockEntity.getContainerData(), ContainerLevelAccess.create(blockEntity.getLevel(), blockEntity.getBlockPos()));
    }

    private GeneratorMenu(int containerId, Inventory playerInventory, Container container, ContainerData data, ContainerLevelAccess access) {
        super(SlimeTech.GENERATOR_MENU.get(), containerId, playerInventory, container, data, access, SlimeTech.GENERATOR.get());
        // Rejects a container with fewer than two slots before any slot refers to index 1.
        checkContainerSize(container, 2);
        addSlot(new Slot(container, 0, 44, 34));
        addOutputSlot(container, 1, 110, 34);
        addPlayerInventory(playerInventory);
        addPlayerHotbar(playerInventory);
        checkDataCount(data, 4);
    }

    public int getWaterAmount() {
        return getDataValue(0);
    }

    public int getEnergyStored() {
        return getDataValue(1);
    }

    /**
     * Returns the raw mode number; no names are attached to its values here.
     */
    public int getDrainMode() {
        return getDataValue(2);
    }
}
