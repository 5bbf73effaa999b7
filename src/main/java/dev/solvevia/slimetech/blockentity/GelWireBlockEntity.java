/*
 * Holds a small energy buffer for one gel wire and offers it on every side through the energy-node
 * interface, so that a network-wide simulation can fill and drain it. Each server tick hands off
 * to that simulation. Stored energy is written and read under the "EnergyStored" key through the
 * transport save hooks.
 */
package dev.solvevia.slimetech.blockentity;

import dev.solvevia.slimetech.SlimeTech;
import dev.solvevia.slimetech.menu.TransportConfigMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class GelWireBlockEntity extends TransportConfigBlockEntity implements SlimeTechEnergyNode {
    /**
     * Buffer size. It is smaller than TRANSFER_RATE, so in practice a single move in the
     * simulation is limited by the room left or by the energy stored, not by the rate.
     */
    static final int CAPACITY = 100;
    static final int TRANSFER_RATE = 1_000;
    /**
     * This budget is shared by all direct source-to-sink moves in one transferAcrossNetwork call.
     * It is not a per-wire limit.
     */
    static final int NETWORK_TRANSFER_RATE = 4_000;

    private int energyStored;

    public GelWireBlockEntity(BlockPos pos, BlockState blockState) {
        super(SlimeTech.GEL_WIRE_BLOCK_ENTITY.get(), pos, blockState, 0, 2, "block.slime_tech.gel_wire");
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return new TransportConfigMenu(containerId, inventory, this, SlimeTech.GEL_WIRE.get());
    }

    /**
     * Every wire ticks, but the simulation only proceeds when this wire is its network's elected
     * leader, so each network is processed once per tick.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState blockState, GelWireBlockEntity wire) {
        GelWireNetworkSimulation.serverTick(level, pos);
    }

    @Override
    public int getEnergyStored() {
        return this.energyStored;
    }

    @Override
    public int getEnergyCapacity() {
        return CAPACITY;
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
    public int extractEnergy(Direction side, int maxAmount, boolean simulate) {
        // Clamps the request into 0..stored. A negative maxAmount yields 0, and asking for 500
        // with 30 stored yields 30.
        int extracted = Math.min(this.energyStored, Math.max(0, maxAmount));
        if (!simulate && extracted > 0) {
            this.energyStored -= extracted;
            this.setChanged();
        }
        return extracted;
    }

    @Override
    public int insertEnergy(Direction side, int maxAmount, boolean simulate) {
        // Clamps the request into 0..room left, so with 80 stored a request of 50 inserts 20. The
        // buffer changes and is marked dirty only when not simulating and something actually
        // moved.
        int inserted = Math.min(CAPACITY - this.energyStored, Math.max(0, maxAmount));
        if (!simulate && inserted > 0) {
            this.energyStored += inserted;
            this.setChanged();
        }
        return inserted;
    }

    @Override
    public PowerPriority getPowerPriority(Direction side) {
        return PowerPriority.WIRE;
    }

    @Override
    protected void saveTransportData(ValueOutput output) {
        output.putInt("EnergyStored", this.energyStored);
    }

    @Override
    protected void loadTransportData(ValueInput input) {
        // A save without the key loads as an empty buffer.
        this.energyStored = input.getIntOr("EnergyStored", 0);
    }

}
