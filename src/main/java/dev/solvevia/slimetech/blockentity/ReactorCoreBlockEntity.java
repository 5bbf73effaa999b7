/*
 * Runs a reactor that burns radioactive slime fuel and water coolant, held in two separate tanks,
 * into stored energy, and outputs a waste item every hundred running ticks. Pipes insert either
 * fluid through the fluid node methods, while neighbors may only take energy. Each server tick,
 * serverTick checks waste room, energy headroom, fuel and coolant in that order and sets a status
 * code. When all four checks pass it runs one step of the burn cycle, and it pushes energy to
 * neighbors either way. Fluid levels, energy, heat, progress, status and a waste count live in the
 * inherited data slots.
 */
package dev.solvevia.slimetech.blockentity;

import dev.solvevia.slimetech.SlimeTech;
import dev.solvevia.slimetech.menu.ReactorCoreMenu;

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

public class ReactorCoreBlockEntity
        extends SlimeTechMenuBlockEntity implements SlimeTechFluidNode, SlimeTechEnergyNode {
    private static final int WASTE_SLOT = 0;
    private static final int DATA_COOLANT = 0;
    private static final int DATA_FUEL = 1;
    private static final int DATA_WASTE = 2;
    private static final int DATA_ENERGY = 3;
    private static final int DATA_HEAT = 4;
    private static final int DATA_PROGRESS = 5;
    private static final int DATA_STATUS = 6;
    /**
     * Energy made per running tick; a fifth of it, 240 FE, is passed to pushEnergyToNeighbors on
     * every tick.
     */
    private static final int FE_PER_TICK = 1200;
    /**
     * Fuel and coolant each burned per running tick, and the minimum of each needed to run.
     */
    private static final int FLUID_PER_TICK = 10;
    /**
     * Running ticks per cycle; each cycle burns 1000 mB of each fluid, makes 120000 FE and adds
     * one waste item.
     */
    private static final int MAX_PROGRESS = 100;
    public static final int MAX_ENERGY = 160000;

    private static final int STATUS_RUNNING = 0;
    private static final int STATUS_NO_FUEL = 1;
    private static final int STATUS_NO_COOLANT = 2;
    private static final int STATUS_OUTPUT_BLOCKED = 3;
    private static final int STATUS_BUFFER_FULL = 4;
    private static final int STATUS_WRONG_FUEL = 5;
    private static final int STATUS_WRONG_COOLANT = 6;

    public ReactorCoreBlockEntity(BlockPos pos, BlockState blockState) {
        super(SlimeTech.REACTOR_CORE_BLOCK_ENTITY.get(), pos, blockState, 1, 7, "block.slime_tech.reactor_core");
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new ReactorCoreMenu(containerId, playerInventory, this);
    }

    @Override
    public int getFluidTypeCode() {
        // Radioactive slime is the fuel, water the coolant
        if (data.get(DATA_FUEL) > 0) {
            return SlimeTechFluidType.RADIOACTIVE_SLIME;
        }
        // Fuel takes precedence, so while any fuel remains the reported type and amount ignore the
        // coolant tank.
        return data.get(DATA_COOLANT) > 0 ? SlimeTechFluidType.WATER : SlimeTechFluidType.EMPTY;
    }

    @Override
    public int getFluidAmount() {
        return data.get(DATA_FUEL) > 0 ? data.get(DATA_FUEL) : data.get(DATA_COOLANT);
    }

    @Override
    public int getFluidCapacity() {
        // This capacity applies to each tank separately, because insertFluid measures free room
        // against the tank of the inserted fluid.
        return 8000;
    }

    @Override
    public boolean canExtractFluid(Direction side, int fluidTypeCode) {
        return false;
    }

    @Override
    public boolean canInsertFluid(Direction side, int fluidTypeCode) {
        return fluidTypeCode == SlimeTechFluidType.WATER || fluidTypeCode == SlimeTechFluidType.RADIOACTIVE_SLIME;
    }

    @Override
    public int extractFluid(Direction side, int fluidTypeCode, int amount, boolean simulate) {
        return 0;
    }

    @Override
    public int insertFluid(Direction side, int fluidTypeCode, int amount, boolean simulate) {
        if (!canInsertFluid(side, fluidTypeCode) || amount <= 0) {
            return 0;
        }

        // Example: with 7995 mB of coolant, inserting 100 water moves 5, however much fuel is
        // stored.
        int stored = fluidTypeCode == SlimeTechFluidType.WATER ? data.get(DATA_COOLANT) : data.get(DATA_FUEL);
        int moved = Math.min(getFluidCapacity() - stored, amount);
        if (!simulate && moved > 0) {
            if (fluidTypeCode == SlimeTechFluidType.WATER) {
                data.set(DATA_COOLANT, stored + moved);
            } else {
                data.set(DATA_FUEL, stored + moved);
            }
            setChanged();
        }
        return moved;
    }

    @Override
    public int getEnergyStored() {
        return data.get(DATA_ENERGY);
    }

    @Override
    public int getEnergyCapacity() {
        return MAX_ENERGY;
    }

    @Override
    public boolean canExtractEnergy(Direction side) {
        return true;
    }

    @Override
    public boolean canInsertEnergy(Direction side) {
        return false;
    }

    @Override
    public int extractEnergy(Direction side, int amount, boolean simulate) {
        // Negative requests count as zero, and the result never exceeds what is stored.
        int moved = Math.min(getEnergyStored(), Math.max(0, amount));
        if (!simulate && moved > 0) {
            data.set(DATA_ENERGY, getEnergyStored() - moved);
            setChanged();
        }
        return moved;
    }

    @Override
    public int insertEnergy(Direction side, int amount, boolean simulate) {
        return 0;
    }

    @Override
    public PowerPriority getPowerPriority(Direction side) {
        return PowerPriority.PRODUCER;
    }

    public int getFuelAmount() {
        return data.get(DATA_FUEL);
    }

    public int getStatusCode() {
        return data.get(DATA_STATUS);
    }

    public static void serverTick(
            Level level,
            BlockPos pos,
            BlockState state,
            ReactorCoreBlockEntity blockEntity
    ) {
        // Logs once every 40 ticks. Adding the packed position staggers reactors across ticks, and
        // floorMod keeps the remainder non-negative when that sum is negative.
        if (Math.floorMod(level.getGameTime() + pos.asLong(), 40L) == 0L) {
            SlimeTech.debugLog(
                    "Reactor tick at {} fuelId={} fuelMb={} coolantId={} coolantMb={} storedFE={} maxFE={} canGenerate={} reason={}",
                    pos,
                    "slime_tech:radioactive_slime",
                    blockEntity.getFuelAmount(),
                    "minecraft:water",
                    blockEntity.data.get(DATA_COOLANT),
                    blockEntity.getEnergyStored(),
                    blockEntity.getEnergyCapacity(),
                    blockEntity.canGenerate(),
                    blockEntity.statusReason()
            );
        }

        if (!blockEntity.hasWasteOutputRoom()) {
            blockEntity.data.set(DATA_STATUS, STATUS_OUTPUT_BLOCKED);
            SlimeTechTransferLogic.pushEnergyToNeighbors(level, pos, blockEntity, FE_PER_TICK / 5);
            blockEntity.setChanged();
            return;
        }

        // Generating needs room for a full 1200 FE, so above 158800 stored the reactor idles even
        // though space remains.
        if (blockEntity.getEnergyStored() > blockEntity.getEnergyCapacity() - FE_PER_TICK) {
            blockEntity.data.set(DATA_STATUS, STATUS_BUFFER_FULL);
            SlimeTechTransferLogic.pushEnergyToNeighbors(level, pos, blockEntity, FE_PER_TICK / 5);
            blockEntity.setChanged();
            return;
        }

        if (blockEntity.getFuelAmount() < FLUID_PER_TICK) {
            blockEntity.data.set(DATA_STATUS, STATUS_NO_FUEL);
            SlimeTechTransferLogic.pushEnergyToNeighbors(level, pos, blockEntity, FE_PER_TICK / 5);
            blockEntity.setChanged();
            return;
        }

        if (blockEntity.data.get(DATA_COOLANT) < FLUID_PER_TICK) {
            blockEntity.data.set(DATA_STATUS, STATUS_NO_COOLANT);
            SlimeTechTransferLogic.pushEnergyToNeighbors(level, pos, blockEntity, FE_PER_TICK / 5);
            blockEntity.setChanged();
            return;
        }

        // Running tick: fuel and coolant drop by 10 each, and energy rises by 1200, capped at
        // MAX_ENERGY.
        blockEntity.data.set(DATA_STATUS, STATUS_RUNNING);
        blockEntity.data.set(DATA_FUEL, blockEntity.getFuelAmount() - FLUID_PER_TICK);
        blockEntity.data.set(DATA_COOLANT, blockEntity.data.get(DATA_COOLANT) - FLUID_PER_TICK);
        blockEntity.data.set(DATA_ENERGY, Math.min(blockEntity.getEnergyCapacity(), blockEntity.getEnergyStored() + FE_PER_TICK));
        int nextProgress = blockEntity.data.get(DATA_PROGRESS) + 1;
        blockEntity.data.set(DATA_PROGRESS, nextProgress);
        // Heat tracks progress: progress 1 gives heat 11, and from progress 90 on, heat holds at
        // 100 until the cycle ends.
        blockEntity.data.set(DATA_HEAT, Math.min(MAX_PROGRESS, 10 + nextProgress));

        // On the 100th running tick the waste item is added, and both progress and heat return to
        // 0.
        if (nextProgress >= MAX_PROGRESS) {
            blockEntity.finishCycle();
            blockEntity.data.set(DATA_PROGRESS, 0);
            blockEntity.data.set(DATA_HEAT, 0);
        }

        SlimeTechTransferLogic.pushEnergyToNeighbors(level, pos, blockEntity, FE_PER_TICK / 5);
        blockEntity.setChanged();
    }

    /**
     * Repeats serverTick's four checks for the debug log; this method and statusReason must change
     * together with serverTick's order.
     */
    private boolean canGenerate() {
        return hasWasteOutputRoom()
                && getEnergyStored() <= getEnergyCapacity() - FE_PER_TICK
                && getFuelAmount() >= FLUID_PER_TICK
                && data.get(DATA_COOLANT) >= FLUID_PER_TICK;
    }

    private String statusReason() {
        if (!hasWasteOutputRoom()) {
            return "waste_output_blocked";
        }
        if (getEnergyStored() > getEnergyCapacity() - FE_PER_TICK) {
            return "buffer_full";
        }
        if (getFuelAmount() < FLUID_PER_TICK) {
            return "no_fuel";
        }
        if (data.get(DATA_COOLANT) < FLUID_PER_TICK) {
            return "no_coolant";
        }
        return "running";
    }

    /**
     * Room exists when the slot is empty or holds slime waste below its stack limit; any other
     * item blocks the reactor.
     */
    private boolean hasWasteOutputRoom() {
        ItemStack waste = getItem(WASTE_SLOT);
        return waste.isEmpty()
                || (waste.is(SlimeTech.SLIME_WASTE.get()) && waste.getCount() < waste.getMaxStackSize());
    }

    /**
     * DATA_WASTE counts every finished cycle and is kept apart from the slot, so emptying the slot
     * does not lower it.
     */
    private void finishCycle() {
        data.set(DATA_WASTE, data.get(DATA_WASTE) + 1);
        ItemStack waste = getItem(WASTE_SLOT);
        if (waste.isEmpty()) {
            setItem(WASTE_SLOT, new ItemStack(SlimeTech.SLIME_WASTE.get()));
        } else {
            waste.grow(1);
        }
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        // Rejects every stack for every slot, so callers that check canPlaceItem cannot put items
        // into the waste slot.
        return false;
    }

    @Override
    protected void saveMachineData(ValueOutput output) {
        output.putInt("CoolantAmount", data.get(DATA_COOLANT));
        output.putInt("FuelAmount", data.get(DATA_FUEL));
        output.putInt("WasteAmount", data.get(DATA_WASTE));
        output.putInt("EnergyStored", data.get(DATA_ENERGY));
        output.putInt("Heat", data.get(DATA_HEAT));
        output.putInt("Progress", data.get(DATA_PROGRESS));
        output.putInt("Status", data.get(DATA_STATUS));
    }

    @Override
    protected void loadMachineData(ValueInput input) {
        data.set(DATA_COOLANT, input.getIntOr("CoolantAmount", 0));
        data.set(DATA_FUEL, input.getIntOr("FuelAmount", 0));
        data.set(DATA_WASTE, input.getIntOr("WasteAmount", 0));
        data.set(DATA_ENERGY, input.getIntOr("EnergyStored", 0));
        data.set(DATA_HEAT, input.getIntOr("Heat", 0));
        data.set(DATA_PROGRESS, input.getIntOr("Progress", 0));
        // A missing status loads as no fuel until the next tick recomputes it.
        data.set(DATA_STATUS, input.getIntOr("Status", STATUS_NO_FUEL));
    }

}
