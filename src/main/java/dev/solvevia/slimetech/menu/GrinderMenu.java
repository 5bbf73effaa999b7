/*
 * Backs the grinder screen: input slot 0, output slot 1, the player's inventory and hotbar, and
 * three synced numbers read as stored energy, current progress and the progress needed to finish.
 * The block-entity constructor wires in that entity's inventory, its data and a level access at
 * its position. The two-argument constructor uses blank holders of the same sizes.
 */
package dev.solvevia.slimetech.menu;

import dev.solvevia.slimetech.SlimeTech;
import dev.solvevia.slimetech.blockentity.GrinderBlockEntity;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;

public class GrinderMenu extends SlimeTechMenu {
    public GrinderMenu(int containerId, Inventory playerInventory) {
        this(containerId, playerInventory, emptyContainer(2), new SimpleContainerData(3), ContainerLevelAccess.NULL);
    }

    public GrinderMenu(int containerId, Inventory playerInventory, GrinderBlockEntity blockEntity) {
        this(containerId, playerInventory, blockEntity, blockEntity.getContainerData(), ContainerLevelAccess.create(blockEntity.getLevel(), blockEntity.getBlockPos()));
    }

    private GrinderMenu(int containerId, Inventory playerInventory, Container container, ContainerData data, ContainerLevelAccess access) {
        super(SlimeTech.GRINDER_MENU.get(), containerId, playerInventory, container, data, access, SlimeTech.GRINDER.get());
        checkContainerSize(container, 2);
        addSlot(new Slot(container, 0, 44, 34));
        addOutputSlot(container, 1, 110, 34);
        addPlayerInventory(playerInventory);
        addPlayerHotbar(playerInventory);
        checkDataCount(data, 3);
    }

    public int getEnergyStored() {
        return getDataValue(0);
    }

    public int getProgress() {
        return getDataValue(1);
    }

    /**
     * Progress and its maximum are sent as separate values, so a screen can draw a bar as progress
     * over maximum; for example, 50 of 200 fills a quarter.
     */
    public int getMaxProgress() {
        return getDataValue(2);
    }
}
