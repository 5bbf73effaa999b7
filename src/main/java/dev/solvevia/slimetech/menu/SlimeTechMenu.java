/*
 * Base menu for the mod's machines: it keeps the machine's Container and ContainerData, registers
 * the data for syncing, and adds player and take-only output slots through helpers. quickMoveStack
 * counts the last 36 slots as the player's, so subclasses must add machine slots before the
 * inventory and hotbar.
 */
package dev.solvevia.slimetech.menu;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public abstract class SlimeTechMenu extends AbstractContainerMenu {
    private static final int PLAYER_SLOTS_LEFT = 30;
    private static final int PLAYER_INVENTORY_TOP = 100;
    private static final int PLAYER_HOTBAR_TOP = 158;

    protected final Container container;
    private final ContainerData data;
    private final ContainerLevelAccess access;
    private final Block validBlock;

    protected SlimeTechMenu(MenuType<?> menuType, int containerId, Inventory playerInventory, Container container,
            ContainerData data, ContainerLevelAccess access, Block validBlock) {
        super(menuType, containerId);
        this.container = container;
        this.data = data;
        this.access = access;
        this.validBlock = validBlock;
        addDataSlots(data);
    }

    protected static Container emptyContainer(int size) {
        return new SimpleContainer(size);
    }

    protected void addPlayerInventory(Inventory playerInventory) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Inventory indices 9 to 35 are the main rows, so row 1, column 2 is index 2 + 9 +
                // 9 = 20, placed at x 30 + 36 = 66, y 100 + 18 = 118.
                addSlot(new Slot(playerInventory, column + row * 9 + 9, PLAYER_SLOTS_LEFT + column * 18, PLAYER_INVENTORY_TOP + row * 18));
            }
        }
    }

    protected void addPlayerHotbar(Inventory playerInventory) {
        for (int column = 0; column < 9; column++) {
            // Hotbar indices 0 to 8 form one row at y 158, below the main rows.
            addSlot(new Slot(playerInventory, column, PLAYER_SLOTS_LEFT + column * 18, PLAYER_HOTBAR_TOP));
        }
    }

    protected void addOutputSlot(Container outputContainer, int index, int x, int y) {
        addSlot(new Slot(outputContainer, index, x, y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }
        });
    }

    public int getDataValue(int index) {
        return data.get(index);
    }

    @Override
    public boolean stillValid(Player player) {
        // The menu closes once the block at the access position is no longer validBlock or the
        // player has moved too far away.
        return stillValid(access, player, validBlock);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }

        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        // Assumes the player's 36 slots were added last: with 2 machine slots and 38 in all,
        // indices 0 and 1 are the machine's.
        int machineSlots = slots.size() - 36;
        // Machine slots move into the player slots, filled from the last one backwards; player
        // slots move into the machine slots from the first.
        boolean moved = index < machineSlots
                ? moveItemStackTo(stack, machineSlots, slots.size(), true)
                : moveItemStackTo(stack, 0, machineSlots, false);
        if (!moved) {
            return ItemStack.EMPTY;
        }

        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return original;
    }
}
