/*
 * Runs a pump that pulls fluid into one internal tank and spends energy on each tick that fills
 * it. The fluid comes from a source block that is either next to the pump or reached through a
 * network of fluid pipes. Stored fluid is pushed out to at most one neighboring fluid node per
 * call. Each tick, serverTick finds a source with findSourceRoute, sets a status code, fills the
 * tank only when every check passes, and then calls pushFluid. Tank, energy, status and progress
 * live in the inherited data slots indexed by the DATA_ constants, which the node methods read and
 * write directly. Outside code can only take fluid and can only give energy.
 */
package dev.solvevia.slimetech.blockentity;

import dev.solvevia.slimetech.SlimeTech;
import dev.solvevia.slimetech.menu.PumpMenu;

import java.util.ArrayDeque;
import java.util.HashSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class PumpBlockEntity
        extends SlimeTechMenuBlockEntity implements SlimeTechFluidNode, SlimeTechEnergyNode {
    private static final int DATA_FLUID_TYPE = 0;
    private static final int DATA_FLUID_AMOUNT = 1;
    private static final int DATA_ENERGY = 2;
    private static final int DATA_STATUS = 3;
    private static final int DATA_PROGRESS = 4;
    /**
     * Tank size in mB, and the cap on each fill, so 3950 stored tops up to 4000 rather than 4050.
     */
    public static final int MAX_FLUID = 4000;
    public static final int MAX_ENERGY = 2000;
    /**
     * Energy cost of one filling tick; below this stored amount the pump reports status 1 and
     * takes no fluid.
     */
    private static final int FE_PER_CYCLE = 10;
    /**
     * Fluid taken per filling tick and the most pushFluid offers a neighbor per call; it also sets
     * the progress steps of 20 up and 10 down.
     */
    private static final int MB_PER_CYCLE = 100;

    public PumpBlockEntity(BlockPos pos, BlockState blockState) {
        super(SlimeTech.PUMP_BLOCK_ENTITY.get(), pos, blockState, 0, 5, "block.slime_tech.pump");
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new PumpMenu(containerId, playerInventory, this);
    }

    @Override
    public int getFluidTypeCode() {
        return data.get(DATA_FLUID_TYPE);
    }

    @Override
    public int getFluidAmount() {
        return data.get(DATA_FLUID_AMOUNT);
    }

    @Override
    public int getFluidCapacity() {
        return MAX_FLUID;
    }

    public int getStatusCode() {
        return data.get(DATA_STATUS);
    }

    public int getProgress() {
        return data.get(DATA_PROGRESS);
    }

    @Override
    public boolean canExtractFluid(Direction side, int fluidTypeCode) {
        return fluidTypeCode != SlimeTechFluidType.EMPTY
                && fluidTypeCode == getFluidTypeCode()
                && getFluidAmount() > 0;
    }

    @Override
    public boolean canInsertFluid(Direction side, int fluidTypeCode) {
        // The tank fills only from sources in serverTick, so no neighbor may insert.
        return false;
    }

    @Override
    public int extractFluid(Direction side, int fluidTypeCode, int amount, boolean simulate) {
        if (!canExtractFluid(side, fluidTypeCode) || amount <= 0) {
            return 0;
        }

        // Example: with 250 mB stored, a request for 300 moves 250; the tank then reaches zero and
        // its type resets to EMPTY, so a different fluid can be pumped next.
        int moved = Math.min(getFluidAmount(), amount);
        if (!simulate && moved > 0) {
            int remaining = getFluidAmount() - moved;
            data.set(DATA_FLUID_AMOUNT, remaining);
            if (remaining <= 0) {
                data.set(DATA_FLUID_TYPE, SlimeTechFluidType.EMPTY);
            }
            setChanged();
        }
        return moved;
    }

    @Override
    public int insertFluid(Direction side, int fluidTypeCode, int amount, boolean simulate) {
        return 0;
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
        return false;
    }

    @Override
    public boolean canInsertEnergy(Direction side) {
        return true;
    }

    @Override
    public int extractEnergy(Direction side, int amount, boolean simulate) {
        return 0;
    }

    @Override
    public int insertEnergy(Direction side, int amount, boolean simulate) {
        // Negative offers count as zero and the result is capped at free room: with 1995 stored, a
        // 20 FE offer moves 5.
        int moved = Math.min(getEnergyCapacity() - getEnergyStored(), Math.max(0, amount));
        if (!simulate && moved > 0) {
            data.set(DATA_ENERGY, getEnergyStored() + moved);
            setChanged();
        }
        return moved;
    }

    @Override
    public PowerPriority getPowerPriority(Direction side) {
        // Status 2 (no source) and status 4 (unsupported route) make the pump report itself as
        // storage rather than a consumer.
        return isActivelyUsingEnergy() ? PowerPriority.CONSUMER : PowerPriority.STORAGE;
    }

    @Override
    public boolean isActivelyUsingEnergy() {
        // Status codes: 0 running, 1 no energy, 3 output blocked
        return getStatusCode() == 0
                || getStatusCode() == 1
                || getStatusCode() == 3;
    }

    public static void serverTick(
            Level level,
            BlockPos pos,
            BlockState state,
            PumpBlockEntity blockEntity
    ) {
        // The route decides both the fluid to pump and the side pushFluid must not push back into.
        // Every branch below still pushes, so the tank keeps draining while pumping is halted.
        SourceRoute sourceRoute = findSourceRoute(level, pos);
        Direction sourceDirection = sourceRoute == null ? null : sourceRoute.pumpSide();
        int sourceFluidType = sourceRoute == null ? SlimeTechFluidType.EMPTY : sourceRoute.fluidType();

        if (sourceFluidType == SlimeTechFluidType.EMPTY) {
            blockEntity.data.set(DATA_STATUS, 2);
            blockEntity.data.set(DATA_PROGRESS, 0);
            // With no source there is no side to spare, so all six directions are tried.
            blockEntity.pushFluid(level, pos, null);
            return;
        }

        // Unsupported means a hot fluid reached only through a path that includes a pipe that is
        // not hot-safe.
        if (!sourceRoute.supported()) {
            blockEntity.data.set(DATA_STATUS, 4);
            blockEntity.data.set(DATA_PROGRESS, 0);
            blockEntity.pushFluid(level, pos, sourceDirection);
            return;
        }

        if (blockEntity.getEnergyStored() < FE_PER_CYCLE) {
            blockEntity.data.set(DATA_STATUS, 1);
            blockEntity.data.set(DATA_PROGRESS, 0);
            blockEntity.pushFluid(level, pos, sourceDirection);
            return;
        }

        // A full tank of the same fluid and a tank holding a different fluid both give status 3.
        // In the second case the tank waits until extraction drains it and resets its type.
        if (blockEntity.getFluidAmount() >= blockEntity.getFluidCapacity()
                && blockEntity.getFluidTypeCode() == sourceFluidType) {
            blockEntity.data.set(DATA_STATUS, 3);
            blockEntity.data.set(DATA_PROGRESS, 0);
            blockEntity.pushFluid(level, pos, sourceDirection);
            return;
        }

        if (blockEntity.getFluidAmount() > 0 && blockEntity.getFluidTypeCode() != sourceFluidType) {
            blockEntity.data.set(DATA_STATUS, 3);
            blockEntity.data.set(DATA_PROGRESS, 0);
            blockEntity.pushFluid(level, pos, sourceDirection);
            return;
        }

        // Filling tick: for example, 3950 mB and 15 FE become 4000 mB and 5 FE, and progress
        // climbs by 20 per tick up to 100.
        blockEntity.data.set(DATA_FLUID_TYPE, sourceFluidType);
        blockEntity.data.set(DATA_FLUID_AMOUNT, Math.min(blockEntity.getFluidCapacity(), blockEntity.getFluidAmount() + MB_PER_CYCLE));
        blockEntity.data.set(DATA_ENERGY, Math.max(0, blockEntity.getEnergyStored() - FE_PER_CYCLE));
        blockEntity.data.set(DATA_STATUS, 0);
        blockEntity.data.set(DATA_PROGRESS, Math.min(MB_PER_CYCLE, blockEntity.getProgress() + (MB_PER_CYCLE / 5)));
        // A successful push here sets status 0 and lowers the progress that was just raised by 10.
        blockEntity.pushFluid(level, pos, sourceDirection);
        blockEntity.setChanged();
    }

    /**
     * Offers up to MB_PER_CYCLE through SlimeTechTransferLogic.moveFluid to each side in
     * Direction.values() order, skipping blockedDirection. It stops at the first side that accepts
     * anything, so at most one neighbor receives fluid per call. A success overwrites whatever
     * status the caller just set with 0.
     */
    private void pushFluid(Level level, BlockPos pos, Direction blockedDirection) {
        if (getFluidAmount() <= 0 || getFluidTypeCode() == SlimeTechFluidType.EMPTY) {
            return;
        }

        for (Direction direction : Direction.values()) {
            if (direction == blockedDirection) {
                continue;
            }

            BlockPos neighborPos = pos.relative(direction);
            // A transport block whose side facing the pump is disabled is skipped before any fluid
            // node is looked up there.
            if (level.getBlockEntity(neighborPos) instanceof TransportConfigBlockEntity transportBlockEntity
                    && !transportBlockEntity.isDirectionEnabled(direction.getOpposite())) {
                continue;
            }

            SlimeTechFluidNode target = SlimeTechTransferLogic.getFluidNode(level, neighborPos, direction.getOpposite());
            if (target == null) {
                continue;
            }

            int moved = SlimeTechTransferLogic.moveFluid(this, direction, target, direction.getOpposite(), MB_PER_CYCLE);
            if (moved > 0) {
                data.set(DATA_STATUS, 0);
                data.set(DATA_PROGRESS, Math.max(0, getProgress() - (MB_PER_CYCLE / 10)));
                setChanged();
                return;
            }
        }
    }

    /**
     * Checks the six sides in Direction.values() order and returns the first hit. A hit is either
     * an adjacent source fluid block of a known type, which is always supported, or a route found
     * by searching from an adjacent pipe whose side facing the pump is enabled. Flowing fluid is
     * ignored because isSource must hold. Returns null when no side yields a source.
     */
    private static SourceRoute findSourceRoute(Level level, BlockPos pos) {
        for (Direction direction : Direction.values()) {
            BlockPos neighborPos = pos.relative(direction);
            FluidState fluidState = level.getFluidState(neighborPos);
            if (!fluidState.isEmpty() && fluidState.isSource()) {
                int fluidType = SlimeTechFluidType.fromFluid(fluidState.getType());
                if (fluidType != SlimeTechFluidType.EMPTY) {
                    return new SourceRoute(direction, fluidType, true);
                }
            }

            if (!(level.getBlockEntity(neighborPos) instanceof FluidPipeBlockEntity pipe)
                    || !pipe.isDirectionEnabled(direction.getOpposite())) {
                continue;
            }

            SourceRoute route = findSourceThroughPipeNetwork(level, direction, neighborPos, pipe);
            if (route != null) {
                return route;
            }
        }
        return null;
    }

    /**
     * Breadth-first search over connected pipes, starting at the pipe next to the pump. Two pipes
     * count as connected only if each has its facing side enabled, and the visited set stops loops
     * from being searched twice. Each queued node carries whether every pipe on its path so far is
     * hot-safe. The first source fluid block found beside an enabled pipe side ends the search, so
     * the nearest source by pipe count decides both the fluid and whether it is supported. The
     * route records firstDirection, the pump's side toward the network.
     */
    private static SourceRoute findSourceThroughPipeNetwork(
            Level level,
            Direction firstDirection,
            BlockPos startPos,
            FluidPipeBlockEntity startPipe
    ) {
        ArrayDeque<PipeNode> queue = new ArrayDeque<>();
        HashSet<BlockPos> visited = new HashSet<>();
        queue.addLast(new PipeNode(startPos, startPipe.isHotSafe()));
        visited.add(startPos);

        while (!queue.isEmpty()) {
            PipeNode current = queue.removeFirst();
            if (!(level.getBlockEntity(current.pos()) instanceof FluidPipeBlockEntity pipe)) {
                continue;
            }

            for (Direction direction : Direction.values()) {
                if (!pipe.isDirectionEnabled(direction)) {
                    continue;
                }

                BlockPos neighborPos = current.pos().relative(direction);
                FluidState fluidState = level.getFluidState(neighborPos);
                if (!fluidState.isEmpty() && fluidState.isSource()) {
                    int fluidType = SlimeTechFluidType.fromFluid(fluidState.getType());
                    if (fluidType != SlimeTechFluidType.EMPTY) {
                        // A hot fluid found after any pipe that is not hot-safe, including the
                        // first, is unsupported; a fluid that is not hot is supported on any path.
                        boolean supported = current.hotSafePath() || !SlimeTechFluidType.isHot(fluidType);
                        return new SourceRoute(firstDirection, fluidType, supported);
                    }
                }

                if (visited.contains(neighborPos)
                        || !(level.getBlockEntity(neighborPos) instanceof FluidPipeBlockEntity nextPipe)
                        || !nextPipe.isDirectionEnabled(direction.getOpposite())) {
                    continue;
                }

                visited.add(neighborPos);
                // The path flag stays true only while every pipe along it is hot-safe.
                queue.addLast(new PipeNode(neighborPos, current.hotSafePath() && nextPipe.isHotSafe()));
            }
        }
        return null;
    }

    /**
     * pumpSide is the side of the pump that faces the source or its pipe network.
     */
    private record SourceRoute(Direction pumpSide, int fluidType, boolean supported) {
    }

    private record PipeNode(BlockPos pos, boolean hotSafePath) {
    }

    @Override
    protected void saveMachineData(ValueOutput output) {
        output.putInt("FluidType", getFluidTypeCode());
        output.putInt("FluidAmount", getFluidAmount());
        output.putInt("Energy", getEnergyStored());
        output.putInt("Status", getStatusCode());
        output.putInt("Progress", getProgress());
    }

    @Override
    protected void loadMachineData(ValueInput input) {
        data.set(DATA_FLUID_TYPE, input.getIntOr("FluidType", SlimeTechFluidType.EMPTY));
        data.set(DATA_FLUID_AMOUNT, input.getIntOr("FluidAmount", 0));
        data.set(DATA_ENERGY, input.getIntOr("Energy", 0));
        // A missing status loads as 2, the no-source code, until the next tick recomputes it.
        data.set(DATA_STATUS, input.getIntOr("Status", 2));
        data.set(DATA_PROGRESS, input.getIntOr("Progress", 0));
    }
}
