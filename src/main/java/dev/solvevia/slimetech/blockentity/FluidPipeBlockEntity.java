/*
 * Moves one fluid type in a single direction: each active server tick it takes fluid from the
 * block behind its facing side and hands it to targets picked by TransportRoutingHelper, with a
 * 1000 mb internal buffer for when nothing takes it. serverTick first pushes buffered fluid, then
 * tries direct source-to-target moves, and only when both fail does it pull from the source into
 * the buffer. The buffer's amount, type code and identifier string are kept in step by the insert,
 * extract, tick and load paths. Reinforced pipes differ in accepting hot fluid types.
 */
package dev.solvevia.slimetech.blockentity;

import dev.solvevia.slimetech.SlimeTech;
import dev.solvevia.slimetech.block.DirectionalTransportBlock;
import dev.solvevia.slimetech.block.FluidPipeBlock;
import dev.solvevia.slimetech.menu.TransportConfigMenu;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class FluidPipeBlockEntity extends TransportConfigBlockEntity implements SlimeTechFluidNode {
    private int fluidTypeCode;
    private int storedAmount;
    /**
     * Identifier form of the buffered type, saved alongside the numeric code and preferred over it
     * on load; it is blank while the buffer is empty.
     */
    private String storedFluidId = "";
    /**
     * Set per block entity type; true for the reinforced pipe, which may carry hot fluids.
     */
    private final boolean hotSafe;

    private static final int CAPACITY = 1000;
    private static final int TRANSFER_RATE = 100;

    public FluidPipeBlockEntity(BlockPos pos, BlockState state, boolean hotSafe) {
        super(
                hotSafe
                        ? SlimeTech.REINFORCED_FLUID_PIPE_BLOCK_ENTITY.get()
                        : SlimeTech.BASIC_FLUID_PIPE_BLOCK_ENTITY.get(),
                pos,
                state,
                0,
                2,
                hotSafe
                        ? "block.slime_tech.reinforced_fluid_pipe"
                        : "block.slime_tech.basic_fluid_pipe"
        );
        this.hotSafe = hotSafe;
    }

    @Override
    public int getFluidTypeCode() {
        return fluidTypeCode;
    }

    public int getStoredAmount() {
        return storedAmount;
    }

    @Override
    public int getFluidAmount() {
        return storedAmount;
    }

    @Override
    public int getFluidCapacity() {
        return CAPACITY;
    }

    public void setFluidTypeCode(int fluidTypeCode) {
        // Changes only the type code; the amount and identifier string are left as they are.
        this.fluidTypeCode = fluidTypeCode;
        setChanged();
    }

    public boolean isHotSafe() {
        return hotSafe;
    }

    public boolean supportsFluidType(int fluidTypeCode) {
        // EMPTY is never supported; hot types pass only on a hot-safe pipe.
        return fluidTypeCode != SlimeTechFluidType.EMPTY && (hotSafe || !SlimeTechFluidType.isHot(fluidTypeCode));
    }

    @Override
    public boolean canExtractFluid(Direction side, int fluidTypeCode) {
        return storedAmount > 0 && this.fluidTypeCode == fluidTypeCode;
    }

    @Override
    public boolean canInsertFluid(Direction side, int fluidTypeCode) {
        // A pipe holds one type at a time, so a different type is refused until the buffer drains
        // to zero.
        return supportsFluidType(fluidTypeCode)
                && (storedAmount == 0 || this.fluidTypeCode == fluidTypeCode)
                && storedAmount < CAPACITY;
    }

    @Override
    public int extractFluid(Direction side, int fluidTypeCode, int amount, boolean simulate) {
        if (!canExtractFluid(side, fluidTypeCode) || amount <= 0) {
            return 0;
        }

        int moved = Math.min(storedAmount, amount);
        if (!simulate && moved > 0) {
            storedAmount -= moved;
            // Draining to zero resets the type and identifier so the next insert can set a new
            // type.
            if (storedAmount <= 0) {
                storedAmount = 0;
                this.fluidTypeCode = SlimeTechFluidType.EMPTY;
                storedFluidId = "";
            }
            setChanged();
        }
        return moved;
    }

    @Override
    public int insertFluid(Direction side, int fluidTypeCode, int amount, boolean simulate) {
        if (!canInsertFluid(side, fluidTypeCode) || amount <= 0) {
            return 0;
        }

        // E.g. holding 850 and offered 300, the pipe accepts 150.
        int moved = Math.min(CAPACITY - storedAmount, amount);
        if (!simulate && moved > 0) {
            // The type is only set on the first fill; later inserts have already passed the
            // same-type check.
            if (storedAmount == 0) {
                this.fluidTypeCode = fluidTypeCode;
                storedFluidId = SlimeTechFluidType.toIdentifierString(fluidTypeCode);
            }
            storedAmount += moved;
            setChanged();
        }
        return moved;
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new TransportConfigMenu(
                containerId,
                playerInventory,
                this,
                hotSafe
                        ? SlimeTech.REINFORCED_FLUID_PIPE.get()
                        : SlimeTech.BASIC_FLUID_PIPE.get()
        );
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, FluidPipeBlockEntity blockEntity) {
        // Only act every fourth tick, staggered by position
        if (level.isClientSide() || Math.floorMod(level.getGameTime() + pos.asLong(), 4L) != 0) {
            return;
        }

        // FACING names the output side; the source is the block behind, queried on its face toward
        // this pipe, which is the output direction.
        Direction output = state.getValue(DirectionalTransportBlock.FACING);
        Direction input = output.getOpposite();

        SlimeTechFluidNode source = SlimeTechTransferLogic.getFluidNode(level, pos.relative(input), output);
        if (source == null) {
            return;
        }
        // Debug logging only, for a reinforced pipe drawing from a furnace; it does not affect
        // transfers.
        if (blockEntity.hotSafe && level.getBlockEntity(pos.relative(input)) instanceof AbstractFurnaceBlockEntity) {
            SlimeTech.debugLog("Reinforced Fluid Pipe at {} checking furnace {} from side {}", pos, pos.relative(input), output);
        }

        // A non-empty buffer fixes the type for this tick, so a source holding a different fluid
        // cannot mix in.
        int fluidType = blockEntity.storedAmount > 0
                ? blockEntity.fluidTypeCode
                : source.getFluidTypeCode();
        // Stops a basic pipe from handling hot fluid, and stops work when the type is EMPTY.
        if (!blockEntity.supportsFluidType(fluidType)) {
            return;
        }

        // Neighbouring fluid pipe blocks satisfy the predicate; the resolver returns an endpoint
        // only if it accepts this fluid type on the side it is reached from, and the source
        // position is passed in as well.
        List<TransportRoutingHelper.RouteTarget<SlimeTechFluidNode>> targets = TransportRoutingHelper.findTargets(
                level,
                pos,
                input,
                neighborState -> neighborState.getBlock() instanceof FluidPipeBlock,
                (targetPos, insertionSide) -> {
                    SlimeTechFluidNode target = SlimeTechTransferLogic.getFluidNode(level, targetPos, insertionSide);
                    return target != null && target.canInsertFluid(insertionSide, fluidType) ? target : null;
                },
                pos.relative(input)
        );
        if (!targets.isEmpty()) {
            // Push the buffered fluid first, then move directly from the source
            if (blockEntity.storedAmount > 0 && blockEntity.fluidTypeCode == fluidType) {
                for (TransportRoutingHelper.RouteTarget<SlimeTechFluidNode> target : targets) {
                    // Simulates first so that only the amount the target truly accepts, at most
                    // TRANSFER_RATE, is removed from the buffer.
                    int moved = target.endpoint().insertFluid(target.side(), fluidType, Math.min(TRANSFER_RATE, blockEntity.storedAmount), true);
                    if (moved > 0) {
                        target.endpoint().insertFluid(target.side(), fluidType, moved, false);
                        blockEntity.storedAmount -= moved;
                        if (blockEntity.storedAmount <= 0) {
                            blockEntity.storedAmount = 0;
                            blockEntity.fluidTypeCode = SlimeTechFluidType.EMPTY;
                            blockEntity.storedFluidId = "";
                        }
                        // At most one target is served per tick: after the first successful move,
                        // advanceRoundRobin is called with the direction count and the tick ends.
                        blockEntity.advanceRoundRobin(Direction.values().length);
                        blockEntity.setChanged();
                        return;
                    }
                }
            }

            for (TransportRoutingHelper.RouteTarget<SlimeTechFluidNode> target : targets) {
                // Direct moves go from source to target without passing through the buffer, so
                // storedAmount is unchanged here.
                int moved = SlimeTechTransferLogic.moveFluid(source, output, target.endpoint(), target.side(), TRANSFER_RATE);
                if (moved > 0) {
                    if (blockEntity.hotSafe && level.getBlockEntity(pos.relative(input)) instanceof AbstractFurnaceBlockEntity) {
                        SlimeTech.debugLog(
                                "Reinforced Fluid Pipe at {} moved {}mb of {} from furnace {}",
                                pos,
                                moved,
                                SlimeTechFluidType.name(fluidType),
                                pos.relative(input)
                        );
                    }
                    blockEntity.fluidTypeCode = fluidType;
                    blockEntity.advanceRoundRobin(Direction.values().length);
                    blockEntity.setChanged();
                    return;
                }
            }
        }

        // Nothing accepted the fluid, so fill the internal buffer from the source
        if (blockEntity.storedAmount < CAPACITY) {
            // Reached when there are no targets or none took anything; e.g. with 950 buffered, the
            // pull is capped at 50.
            int moved = source.extractFluid(output, fluidType, Math.min(TRANSFER_RATE, CAPACITY - blockEntity.storedAmount), true);
            if (moved > 0) {
                source.extractFluid(output, fluidType, moved, false);
                blockEntity.fluidTypeCode = fluidType;
                blockEntity.storedFluidId = SlimeTechFluidType.toIdentifierString(fluidType);
                blockEntity.storedAmount += moved;
                if (blockEntity.hotSafe && level.getBlockEntity(pos.relative(input)) instanceof AbstractFurnaceBlockEntity) {
                    SlimeTech.debugLog("Reinforced Fluid Pipe at {} buffered {}mb of {} from furnace {}", pos, moved, SlimeTechFluidType.name(fluidType), pos.relative(input));
                }
                blockEntity.setChanged();
            }
        }
    }

    @Override
    protected void saveTransportData(ValueOutput output) {
        output.putInt("FluidTypeCode", fluidTypeCode);
        output.putInt("StoredAmount", storedAmount);
        output.putString("FluidId", storedFluidId);
    }

    @Override
    protected void loadTransportData(ValueInput input) {
        // The identifier string wins when it resolves to a real type; otherwise the saved numeric
        // code is used.
        storedFluidId = input.getStringOr("FluidId", "");
        int resolved = SlimeTechFluidType.fromIdentifierString(storedFluidId);
        fluidTypeCode = resolved != SlimeTechFluidType.EMPTY ? resolved : input.getIntOr("FluidTypeCode", SlimeTechFluidType.EMPTY);
        storedAmount = input.getIntOr("StoredAmount", 0);
        // An empty or negative amount clears the type, and a missing identifier is rebuilt from
        // the code so the two agree.
        if (storedAmount <= 0) {
            fluidTypeCode = SlimeTechFluidType.EMPTY;
            storedFluidId = "";
        } else if (storedFluidId.isBlank()) {
            storedFluidId = SlimeTechFluidType.toIdentifierString(fluidTypeCode);
        }
    }
}
