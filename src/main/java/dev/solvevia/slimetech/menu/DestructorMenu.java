/*
 * Builds the container view for the destructor: a tool slot, a three-by-three output grid and the
 * player's inventory. Four synced numbers are exposed as energy, scaled progress, a status code
 * and a target flag. Both public constructors end in the private one, either with a blank ten-slot
 * container and four-value data or with the block entity's own inventory and data.
 */
package dev.solvevia.slimetech.menu;

import dev.solvevia.slimetech.SlimeTech;
import dev.solvevia.slimetech.blockentity.DestructorBlockEntity;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.level.block.Blocks;

public class DestructorMenu extends SlimeTechMenu {
    public DestructorMenu(int containerId, Inventory playerInventory) {
        this(containerId, playerInventory, emptyContainer(10), new SimpleContainerData(4), ContainerLevelAccess.NULL);
    }

    public DestructorMenu(int containerId, Inventory playerInventory, DestructorBlockEntity blockEntity) {
        this(containerId, playerInventory, blockEntity, blockEntity.getContainerData(), ContainerLevelAccess.create(blockEntity.getLevel(), blockEntity.getBlockPos()));
    }

    private DestructorMenu(int containerId, Inventory playerInventory, Container container, ContainerData data, ContainerLevelAccess access) {
        super(SlimeTech.DESTRUCTOR_MENU.get(), containerId, playerInventory, container, data, access, SlimeTech.DESTRUCTOR.get());
        checkContainerSize(container, 10);
        addSlot(new Slot(container, 0, 44, 34) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // Accepts axes, shovels and hoes by type, and any other stack that digs stone, oak
                // logs or dirt faster than 1.0. A stick scores 1.0 on all three and is refused,
                // while a pickaxe passes on stone. This only filters what is placed through the
                // slot.
                return stack.getItem() instanceof AxeItem
                        || stack.getItem() instanceof ShovelItem
                        || stack.getItem() instanceof HoeItem
                        || stack.getDestroySpeed(Blocks.STONE.defaultBlockState()) > 1.0F
                        || stack.getDestroySpeed(Blocks.OAK_LOG.defaultBlockState()) > 1.0F
                        || stack.getDestroySpeed(Blocks.DIRT.defaultBlockState()) > 1.0F;
            }
        });

        int slot = 1;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // Fills container slots 1 to 9 row by row; row 1, column 2 gets slot 6 at x 122, y
                // 36.
                addOutputSlot(container, slot++, 86 + column * 18, 18 + row * 18);
            }
        }

        addPlayerInventory(playerInventory);
        addPlayerHotbar(playerInventory);
        checkDataCount(data, 4);
    }

    public int getEnergyStored() {
        return getDataValue(0);
    }

    public int getProgressScaled() {
        return getDataValue(1);
    }

    public int getStatusCode() {
        return getDataValue(2);
    }

    public boolean hasTarget() {
        // Any nonzero value counts as having a target.
        return getDataValue(3) != 0;
    }

    public String getStatusText() {
        // Codes 1 to 5 have labels; 0 and any other value show Idle.
        return switch (getStatusCode()) {
            case 1 -> "No Power";
            case 2 -> "Missing Tool";
            case 3 -> "Wrong Tool";
            case 4 -> "Output Full";
            case 5 -> "Mining";
            default -> "Idle";
        };
    }
}
