/*
 * Backs the mixer screen: a three-by-three input grid on container slots 0 to 8, three output
 * slots 9 to 11 in one column, and the player's inventory and hotbar. Four synced numbers are read
 * as fluid type, fluid amount, stored energy and progress. Both public constructors lead to the
 * private one, either with a blank twelve-slot container or with the block entity's inventory,
 * data and level access.
 */
package dev.solvevia.slimetech.menu;

import dev.solvevia.slimetech.SlimeTech;
import dev.solvevia.slimetech.blockentity.MixerBlockEntity;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;

public class MixerMenu extends SlimeTechMenu {
    public MixerMenu(int containerId, Inventory playerInventory) {
        this(containerId, playerInventory, emptyContainer(12), new SimpleContainerData(4), ContainerLevelAccess.NULL);
    }

    public MixerMenu(int containerId, Inventory playerInventory, MixerBlockEntity blockEntity) {
        this(containerId, playerInventory, blockEntity, blockEntity.getContainerData(), ContainerLevelAccess.create(blockEntity.getLevel(), blockEntity.getBlockPos()));
    }

    private MixerMenu(int containerId, Inventory playerInventory, Container container, ContainerData data, ContainerLevelAccess access) {
        super(SlimeTech.MIXER_MENU.get(), containerId, playerInventory, container, data, access, SlimeTech.MIXER.get());
        checkContainerSize(container, 12);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // Maps row and column to indices 0 to 8 row by row; row 2, column 1 is slot 7 at x
                // 48, y 54.
                addSlot(new Slot(container, column + row * 3, 30 + column * 18, 18 + row * 18));
            }
        }
        addOutputSlot(container, 9, 106, 18);
        addOutputSlot(container, 10, 106, 36);
        addOutputSlot(container, 11, 106, 54);
        addPlayerInventory(playerInventory);
        addPlayerHotbar(playerInventory);
        checkDataCount(data, 4);
    }

    /**
     * Amount reads index 1 and type reads index 0, the reverse of the fluid tank menu's order.
     */
    public int getFluidAmount() {
        return getDataValue(1);
    }

    public int getFluidType() {
        return getDataValue(0);
    }

    public int getEnergyStored() {
        return getDataValue(2);
    }

    public int getProgress() {
        return getDataValue(3);
    }
}
