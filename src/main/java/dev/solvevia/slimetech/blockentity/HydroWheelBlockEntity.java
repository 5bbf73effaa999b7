/*
 * Turns nearby moving water into stored energy. Each server tick adds the current generation rate
 * to a capped buffer and pushes energy out to neighbours. HydroWheelFlowSimulation recomputes the
 * rate only on staggered ticks or after a refresh request. When the rate changes, the block sends
 * clients an update built from this entity's own saved data. The three plain fields only schedule
 * recomputation, and loading resets them.
 */
package dev.solvevia.slimetech.blockentity;

import dev.solvevia.slimetech.SlimeTech;
import dev.solvevia.slimetech.block.HydroWheelBlock;
import dev.solvevia.slimetech.menu.HydroWheelMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class HydroWheelBlockEntity extends SlimeTechMenuBlockEntity implements SlimeTechEnergyNode {
    private static final int DATA_ENERGY = 0;
    private static final int DATA_GENERATION = 1;

    public static final int MAX_ENERGY = 12_000;
    /**
     * Passed as the amount for each pushEnergyToNeighbors call, independent of the generation
     * rate.
     */
    private static final int OUTPUT_RATE = 240;
    public static final int FLOW_CHECK_INTERVAL = 10;
    public static final float SPIN_RADIANS_PER_TICK_PER_FE = 0.024543693F;

    /**
     * True at creation and after loading, so the first tick always recomputes the rate rather than
     * keeping the saved one.
     */
    private boolean flowRefreshRequested = true;
    /**
     * Game time of the last recomputation; Long.MIN_VALUE means none yet.
     */
    private long lastFlowCheckTick = Long.MIN_VALUE;
    private long lastDebugLogTick = Long.MIN_VALUE;

    public HydroWheelBlockEntity(BlockPos pos, BlockState blockState) {
        super(SlimeTech.HYDRO_WHEEL_BLOCK_ENTITY.get(), pos, blockState, 0, 2, "block.slime_tech.hydro_wheel");
    }

    @Override public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) { return new HydroWheelMenu(containerId, playerInventory, this); }

    public static void serverTick(Level level, BlockPos pos, BlockState state, HydroWheelBlockEntity blockEntity) {
        // Returns on the client or with no level, so simulation and energy changes happen only on
        // the server.
        if (level == null || level.isClientSide()) return;
        boolean waterlogged = state.hasProperty(HydroWheelBlock.WATERLOGGED) && state.getValue(HydroWheelBlock.WATERLOGGED);
        // Missing block state properties fall back to not waterlogged and facing north.
        Direction facing = state.hasProperty(HydroWheelBlock.FACING) ? state.getValue(HydroWheelBlock.FACING) : Direction.NORTH;

        int generation = blockEntity.getGenerationRate();
        boolean changed = false;

        if (blockEntity.shouldRecalculateFlow(level, pos)) {
            generation = HydroWheelFlowSimulation.computeGeneration(level, pos, waterlogged, facing);
            if (generation != blockEntity.getGenerationRate()) {
                blockEntity.data.set(DATA_GENERATION, generation);
                changed = true;
                // Sent only when the rate changes, so clients receive the new value through
                // getUpdatePacket without an update every tick.
                level.sendBlockUpdated(pos, state, state, Block.UPDATE_CLIENTS);
            }
            blockEntity.flowRefreshRequested = false;
            blockEntity.lastFlowCheckTick = level.getGameTime();
            blockEntity.maybeLogFlowDebug(level, pos, state, facing, generation, waterlogged);
        }

        if (generation > 0) {
            int before = blockEntity.getEnergyStored();
            if (before < MAX_ENERGY) {
                int newEnergy = Math.min(MAX_ENERGY, before + generation);
                // Adds the whole rate each tick up to the cap: 11,995 stored plus a rate of 12
                // becomes 12,000.
                if (newEnergy != before) { blockEntity.data.set(DATA_ENERGY, newEnergy); changed = true; }
            }
        }

        // Runs every tick, even when nothing was generated, so stored energy keeps leaving.
        SlimeTechTransferLogic.pushEnergyToNeighbors(level, pos, blockEntity, OUTPUT_RATE);
        if (changed) blockEntity.setChanged();
    }

    public void requestFlowRefresh() { flowRefreshRequested = true; }

    @Override
    public PowerPriority getPowerPriority(Direction side) {
        return PowerPriority.PRODUCER;
    }

    @Override public int getEnergyStored() { return data.get(DATA_ENERGY); }
    public int getGenerationRate() { return data.get(DATA_GENERATION); }
    @Override public int getEnergyCapacity() { return MAX_ENERGY; }
    @Override public boolean canExtractEnergy(Direction side) { return true; }
    @Override public boolean canInsertEnergy(Direction side) { return false; }
    @Override
    public int extractEnergy(Direction side, int amount, boolean simulate) {
        int moved = Math.min(getEnergyStored(), Math.max(0, amount));
        if (!simulate && moved > 0) data.set(DATA_ENERGY, getEnergyStored() - moved);
        return moved;
    }
    @Override public int insertEnergy(Direction side, int amount, boolean simulate) { return 0; }

    @Override protected void saveMachineData(ValueOutput output) { output.putInt("EnergyStored", getEnergyStored()); output.putInt("GenerationRate", getGenerationRate()); }
    /**
     * Resets the scheduling fields so a loaded wheel recomputes its rate on its first tick instead
     * of running on the saved value.
     */
    @Override protected void loadMachineData(ValueInput input) { data.set(DATA_ENERGY, input.getIntOr("EnergyStored", 0)); data.set(DATA_GENERATION, input.getIntOr("GenerationRate", 0)); flowRefreshRequested = true; lastFlowCheckTick = Long.MIN_VALUE; lastDebugLogTick = Long.MIN_VALUE; }

    private boolean shouldRecalculateFlow(Level level, BlockPos pos) {
        if (flowRefreshRequested) return true;
        long gameTime = level.getGameTime();
        // Prevents a second recomputation within the same game tick.
        if (gameTime == lastFlowCheckTick) return false;
        // Position-based offset spreads wheel recalculations across different ticks
        long stagger = pos.getX() * 31L + pos.getY() * 17L + pos.getZ() * 13L;
        // Example: at (1,0,0) the offset is 31, so game time 9 gives 40, which divides by 10; that
        // wheel recomputes on ticks 9, 19, 29 and so on.
        return Math.floorMod(gameTime + stagger, FLOW_CHECK_INTERVAL) == 0;
    }

    private void maybeLogFlowDebug(Level level, BlockPos pos, BlockState state, Direction facing, int generation, boolean waterlogged) {}

    @Override public Packet<ClientGamePacketListener> getUpdatePacket() { return ClientboundBlockEntityDataPacket.create(this); }
    /**
     * Client updates carry only the block entity's custom data, not a full save.
     */
    @Override public CompoundTag getUpdateTag(HolderLookup.Provider registries) { return saveCustomOnly(registries); }
}
