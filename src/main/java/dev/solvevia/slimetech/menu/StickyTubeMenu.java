/*
 * Builds the sticky tube screen: a read-only 3×3 filter grid backed by the tube's nine-slot
 * container, then the player inventory and hotbar. Six synced data values are decoded by the
 * getters. Both public constructors end in the private one, and the client form uses a placeholder
 * nine-slot container with six blank data values. Button clicks go to the tube block entity's
 * handleMenuButton. Players can neither place into nor take from the grid, so it changes only
 * through its set calls.
 */
package dev.solvevia.slimetech.menu;

import dev.solvevia.slimetech.SlimeTech;
import dev.solvevia.slimetech.blockentity.StickyTubeBlockEntity;
import dev.solvevia.slimetech.blockentity.StickyTubeFilterCatalog;
import dev.solvevia.slimetech.blockentity.TransportConfigBlockEntity;

import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class StickyTubeMenu extends SlimeTechMenu {
    public StickyTubeMenu(int containerId, Inventory playerInventory) {
        this(containerId, playerInventory, emptyContainer(9),
                new SimpleContainerData(6), ContainerLevelAccess.NULL);
    }

    public StickyTubeMenu(int containerId, Inventory playerInventory, StickyTubeBlockEntity blockEntity) {
        this(containerId, playerInventory, blockEntity, blockEntity.getContainerData(),
                ContainerLevelAccess.create(blockEntity.getLevel(), blockEntity.getBlockPos()));
    }

    private StickyTubeMenu(int containerId, Inventory playerInventory, Container container,
            ContainerData data, ContainerLevelAccess access) {
        super(SlimeTech.STICKY_TUBE_MENU.get(), containerId, playerInventory, container, data,
                access, SlimeTech.STICKY_TUBE.get());
        AbstractContainerMenu.checkContainerSize(container, 9);

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                // Slots are row-major, so index 5 is row 1, column 2 and sits at x 53+36=89, y
                // 18+18=36 on an 18-pixel grid.
                int index = col + row * 3;
                addSlot(new Slot(container, index, 53 + col * 18, 18 + row * 18) {
                    @Override
                    public boolean mayPlace(ItemStack stack) {
                        return false;
                    }

                    @Override
                    public boolean mayPickup(Player player) {
                        return false;
                    }

                    @Override
                    public void set(ItemStack stack) {
                        // A non-empty incoming stack is trimmed to one item, so a filter entry
                        // always shows a single item whatever count arrives, while an empty stack
                        // passes through unchanged.
                        if (!stack.isEmpty()) {
                            stack = stack.copyWithCount(1);
                        }
                        super.set(stack);
                    }
                });
            }
        }

        addPlayerInventory(playerInventory);
        addPlayerHotbar(playerInventory);
        checkDataCount(data, 6);
    }

    public int getMode() {
        return getDataValue(2);
    }

    public Direction getFlowDirection() {
        Direction[] dirs = Direction.values();
        int val = getDataValue(TransportConfigBlockEntity.DATA_FACING);
        // Direction.values() has six entries, so any value outside 0..5 falls back to NORTH
        // instead of indexing out of bounds.
        if (val < 0 || val >= dirs.length) {
            return Direction.NORTH;
        }
        return dirs[val];
    }

    public boolean isDirectionEnabled(Direction direction) {
        // Each bit position is a Direction ordinal, so a mask of 36 sets bits 2 and 5 and enables
        // NORTH and EAST.
        return (getDataValue(TransportConfigBlockEntity.DATA_ENABLED_MASK) & (1 << direction.ordinal())) != 0;
    }

    public int getSelectedSlot() {
        // Clamped to 0..8 so the highlight always lands inside the grid; a value of 12 shows slot
        // 8.
        return Math.max(0, Math.min(8, getDataValue(3)));
    }

    public int getPickerIndex() {
        return StickyTubeFilterCatalog.clampIndex(getDataValue(4));
    }

    public ItemStack getPickerStack() {
        return StickyTubeFilterCatalog.stackAt(getPickerIndex());
    }

    public String getPickerName() {
        return StickyTubeFilterCatalog.nameAt(getPickerIndex());
    }

    public String getPickerId() {
        return StickyTubeFilterCatalog.idAt(getPickerIndex());
    }

    public boolean isDirectionSelectable(Direction direction) {
        // Data slot 5 is a separate bitmask of selectable directions, read by the same ordinal
        // bits; hasConnectedOutputs is true when any bit is set.
        return (getDataValue(5) & (1 << direction.ordinal())) != 0;
    }

    public boolean hasConnectedOutputs() {
        return getDataValue(5) != 0;
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        if (container instanceof TransportConfigBlockEntity tubeBlockEntity) {
            return tubeBlockEntity.handleMenuButton(id);
        }
        return false;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // The first nine slots are the filter grid, so shift-clicking them moves nothing; other
        // indices use the shared transfer.
        if (index >= 0 && index < 9) {
            return ItemStack.EMPTY;
        }
        return super.quickMoveStack(player, index);
    }
}
