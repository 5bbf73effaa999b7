/*
 * Base for transport block entities, holding a flow direction, a mask of enabled sides and a
 * round-robin counter. The direction and mask live in data slots 0 and 1, and subclasses use later
 * slots, saving their own fields through saveTransportData and loadTransportData, which run after
 * the base fields. Changing the direction or a side goes through syncState, which writes FACING
 * into the block state, recomputes connections and refreshes neighbouring transports. The routing
 * helper reads the round-robin index to rotate the order in which sides are tried.
 */
package dev.solvevia.slimetech.blockentity;

import dev.solvevia.slimetech.block.DirectionalTransportBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class TransportConfigBlockEntity extends SlimeTechMenuBlockEntity {
    public static final int DATA_FACING = 0;
    public static final int DATA_ENABLED_MASK = 1;

    /**
     * Six directions give (1 << 6) - 1 = 63, one bit per Direction ordinal.
     */
    private static final int ALL_DIRECTIONS_MASK = (1 << Direction.values().length) - 1;

    /**
     * Held in a field rather than a data slot; it is persisted by saveMachineData.
     */
    private int roundRobinIndex;

    protected TransportConfigBlockEntity(
        BlockEntityType<?> type,
        BlockPos pos,
        BlockState state,
        int inventorySize,
        int dataSlots,
        String screenTitleKey
    ) {
        super(type, pos, state, inventorySize, dataSlots, screenTitleKey);
        // The initial flow direction comes from the block state's FACING when present, and is
        // NORTH otherwise.
        data.set(DATA_FACING, state.hasProperty(DirectionalTransportBlock.FACING)
            ? state.getValue(DirectionalTransportBlock.FACING).ordinal()
            : Direction.NORTH.ordinal());
        data.set(DATA_ENABLED_MASK, ALL_DIRECTIONS_MASK);
    }

    public Direction getFlowDirection() {
        Direction[] directions = Direction.values();
        int ordinal = data.get(DATA_FACING);
        // An out-of-range stored ordinal, for example from saved data, falls back to NORTH.
        return ordinal < 0 || ordinal >= directions.length ? Direction.NORTH : directions[ordinal];
    }

    public void setFlowDirection(Direction direction) {
        data.set(DATA_FACING, direction.ordinal());
        syncState();
        setChanged();
    }

    public boolean isDirectionEnabled(Direction direction) {
        return (data.get(DATA_ENABLED_MASK) & (1 << direction.ordinal())) != 0;
    }

    public void setDirectionEnabled(Direction direction, boolean enabled) {
        int directionBit = 1 << direction.ordinal();
        int mask = data.get(DATA_ENABLED_MASK);
        // Example: with mask 4 (NORTH only), disabling NORTH gives 0, so the mask becomes just the
        // flow direction's bit.
        mask = enabled ? mask | directionBit : mask & ~directionBit;
        // Never leave every side disabled; fall back to the flow direction
        data.set(DATA_ENABLED_MASK, mask == 0 ? 1 << getFlowDirection().ordinal() : mask);
        syncState();
        setChanged();
    }

    public int getRoundRobinIndex() {
        return roundRobinIndex;
    }

    /**
     * Wraps into 0..poolSize-1, so index 2 with a pool of 3 becomes 0. A pool size of zero or less
     * leaves the index unchanged.
     */
    public void advanceRoundRobin(int poolSize) {
        if (poolSize <= 0) {
            return;
        }

        roundRobinIndex = Math.floorMod(roundRobinIndex + 1, poolSize);
        setChanged();
    }

    /**
     * Id 0 moves the flow direction to the next Direction, id 1 to the previous one, and ids 10 to
     * 15 toggle the side whose ordinal is id minus 10.
     */
    public boolean handleMenuButton(int buttonId) {
        if (buttonId == 0) {
            setFlowDirection(cycleDirection(false));
            return true;
        }

        if (buttonId == 1) {
            setFlowDirection(cycleDirection(true));
            return true;
        }

        if (buttonId >= 10 && buttonId < 16) {
            Direction direction = Direction.values()[buttonId - 10];
            setDirectionEnabled(direction, !isDirectionEnabled(direction));
            return true;
        }

        return false;
    }

    /**
     * This does nothing before a level is set. Up to two block updates are sent to clients: one
     * for the FACING change and one for changed connections.
     */
    protected void syncState() {
        if (level == null) {
            return;
        }

        BlockState state = getBlockState();
        if (state.hasProperty(DirectionalTransportBlock.FACING)
            && state.getValue(DirectionalTransportBlock.FACING) != getFlowDirection()) {
            state = state.setValue(DirectionalTransportBlock.FACING, getFlowDirection());
            level.setBlock(worldPosition, state, Block.UPDATE_CLIENTS);
        }

        if (state.getBlock() instanceof DirectionalTransportBlock transportBlock) {
            BlockState refreshedState = transportBlock.computeConnections(level, worldPosition, state);
            // The state is written only when computeConnections actually changed it, while
            // neighbours are refreshed every time.
            if (!refreshedState.equals(state)) {
                level.setBlock(worldPosition, refreshedState, Block.UPDATE_CLIENTS);
                state = refreshedState;
            }
            transportBlock.refreshNeighborTransports(level, worldPosition);
        }
    }

    @Override
    protected void saveMachineData(ValueOutput output) {
        output.putInt("FlowFacing", getFlowDirection().ordinal());
        output.putInt("EnabledMask", data.get(DATA_ENABLED_MASK));
        output.putInt("RoundRobin", roundRobinIndex);
        saveTransportData(output);
    }

    @Override
    protected void loadMachineData(ValueInput input) {
        // A missing FlowFacing keeps the constructor's value. This value is not range-checked, but
        // getFlowDirection falls back to NORTH.
        data.set(DATA_FACING, input.getIntOr("FlowFacing", data.get(DATA_FACING)));
        // A missing EnabledMask enables all six sides.
        data.set(DATA_ENABLED_MASK, input.getIntOr("EnabledMask", ALL_DIRECTIONS_MASK));
        roundRobinIndex = input.getIntOr("RoundRobin", 0);
        loadTransportData(input);
    }

    protected void saveTransportData(ValueOutput output) {
    }

    protected void loadTransportData(ValueInput input) {
    }

    /**
     * Adding length minus 1 modulo length steps back by one, so reverse from DOWN (0) gives EAST
     * (5), and forward from EAST wraps to DOWN.
     */
    private Direction cycleDirection(boolean reverse) {
        Direction[] directions = Direction.values();
        int ordinal = getFlowDirection().ordinal();
        ordinal = (ordinal + (reverse ? directions.length - 1 : 1)) % directions.length;
        return directions[ordinal];
    }
}
