/*
 * Holds a single energy buffer of up to MAX_ENERGY, kept directly in menu data slot DATA_ENERGY
 * rather than in a separate field, next to a mode value in DATA_MODE. Inserts and extracts read
 * and write that slot, so the open menu sees each change, and both slots are saved and restored as
 * they are.
 */
package dev.solvevia.slimetech.blockentity;

import dev.solvevia.slimetech.SlimeTech;
import dev.solvevia.slimetech.menu.EnergyConverterMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class EnergyConverterBlockEntity extends SlimeTechMenuBlockEntity implements SlimeTechEnergyNode {
    public static final int DATA_MODE = 0;
    public static final int DATA_ENERGY = 1;
    public static final int DATA_COUNT = 2;
    public static final int MAX_ENERGY = 20000;

    public EnergyConverterBlockEntity(BlockPos pos, BlockState state) {
        super(
                SlimeTech.ENERGY_CONVERTER_BLOCK_ENTITY.get(),
                pos,
                state,
                0,
                DATA_COUNT,
                "block.slime_tech.energy_converter"
        );
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new EnergyConverterMenu(containerId, playerInventory, this);
    }

    @Override
    public int getEnergyStored() {
        // The data slot is the only store, so this value is whatever insert, extract or load last
        // wrote.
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
        return true;
    }

    @Override
    public int extractEnergy(Direction side, int amount, boolean simulate) {
        int stored = getEnergyStored();
        // Negative requests clamp to zero, and a request larger than the store is cut to what is
        // held.
        int moved = Math.min(stored, Math.max(0, amount));
        if (!simulate && moved > 0) {
            data.set(DATA_ENERGY, stored - moved);
            setChanged();
        }
        return moved;
    }

    @Override
    public int insertEnergy(Direction side, int amount, boolean simulate) {
        int stored = getEnergyStored();
        // Room is MAX_ENERGY minus stored; e.g. holding 19500 and offered 1000, only 500 is
        // accepted.
        int moved = Math.min(MAX_ENERGY - stored, Math.max(0, amount));
        if (!simulate && moved > 0) {
            data.set(DATA_ENERGY, stored + moved);
            setChanged();
        }
        return moved;
    }

    @Override
    protected void saveMachineData(ValueOutput output) {
        output.putInt("Mode", data.get(DATA_MODE));
        output.putInt("EnergyStored", data.get(DATA_ENERGY));
    }

    @Override
    protected void loadMachineData(ValueInput input) {
        // Mode is read from saved data and put back unchanged; missing keys default to zero.
        data.set(DATA_MODE, input.getIntOr("Mode", 0));
        data.set(DATA_ENERGY, input.getIntOr("EnergyStored", 0));
    }
}
