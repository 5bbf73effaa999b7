/*
 * A solar generator block entity that each server tick sets its generation rate from sky access
 * and weather, adds that rate to an 8000-unit buffer and then pushes energy to its neighbours.
 * Stored energy and the current rate live in two slots of the inherited data container, which the
 * menu reads and which are saved and loaded under named keys. Energy can only be taken out, never
 * put in, and the panel reports itself as a producer.
 */
package dev.solvevia.slimetech.blockentity;

import dev.solvevia.slimetech.SlimeTech;
import dev.solvevia.slimetech.menu.SolarPanelMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class SolarPanelBlockEntity extends SlimeTechMenuBlockEntity implements SlimeTechEnergyNode {
    public static final int MAX_ENERGY = 8000;

    /**
     * Indexes into the inherited data container; saveMachineData, loadMachineData and the getters
     * all go through these two slots.
     */
    private static final int DATA_ENERGY = 0;
    private static final int DATA_GENERATION = 1;

    public SolarPanelBlockEntity(BlockPos pos, BlockState state) {
        super(SlimeTech.SOLAR_PANEL_BLOCK_ENTITY.get(), pos, state, 0, 2, "block.slime_tech.solar_panel");
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new SolarPanelMenu(containerId, playerInventory, this);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, SolarPanelBlockEntity blockEntity) {
        int generation = 0;
        // Generation needs a dimension with sky light, daylight and open sky directly above the
        // panel; rain or thunder lowers it from 6 to 2 per tick, and any failed check leaves it at
        // 0.
        if (level.dimensionType().hasSkyLight() && level.isBrightOutside() && level.canSeeSky(pos.above())) {
            generation = level.isRaining() || level.isThundering() ? 2 : 6;
        }
        blockEntity.data.set(DATA_GENERATION, generation);
        if (generation > 0 && blockEntity.getEnergyStored() < MAX_ENERGY) {
            // The buffer is capped at MAX_ENERGY: at 7996 stored, clear weather adds 6 and the
            // result is clamped to 8000.
            blockEntity.data.set(DATA_ENERGY, Math.min(MAX_ENERGY, blockEntity.getEnergyStored() + generation));
        }
        // Pushing after generation lets this tick's output leave at once, up to 32 per accepting
        // neighbour.
        SlimeTechTransferLogic.pushEnergyToNeighbors(level, pos, blockEntity, 32);
        blockEntity.setChanged();
    }

    @Override
    public PowerPriority getPowerPriority(Direction side) {
        return PowerPriority.PRODUCER;
    }

    @Override
    public int getEnergyStored() {
        return data.get(DATA_ENERGY);
    }

    public int getGenerationRate() {
        return data.get(DATA_GENERATION);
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
        // Refusing insertion makes pushEnergyToNeighbors from other blocks skip this panel.
        return false;
    }

    @Override
    public int extractEnergy(Direction side, int amount, boolean simulate) {
        // Gives out at most what is stored, and negative requests are treated as 0: with 20 stored
        // and 32 asked, 20 is returned.
        int moved = Math.min(getEnergyStored(), Math.max(0, amount));
        if (!simulate && moved > 0) {
            data.set(DATA_ENERGY, getEnergyStored() - moved);
        }
        return moved;
    }

    @Override
    public int insertEnergy(Direction side, int amount, boolean simulate) {
        return 0;
    }

    @Override
    protected void saveMachineData(ValueOutput output) {
        output.putInt("EnergyStored", getEnergyStored());
        output.putInt("GenerationRate", getGenerationRate());
    }

    @Override
    protected void loadMachineData(ValueInput input) {
        data.set(DATA_ENERGY, input.getIntOr("EnergyStored", 0));
        data.set(DATA_GENERATION, input.getIntOr("GenerationRate", 0));
    }
}
