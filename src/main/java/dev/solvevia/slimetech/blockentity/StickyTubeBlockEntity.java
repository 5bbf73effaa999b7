/*
 * A filtering tube that lets items through according to up to nine single-item filter slots, and
 * routes the allowed items through ItemTubeRouting on each server tick. Items cannot be inserted
 * into the filter slots; they change through menu buttons that step a picker over
 * StickyTubeFilterCatalog and copy its item into the selected slot. The filter mode, selected
 * slot, picker index and a mask of neighbouring tubes sit in data slots 2 to 5, after the two
 * slots the base class uses. Each tick recomputes that mask first, and both the button handler and
 * the routing helper read it to decide which flow directions count.
 */
package dev.solvevia.slimetech.blockentity;

import dev.solvevia.slimetech.SlimeTech;
import dev.solvevia.slimetech.block.ItemTubeBlock;
import dev.solvevia.slimetech.menu.StickyTubeMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class StickyTubeBlockEntity extends TransportConfigBlockEntity {
    /**
     * Data indices 0 and 1 belong to TransportConfigBlockEntity (facing and enabled sides), so
     * this class uses 2 through 5, which is why the constructor asks for six data slots.
     */
    private static final int DATA_MODE = 2;
    private static final int DATA_SELECTED_SLOT = 3;
    private static final int DATA_PICKER_INDEX = 4;
    private static final int DATA_VALID_MASK = 5;
    private static final int FILTER_SLOTS = 9;

    public StickyTubeBlockEntity(BlockPos pos, BlockState state) {
        super(SlimeTech.STICKY_TUBE_BLOCK_ENTITY.get(), pos, state, FILTER_SLOTS, 6, "block.slime_tech.sticky_tube");
    }

    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new StickyTubeMenu(containerId, playerInventory, this);
    }

    /**
     * With no filter set, mode 0 blocks every item and any other mode passes every item. With
     * filters set, mode 1 passes only items that match no filter, and other modes pass only
     * matching ones. Matching compares item type only. For example, a slot holding stone in mode 0
     * passes stone and rejects dirt, and mode 1 does the reverse.
     */
    public boolean allowsItem(ItemStack stack) {
        boolean hasFilter = false;
        boolean matches = false;
        for (ItemStack filter : items) {
            if (filter.isEmpty()) {
                continue;
            }

            hasFilter = true;
            if (ItemStack.isSameItem(filter, stack)) {
                matches = true;
                break;
            }
        }

        if (!hasFilter) {
            return data.get(DATA_MODE) != 0;
        }

        return data.get(DATA_MODE) == 1 ? !matches : matches;
    }

    public static void serverTick(
        Level level,
        BlockPos pos,
        BlockState state,
        StickyTubeBlockEntity blockEntity
    ) {
        // The mask is refreshed before routing so the sticky-tube checks in the routing helper see
        // this tick's neighbours.
        blockEntity.refreshValidMask();
        ItemTubeRouting.tickTube(level, pos, state, blockEntity::allowsItem);
    }

    public int getSelectedSlot() {
        // Clamped to 0..8 so a stray data value can never index outside the nine filter slots.
        return Math.max(0, Math.min(FILTER_SLOTS - 1, data.get(DATA_SELECTED_SLOT)));
    }

    public int getPickerIndex() {
        return StickyTubeFilterCatalog.clampIndex(data.get(DATA_PICKER_INDEX));
    }

    public ItemStack getPickerStack() {
        return StickyTubeFilterCatalog.stackAt(getPickerIndex());
    }

    public boolean isDirectionSelectable(Direction direction) {
        // Bit n stands for the Direction with ordinal n, and refreshValidMask sets it when an
        // ItemTubeBlock is adjacent on that side.
        return (data.get(DATA_VALID_MASK) & (1 << direction.ordinal())) != 0;
    }

    public boolean hasConnectedOutputs() {
        // A non-zero mask means at least one neighbouring tube, and routing then limits this tube
        // to its flow direction.
        return data.get(DATA_VALID_MASK) != 0;
    }

    @Override
    protected void saveTransportData(ValueOutput output) {
        output.putInt("FilterMode", data.get(DATA_MODE));
        output.putInt("SelectedSlot", getSelectedSlot());
        output.putInt("PickerIndex", getPickerIndex());

        // Every slot writes its key FilterItem0 to FilterItem8, with an empty string for an empty
        // slot, so a reload clears slots that were empty.
        for (int slot = 0; slot < FILTER_SLOTS; slot++) {
            ItemStack stack = getItem(slot);
            Identifier id = stack.isEmpty() ? null : BuiltInRegistries.ITEM.getKey(stack.getItem());
            output.putString("FilterItem" + slot, id == null ? "" : id.toString());
        }
    }

    @Override
    protected void loadTransportData(ValueInput input) {
        // The mode is stored as read and is not clamped. A value other than 0 or 1 behaves like
        // mode 0 when filters are set, and passes everything when none are.
        data.set(DATA_MODE, input.getIntOr("FilterMode", 0));
        data.set(DATA_SELECTED_SLOT, Math.max(0, Math.min(FILTER_SLOTS - 1, input.getIntOr("SelectedSlot", 0))));
        data.set(DATA_PICKER_INDEX, StickyTubeFilterCatalog.clampIndex(input.getIntOr("PickerIndex", 0)));

        // Slot 0 alone decides which path is taken: a blank or missing FilterItem0 sends all nine
        // slots down the branch that keeps the existing inventory.
        boolean hasRegistryIds = !input.getStringOr("FilterItem0", "").isBlank();
        for (int slot = 0; slot < FILTER_SLOTS; slot++) {
            if (hasRegistryIds) {
                setItem(slot, parseFilterItem(input.getStringOr("FilterItem" + slot, "")));
            } else {
                // Without stored ids, keep the loaded inventory but reduce each filter to a single item
                ItemStack legacy = getItem(slot);
                setItem(slot, legacy.isEmpty() ? ItemStack.EMPTY : legacy.copyWithCount(1));
            }
        }
        // The level may not be set yet during load, in which case the mask is cleared to 0 until
        // the first tick.
        refreshValidMask();
    }

    /**
     * Button ids: 30 toggles the mode, 10 to 15 choose the flow direction, 40 to 48 select a
     * filter slot, 60 and 61 step the picker, 62 copies the picker item into the selected slot,
     * and 63 clears it. Super is not called, so ids 0 and 1 return false here, and 10 to 15 pick a
     * direction instead of toggling a side.
     */
    @Override
    public boolean handleMenuButton(int buttonId) {
        if (buttonId == 30) {
            // Mode 1 becomes 0, and any other value becomes 1.
            data.set(DATA_MODE, data.get(DATA_MODE) == 1 ? 0 : 1);
            setChanged();
            return true;
        }

        if (buttonId >= 10 && buttonId < 16) {
            // The direction is ordinal id minus 10; for example, 12 gives the third Direction. It
            // is accepted only when a tube sits on that side.
            Direction direction = Direction.values()[buttonId - 10];
            if (isDirectionSelectable(direction)) {
                setFlowDirection(direction);
                return true;
            }
            return false;
        }

        if (buttonId >= 40 && buttonId < 40 + FILTER_SLOTS) {
            data.set(DATA_SELECTED_SLOT, buttonId - 40);
            setChanged();
            return true;
        }

        if (buttonId == 60) {
            // Stepping wraps around: at index 0, clampIndex(-1) lands on the last catalog entry.
            data.set(DATA_PICKER_INDEX, StickyTubeFilterCatalog.clampIndex(getPickerIndex() - 1));
            setChanged();
            return true;
        }

        if (buttonId == 61) {
            data.set(DATA_PICKER_INDEX, StickyTubeFilterCatalog.clampIndex(getPickerIndex() + 1));
            setChanged();
            return true;
        }

        if (buttonId == 62) {
            ItemStack picker = getPickerStack();
            if (!picker.isEmpty()) {
                // A copy with count 1 keeps every filter slot to a single item.
                setItem(getSelectedSlot(), picker.copyWithCount(1));
                setChanged();
                return true;
            }
            return false;
        }

        if (buttonId == 63) {
            setItem(getSelectedSlot(), ItemStack.EMPTY);
            setChanged();
            return true;
        }

        return false;
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        return false;
    }

    private void refreshValidMask() {
        if (level == null) {
            data.set(DATA_VALID_MASK, 0);
            return;
        }

        int mask = 0;
        for (Direction direction : Direction.values()) {
            if (level.getBlockState(worldPosition.relative(direction)).getBlock() instanceof ItemTubeBlock) {
                mask |= 1 << direction.ordinal();
            }
        }
        data.set(DATA_VALID_MASK, mask);
    }

    /**
     * A blank string, an unparsable id, or an id that resolves to air all give an empty stack.
     * Otherwise the result is a stack of one.
     */
    private static ItemStack parseFilterItem(String idString) {
        if (idString == null || idString.isBlank()) {
            return ItemStack.EMPTY;
        }

        Identifier id = Identifier.tryParse(idString);
        if (id == null) {
            return ItemStack.EMPTY;
        }

        Item item = BuiltInRegistries.ITEM.getValue(id);
        return item == null || item == Items.AIR ? ItemStack.EMPTY : new ItemStack(item);
    }
}
