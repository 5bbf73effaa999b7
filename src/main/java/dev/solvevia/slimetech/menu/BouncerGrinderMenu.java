/*
 * Builds the container view for the bouncer grinder: input slot 0, output slot 1, the player's
 * inventory and hotbar, and one synced number read as progress. The two-argument constructor
 * supplies a blank two-slot container and one-value data. The block-entity constructor passes the
 * entity's own inventory, its data and a level access at the block's position. Both end in the
 * private constructor, which lays out the slots.
 */
package dev.solvevia.slimetech.menu;

import dev.solvevia.slimetech.SlimeTech;
import dev.solvevia.slimetech.blockentity.BouncerGrinderBlockEntity;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;

public class BouncerGrinderMenu extends SlimeTechMenu {
    public BouncerGrinderMenu(int containerId, Inventory playerInventory) {
        this(containerId, playerInventory, emptyContainer(2), new SimpleContainerData(1), ContainerLevelAccess.NULL);
    }

    public BouncerGrinderMenu(int containerId, Inventory playerInventory, BouncerGrinderBlockEntity blockEntity) {
        this(containerId, playerInventory, blockEntity, blockEntity.getContainerData(), ContainerLevelAccess.create(blockEntity.getLevel(), blockEntity.getBlockPos()));
    }

    private BouncerGrinderMenu(int containerId, Inventory playerInventory, Container container, ContainerData data, ContainerLevelAccess access) {
        super(SlimeTech.BOUNCER_GRINDER_MENU.get(), containerId, playerInventory, container, data, access, SlimeTech.BOUNCER_GRINDER.get());
        checkContainerSize(container, 2);
        // Menu slot numbers follow the order slots are added, so this input becomes menu slot 0
        // and the output becomes menu slot 1.
        addSlot(new Slot(container, 0, 44, 34));
        addOutputSlot(container, 1, 110, 34);
        addPlayerInventory(playerInventory);
        addPlayerHotbar(playerInventory);
        checkDataCount(data, 1);
    }

    public int getProgress() {
        return this.getDataValue(0);
    }
}
