/*
 * Grinds one input item at a time into the result from SlimeTechMachineLogic.grindResult, using an
 * energy buffer that neighbours can fill but not drain. serverTick advances a progress counter
 * while canProcess holds. When progress reaches its maximum, finishProcess moves one item across
 * and progress resets. Energy, progress and the maximum are data values shared with the menu and
 * written by the two methods at the end.
 */
package dev.solvevia.slimetech.blockentity;

import dev.solvevia.slimetech.SlimeTech;
import dev.solvevia.slimetech.menu.GrinderMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class GrinderBlockEntity extends SlimeTechMenuBlockEntity implements SlimeTechEnergyNode {
    private static final int INPUT_SLOT = 0;
    private static final int OUTPUT_SLOT = 1;

    private static final int DATA_ENERGY = 0;
    private static final int DATA_PROGRESS = 1;
    private static final int DATA_MAX_PROGRESS = 2;

    public static final int MAX_ENERGY = 20_000;

    public GrinderBlockEntity(BlockPos pos, BlockState blockState) {
        // A new grinder starts with a 40-tick cycle and 2,000 energy, the same defaults that
        // loadMachineData falls back to.
        super(SlimeTech.GRINDER_BLOCK_ENTITY.get(), pos, blockState, 2, 3, "block.slime_tech.grinder");
        this.data.set(DATA_MAX_PROGRESS, 40);
        this.data.set(DATA_ENERGY, 2_000);
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new GrinderMenu(containerId, playerInventory, this);
    }

    @Override public int getEnergyStored() { return getDataValue(DATA_ENERGY); }
    public int getProgress() { return getDataValue(DATA_PROGRESS); }
    public int getMaxProgress() { return getDataValue(DATA_MAX_PROGRESS); }
    @Override public int getEnergyCapacity() { return MAX_ENERGY; }
    @Override public boolean canExtractEnergy(Direction side) { return false; }
    @Override public boolean canInsertEnergy(Direction side) { return true; }
    @Override public int extractEnergy(Direction side, int amount, boolean simulate) { return 0; }
    @Override
    public int insertEnergy(Direction side, int amount, boolean simulate) {
        // Accepts only what fits: at 19,950 stored, an offer of 100 moves 50, and a negative offer
        // moves 0.
        int moved = Math.min(MAX_ENERGY - getEnergyStored(), Math.max(0, amount));
        if (!simulate && moved > 0) setDataValue(DATA_ENERGY, getEnergyStored() + moved);
        return moved;
    }
    /**
     * Reports itself as a consumer only while an item can actually be ground, and as storage
     * otherwise.
     */
    @Override public PowerPriority getPowerPriority(Direction side) { return isActivelyUsingEnergy() ? PowerPriority.CONSUMER : PowerPriority.STORAGE; }
    @Override public boolean isActivelyUsingEnergy() { return canProcess(); }

    public static void serverTick(Level level, BlockPos pos, BlockState state, GrinderBlockEntity blockEntity) {
        // Losing a grindable input or room in the output discards partial progress.
        if (!blockEntity.canProcess()) { if (blockEntity.getProgress() != 0) blockEntity.setDataValue(DATA_PROGRESS, 0); return; }
        // Below 15 energy the grinder stalls with its progress kept; no energy is charged per
        // tick.
        if (blockEntity.getEnergyStored() < 15) return;
        int nextProgress = blockEntity.getProgress() + 1;
        blockEntity.setDataValue(DATA_PROGRESS, nextProgress);
        // Energy is charged only when an item finishes, 120 at a time and floored at 0. From
        // 2,000, sixteen items leave 80; that still passes the 15 check, so a seventeenth item
        // finishes and leaves 0.
        if (nextProgress >= blockEntity.getMaxProgress()) { blockEntity.finishProcess(); blockEntity.setDataValue(DATA_PROGRESS, 0); blockEntity.setDataValue(DATA_ENERGY, Math.max(0, blockEntity.getEnergyStored() - 120)); }
    }

    private boolean canProcess() {
        ItemStack input = getItem(INPUT_SLOT);
        ItemStack result = SlimeTechMachineLogic.grindResult(input);
        if (result.isEmpty()) return false;
        ItemStack output = getItem(OUTPUT_SLOT);
        // Checks room for only one more item, which matches the single item that finishProcess
        // adds.
        return output.isEmpty() || (ItemStack.isSameItemSameComponents(output, result) && output.getCount() < output.getMaxStackSize());
    }

    private void finishProcess() {
        // Recomputes the result instead of relying on canProcess, and changes nothing if the input
        // no longer grinds.
        ItemStack result = SlimeTechMachineLogic.grindResult(getItem(INPUT_SLOT));
        if (result.isEmpty()) return;
        removeItem(INPUT_SLOT, 1);
        ItemStack output = getItem(OUTPUT_SLOT);
        if (output.isEmpty()) setItem(OUTPUT_SLOT, result.copy()); else output.grow(1);
        setChanged();
    }

    @Override protected void saveMachineData(ValueOutput output) { output.putInt("EnergyStored", getEnergyStored()); output.putInt("Progress", getProgress()); output.putInt("MaxProgress", getMaxProgress()); }
    /**
     * Max progress is read as at least 1, so each item takes at least one tick.
     */
    @Override protected void loadMachineData(ValueInput input) { data.set(DATA_ENERGY, input.getIntOr("EnergyStored", 2_000)); data.set(DATA_PROGRESS, input.getIntOr("Progress", 0)); data.set(DATA_MAX_PROGRESS, Math.max(1, input.getIntOr("MaxProgress", 40))); }
}
