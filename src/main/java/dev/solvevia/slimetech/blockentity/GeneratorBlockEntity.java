/*
 * Burns generator fuel from the input slot into a water tank and an energy buffer, and puts one
 * slime waste item into the output slot for each burn. It offers both stores to neighbours as a
 * producer that only allows extraction. All machine state lives in four data values shared by the
 * menu, the tick and save/load: water, energy, drain mode and a cooldown counter. serverTick
 * performs at most one burn and otherwise counts the cooldown down. Every path through it ends
 * with pushEnergyToNeighbors, so stored energy keeps leaving whether or not fuel burns.
 */
package dev.solvevia.slimetech.blockentity;

import dev.solvevia.slimetech.SlimeTech;
import dev.solvevia.slimetech.menu.GeneratorMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class GeneratorBlockEntity extends SlimeTechMenuBlockEntity implements SlimeTechFluidNode, SlimeTechEnergyNode, WorldlyContainer {
    private static final int INPUT_SLOT = 0;
    private static final int OUTPUT_SLOT = 1;

    private static final int DATA_WATER = 0;
    private static final int DATA_ENERGY = 1;
    private static final int DATA_DRAIN_MODE = 2;
    private static final int DATA_COOLDOWN = 3;

    public static final int MAX_WATER = 4_000;
    public static final int MAX_ENERGY = 20_000;

    private static final int[] INPUT_SLOTS = new int[]{INPUT_SLOT};
    private static final int[] OUTPUT_SLOTS = new int[]{OUTPUT_SLOT};

    public GeneratorBlockEntity(BlockPos pos, BlockState blockState) {
        // The 2 and 4 match the two slot indices and four data indices declared above.
        super(SlimeTech.GENERATOR_BLOCK_ENTITY.get(), pos, blockState, 2, 4, "block.slime_tech.generator");
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) { return new GeneratorMenu(containerId, playerInventory, this); }
    public int getWaterAmount() { return getDataValue(DATA_WATER); }
    @Override public int getEnergyStored() { return getDataValue(DATA_ENERGY); }
    public int getDrainMode() { return getDataValue(DATA_DRAIN_MODE); }

    /**
     * The fluid type is not stored; it reads EMPTY whenever the tank holds nothing.
     */
    @Override public int getFluidTypeCode() { return getWaterAmount() > 0 ? SlimeTechFluidType.WATER : SlimeTechFluidType.EMPTY; }
    @Override public int getFluidAmount() { return getWaterAmount(); }
    @Override public int getFluidCapacity() { return MAX_WATER; }
    @Override public boolean canExtractFluid(Direction side, int fluidTypeCode) { return fluidTypeCode == SlimeTechFluidType.WATER; }
    @Override public boolean canInsertFluid(Direction side, int fluidTypeCode) { return false; }
    /**
     * Only water can leave; a request for another type, or of 0 or less, moves nothing, and
     * simulate returns the amount without writing. Example: a tank of 300 and a request of 1,000
     * return 300 and leave the tank at 0.
     */
    @Override public int extractFluid(Direction side, int fluidTypeCode, int amount, boolean simulate) {
        if (fluidTypeCode != SlimeTechFluidType.WATER || amount <= 0) return 0;
        int moved = Math.min(getWaterAmount(), amount);
        if (!simulate && moved > 0) setDataValue(DATA_WATER, getWaterAmount() - moved);
        return moved;
    }
    @Override public int insertFluid(Direction side, int fluidTypeCode, int amount, boolean simulate) { return 0; }

    @Override public int getEnergyCapacity() { return MAX_ENERGY; }
    @Override public boolean canExtractEnergy(Direction side) { return true; }
    @Override public boolean canInsertEnergy(Direction side) { return false; }
    /**
     * A negative request is clamped to 0 first, so the result is never negative and never exceeds
     * what is stored.
     */
    @Override public int extractEnergy(Direction side, int amount, boolean simulate) {
        int moved = Math.min(getEnergyStored(), Math.max(0, amount));
        if (!simulate && moved > 0) setDataValue(DATA_ENERGY, getEnergyStored() - moved);
        return moved;
    }
    @Override public int insertEnergy(Direction side, int amount, boolean simulate) { return 0; }
    @Override public PowerPriority getPowerPriority(Direction side) { return PowerPriority.PRODUCER; }

    /**
     * Every face exposes both slots; the checks below set the direction, so automation can only
     * put fuel in and only take from the output.
     */
    @Override public int[] getSlotsForFace(Direction side) { return new int[]{INPUT_SLOT, OUTPUT_SLOT}; }
    @Override public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction side) { return slot == INPUT_SLOT && SlimeTechMachineLogic.isGeneratorFuel(stack); }
    @Override public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) { return slot == OUTPUT_SLOT; }
    @Override public boolean canPlaceItem(int slot, ItemStack stack) { return slot == INPUT_SLOT && SlimeTechMachineLogic.isGeneratorFuel(stack); }

    public static void serverTick(Level level, BlockPos pos, BlockState state, GeneratorBlockEntity blockEntity) {
        int cooldown = blockEntity.getDataValue(DATA_COOLDOWN);
        // A burn sets the cooldown to 20, and the following 20 ticks only count it down, so burns
        // are at least 21 ticks apart.
        if (cooldown > 0) {
            blockEntity.setDataValue(DATA_COOLDOWN, cooldown - 1);
            SlimeTechTransferLogic.pushEnergyToNeighbors(level, pos, blockEntity, 80);
            return;
        }

        ItemStack input = blockEntity.getItem(INPUT_SLOT);
        if (!SlimeTechMachineLogic.isGeneratorFuel(input)) { SlimeTechTransferLogic.pushEnergyToNeighbors(level, pos, blockEntity, 80); return; }

        ItemStack output = blockEntity.getItem(OUTPUT_SLOT);
        ItemStack waste = new ItemStack(SlimeTech.SLIME_WASTE.get());
        // The output must be empty, or hold slime waste with the same components and below its
        // stack limit, or this burn's waste would have nowhere to go.
        if (!output.isEmpty() && (!ItemStack.isSameItemSameComponents(output, waste) || output.getCount() >= output.getMaxStackSize())) { SlimeTechTransferLogic.pushEnergyToNeighbors(level, pos, blockEntity, 80); return; }

        int waterGain = SlimeTechMachineLogic.generatorWater(input);
        int feGain = SlimeTechMachineLogic.generatorFe(input);
        // Fuel with no positive water or energy yield stays in the slot unburned.
        if (waterGain <= 0 || feGain <= 0) { SlimeTechTransferLogic.pushEnergyToNeighbors(level, pos, blockEntity, 80); return; }
        // Burning stops only when both stores are full; if just one is full the burn still happens
        // and that store's gain is lost to the clamp below.
        if (blockEntity.getWaterAmount() >= MAX_WATER && blockEntity.getEnergyStored() >= MAX_ENERGY) { SlimeTechTransferLogic.pushEnergyToNeighbors(level, pos, blockEntity, 80); return; }

        input.shrink(1);
        if (output.isEmpty()) blockEntity.setItem(OUTPUT_SLOT, waste.copy()); else output.grow(1);
        // Gains are clamped at capacity: 3,900 water plus a gain of 500 stores 4,000 and discards
        // 400.
        blockEntity.setDataValue(DATA_WATER, Math.min(MAX_WATER, blockEntity.getWaterAmount() + waterGain));
        blockEntity.setDataValue(DATA_ENERGY, Math.min(MAX_ENERGY, blockEntity.getEnergyStored() + feGain));
        blockEntity.setDataValue(DATA_COOLDOWN, 20);
        SlimeTechTransferLogic.pushEnergyToNeighbors(level, pos, blockEntity, 80);
        blockEntity.setChanged();
    }

    /**
     * Key names must stay in step with loadMachineData; drain mode is carried through save and
     * load, but this class never changes it.
     */
    @Override protected void saveMachineData(ValueOutput output) { output.putInt("WaterAmount", getWaterAmount()); output.putInt("EnergyStored", getEnergyStored()); output.putInt("DrainMode", getDrainMode()); output.putInt("Cooldown", getDataValue(DATA_COOLDOWN)); }
    /**
     * Missing keys load as 0, so a save without them starts with empty stores and no cooldown.
     */
    @Override protected void loadMachineData(ValueInput input) { data.set(DATA_WATER, input.getIntOr("WaterAmount", 0)); data.set(DATA_ENERGY, input.getIntOr("EnergyStored", 0)); data.set(DATA_DRAIN_MODE, input.getIntOr("DrainMode", 0)); data.set(DATA_COOLDOWN, input.getIntOr("Cooldown", 0)); }
}
