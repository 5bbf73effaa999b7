/*
 * Stores energy for a block that pools its charge with every energy cell joined to it face to
 * face. Each cell keeps only its own share in localEnergy. Every query or transfer first runs
 * getNetworkState, a breadth-first walk that gathers the connected cells and sums their shares, so
 * the group acts as one store whose capacity is MAX_ENERGY per cell. Transfers spread the change
 * across the member cells, then syncNetwork copies the group total and capacity into each member's
 * two menu data slots.
 */
package dev.solvevia.slimetech.blockentity;

import dev.solvevia.slimetech.SlimeTech;
import dev.solvevia.slimetech.menu.EnergyCellMenu;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class EnergyCellBlockEntity extends SlimeTechMenuBlockEntity implements SlimeTechEnergyNode {
    private static final int DATA_ENERGY = 0;
    private static final int DATA_CAPACITY = 1;
    public static final int MAX_ENERGY = 50000;
    /**
     * This cell's own share of the network's energy; it is the only energy value saved, and group
     * totals are always recomputed from these shares.
     */
    private int localEnergy;

    public EnergyCellBlockEntity(BlockPos pos, BlockState state) {
        super(
                SlimeTech.ENERGY_CELL_BLOCK_ENTITY.get(),
                pos,
                state,
                0,
                2,
                "block.slime_tech.energy_cell"
        );
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        // Recomputes the network first so the menu opens with the current group total and capacity
        // in the data slots rather than stale values.
        refreshNetworkData();
        return new EnergyCellMenu(containerId, playerInventory, this);
    }

    @Override
    public int getEnergyStored() {
        NetworkState state = getNetworkState();
        // Also writes the fresh totals into this cell's data slots, though not into other
        // members'.
        syncData(state);
        return state.totalEnergy();
    }

    @Override
    public int getEnergyCapacity() {
        NetworkState state = getNetworkState();
        syncData(state);
        return state.capacity();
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
        NetworkState state = getNetworkState();
        // Negative requests clamp to zero, and the cap is the whole group's energy, not this
        // cell's share.
        int moved = Math.min(state.totalEnergy(), Math.max(0, amount));
        if (simulate || moved <= 0) {
            return moved;
        }

        int remaining = moved;
        List<EnergyCellBlockEntity> members = state.members();
        // Drain the fullest cells first
        members.sort((a, b) -> Integer.compare(b.localEnergy, a.localEnergy));
        // For example, with shares of 45000 and 10000 and a request of 50000, the first cell gives
        // 45000, leaving 5000 to take from the second, which ends at 5000.
        for (EnergyCellBlockEntity member : members) {
            if (remaining <= 0) {
                break;
            }

            int take = Math.min(member.localEnergy, remaining);
            if (take > 0) {
                member.localEnergy -= take;
                remaining -= take;
                member.setChanged();
            }
        }

        // Every member, including ones left untouched, gets the new total and capacity, so each
        // member's data slots show the same numbers.
        syncNetwork(members);
        return moved;
    }

    @Override
    public int insertEnergy(Direction side, int amount, boolean simulate) {
        NetworkState state = getNetworkState();
        // Free space is group capacity minus group total; e.g. two cells holding 55000 leave
        // 45000, so a 60000 request moves 45000.
        int moved = Math.min(Math.max(0, amount), state.capacity() - state.totalEnergy());
        if (simulate || moved <= 0) {
            return moved;
        }

        int remaining = moved;
        List<EnergyCellBlockEntity> members = state.members();
        // Fill the emptiest cells first
        members.sort((a, b) -> Integer.compare(a.localEnergy, b.localEnergy));
        for (EnergyCellBlockEntity member : members) {
            if (remaining <= 0) {
                break;
            }

            // Each cell takes at most MAX_ENERGY minus its share, so whatever one cell cannot hold
            // spills into the next cell in the loop.
            int space = MAX_ENERGY - member.localEnergy;
            int add = Math.min(space, remaining);
            if (add > 0) {
                member.localEnergy += add;
                remaining -= add;
                member.setChanged();
            }
        }

        syncNetwork(members);
        return moved;
    }

    @Override
    public PowerPriority getPowerPriority(Direction side) {
        return PowerPriority.STORAGE;
    }

    public void refreshNetworkData() {
        syncData(getNetworkState());
    }

    private void syncData(NetworkState state) {
        data.set(DATA_ENERGY, state.totalEnergy());
        data.set(DATA_CAPACITY, state.capacity());
    }

    private NetworkState getNetworkState() {
        Level level = getLevel();
        if (level == null) {
            // Without a level there are no neighbours to search, so the cell stands alone with its
            // own share and a single cell's capacity.
            return new NetworkState(List.of(this), localEnergy, MAX_ENERGY);
        }

        // Breadth-first search over all directly adjacent energy cells
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        Set<BlockPos> visited = new HashSet<>();
        List<EnergyCellBlockEntity> members = new ArrayList<>();
        queue.add(getBlockPos());
        // Marking the start as visited keeps neighbours from queueing this cell again; positions
        // are marked when queued, so each cell is added once.
        visited.add(getBlockPos());

        while (!queue.isEmpty()) {
            BlockPos current = queue.removeFirst();
            // Guards the starting position, which is queued without the type check applied to
            // neighbours.
            if (!(level.getBlockEntity(current) instanceof EnergyCellBlockEntity cell)) {
                continue;
            }

            members.add(cell);
            for (Direction direction : Direction.values()) {
                BlockPos neighborPos = current.relative(direction);
                if (visited.contains(neighborPos) || !(level.getBlockEntity(neighborPos) instanceof EnergyCellBlockEntity)) {
                    continue;
                }

                visited.add(neighborPos);
                queue.addLast(neighborPos);
            }
        }

        int total = 0;
        for (EnergyCellBlockEntity member : members) {
            total += member.localEnergy;
        }

        // Capacity counts MAX_ENERGY for every member found, e.g. three connected cells give
        // 150000.
        return new NetworkState(members, total, members.size() * MAX_ENERGY);
    }

    private static void syncNetwork(List<EnergyCellBlockEntity> members) {
        int total = 0;
        for (EnergyCellBlockEntity member : members) {
            total += member.localEnergy;
        }

        int capacity = members.size() * MAX_ENERGY;
        for (EnergyCellBlockEntity member : members) {
            member.data.set(DATA_ENERGY, total);
            member.data.set(DATA_CAPACITY, capacity);
            member.setChanged();
        }
    }

    @Override
    protected void saveMachineData(ValueOutput output) {
        output.putInt("LocalEnergyStored", localEnergy);
    }

    @Override
    protected void loadMachineData(ValueInput input) {
        // Falls back to an EnergyStored key when LocalEnergyStored is absent, and clamps negatives
        // to zero before recomputing the data slots.
        localEnergy = Math.max(0, input.getIntOr("LocalEnergyStored", input.getIntOr("EnergyStored", 0)));
        refreshNetworkData();
    }

    private record NetworkState(List<EnergyCellBlockEntity> members, int totalEnergy, int capacity) {
    }
}
