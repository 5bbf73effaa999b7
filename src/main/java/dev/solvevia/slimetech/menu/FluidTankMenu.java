/*
 * Backs the fluid tank screen: two one-item slots, for filling and emptying, above the player's
 * inventory, with three synced numbers read as fluid amount, fluid type and capacity. Both public
 * constructors lead to the private one. One passes a blank two-slot container; the other passes
 * the tank block entity's own inventory, its data and a level access at its position.
 */
package dev.solvevia.slimetech.menu;

import dev.solvevia.slimetech.SlimeTech;
import dev.solvevia.slimetech.blockentity.FluidTankBlockEntity;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class FluidTankMenu extends SlimeTechMenu {
    public FluidTankMenu(int containerId, Inventory playerInventory) {
        this(containerId, playerInventory, emptyContainer(2), new SimpleContainerData(3), ContainerLevelAccess.NULL);
    }

    public FluidTankMenu(int containerId, Inventory playerInventory, FluidTankBlockEntity blockEntity) {
        this(containerId, playerInventory, blockEntity, blockEntity.getContainerData(), ContainerLevelAccess.create(blockEntity.getLevel(), blockEntity.getBlockPos()));
    }

    private FluidTankMenu(int containerId, Inventory playerInventory, Container container, ContainerData data, ContainerLevelAccess access) {
        super(SlimeTech.FLUID_TANK_MENU.get(), containerId, playerInventory, container, data, access, SlimeTech.FLUID_TANK.get());
        checkContainerSize(container, 2);
        addSlot(new Slot(container, FluidTankBlockEntity.FILL_SLOT, 35, 46) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // Defers to the container's canPlaceItem for this slot's index, so a player's
                // click obeys the same item rules the tank applies to its own inventory.
                return this.container.canPlaceItem(getSlotIndex(), stack);
            }

            @Override
            public int getMaxStackSize() {
                // Caps the slot at one item, whatever the stack's own limit is.
                return 1;
            }
        });
        addSlot(new Slot(container, FluidTankBlockEntity.EMPTY_SLOT, 63, 46) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // Applies the same check as the fill slot, using the empty slot's index.
                return this.container.canPlaceItem(getSlotIndex(), stack);
            }

            @Override
            public int getMaxStackSize() {
                return 1;
            }
        });
        addPlayerInventory(playerInventory);
        addPlayerHotbar(playerInventory);
        checkDataCount(data, 3);
    }

    public int getFluidAmount() {
        return getDataValue(0);
    }

    /**
     * Returns the type as a raw number, with no name attached.
     */
    public int getFluidType() {
        return getDataValue(1);
    }

    public int getCapacity() {
        return getDataValue(2);
    }
}
