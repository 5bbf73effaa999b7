/*
 * Shared base for machine block entities that hold a fixed-size item list, a set of integer data
 * slots for the menu, and a translatable screen title. The same object is the Container the menu's
 * slots read and the MenuProvider that names the screen. Subclasses save and load their own fields
 * through saveMachineData and loadMachineData, which run after the items in each save and load.
 */
package dev.solvevia.slimetech.blockentity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class SlimeTechMenuBlockEntity extends BlockEntity implements Container, MenuProvider {
    protected final NonNullList<ItemStack> items;
    /**
     * Integer values shared with the menu; valid indices run from 0 to dataSlots - 1.
     */
    protected final SimpleContainerData data;
    private final String screenTitleKey;

    protected SlimeTechMenuBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int inventorySize, int dataSlots, String screenTitleKey) {
        super(type, pos, state);
        this.items = NonNullList.withSize(inventorySize, ItemStack.EMPTY);
        this.data = new SimpleContainerData(dataSlots);
        this.screenTitleKey = screenTitleKey;
    }

    public ContainerData getContainerData() {
        return data;
    }

    public int getDataValue(int index) {
        return data.get(index);
    }

    public void setDataValue(int index, int value) {
        data.set(index, value);
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable(screenTitleKey);
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    public boolean isEmpty() {
        return items.stream().allMatch(ItemStack::isEmpty);
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack removed = ContainerHelper.removeItem(items, slot, amount);
        // Only a non-empty removal marks the entity changed, so removing from an empty slot does
        // not trigger a save.
        if (!removed.isEmpty()) {
            setChanged();
        }
        return removed;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        // Takes the whole stack without calling setChanged.
        return ContainerHelper.takeItem(items, slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        // The stack is stored first and then trimmed in place, so a 70-item stack of an item that
        // stacks to 64 ends as 64 in the slot.
        stack.limitSize(getMaxStackSize(stack));
        setChanged();
    }

    @Override
    public boolean stillValid(Player player) {
        return Container.stillValidBlockEntity(this, player);
    }

    @Override
    public void clearContent() {
        // Empties every slot without calling setChanged.
        items.clear();
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items);
        saveMachineData(output);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Clearing first means slots absent from the saved data end empty instead of keeping old
        // stacks.
        items.clear();
        ContainerHelper.loadAllItems(input, items);
        loadMachineData(input);
    }

    protected void saveMachineData(ValueOutput output) {
    }

    protected void loadMachineData(ValueInput input) {
    }
}
