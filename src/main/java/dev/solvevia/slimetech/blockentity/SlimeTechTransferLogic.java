/*
 * Finds fluid and energy endpoints at block positions and moves fluid or energy between them. A
 * lookup first takes the mod's own block entities, then on the server wraps furnaces through
 * FurnaceCondensedSlimeCompat, then falls back to NeoForge block capabilities wrapped in the
 * adapter records below. Each move simulates the extraction, simulates the insertion and then
 * commits the smaller amount on both sides. pushEnergyToNeighbors builds on this to share a budget
 * among the six neighbours in priority order.
 */
package dev.solvevia.slimetech.blockentity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

public final class SlimeTechTransferLogic {
    private SlimeTechTransferLogic() {
    }

    public static SlimeTechFluidNode getFluidNode(Level level, BlockPos pos) {
        return getFluidNode(level, pos, null);
    }

    /**
     * side is the face of the block at pos being asked for; when null, the capability lookup is
     * made without a side, and a result of null means nothing at pos can hold fluid.
     */
    public static SlimeTechFluidNode getFluidNode(Level level, BlockPos pos, Direction side) {
        if (level.getBlockEntity(pos) instanceof SlimeTechFluidNode node) {
            return node;
        }
        // The furnace adapter is built only on a ServerLevel; on the client a furnace falls
        // through to the capability lookup.
        if (level instanceof ServerLevel serverLevel
                && level.getBlockEntity(pos) instanceof AbstractFurnaceBlockEntity furnace) {
            return FurnaceCondensedSlimeCompat.createFluidNode(serverLevel, furnace, side);
        }
        BlockState state = level.getBlockState(pos);
        BlockEntity blockEntity = level.getBlockEntity(pos);
        ResourceHandler<FluidResource> handler = Capabilities.Fluid.BLOCK.getCapability(level, pos, state, blockEntity, side);
        return handler == null ? null : new CapabilityFluidNode(handler);
    }

    public static SlimeTechEnergyNode getEnergyNode(Level level, BlockPos pos) {
        return getEnergyNode(level, pos, null);
    }

    public static SlimeTechEnergyNode getEnergyNode(Level level, BlockPos pos, Direction side) {
        if (level.getBlockEntity(pos) instanceof SlimeTechEnergyNode node) {
            return node;
        }

        BlockState state = level.getBlockState(pos);
        BlockEntity blockEntity = level.getBlockEntity(pos);
        EnergyHandler handler = Capabilities.Energy.BLOCK.getCapability(level, pos, state, blockEntity, side);
        return handler == null ? null : new CapabilityEnergyNode(handler, side);
    }

    /**
     * The fluid moved is whatever type the source holds now; a zero amount, an empty source or a
     * side that refuses that type moves nothing.
     */
    public static int moveFluid(
            SlimeTechFluidNode source,
            Direction sourceSide,
            SlimeTechFluidNode target,
            Direction targetSide,
            int maxAmount) {
        int fluidType = source.getFluidTypeCode();
        if (fluidType == SlimeTechFluidType.EMPTY || maxAmount <= 0
                || !source.canExtractFluid(sourceSide, fluidType)
                || !target.canInsertFluid(targetSide, fluidType)) {
            return 0;
        }

        int extracted = source.extractFluid(sourceSide, fluidType, maxAmount, true);
        if (extracted <= 0) {
            return 0;
        }

        int accepted = target.insertFluid(targetSide, fluidType, extracted, true);
        if (accepted <= 0) {
            return 0;
        }

        // Committing the smaller of the two simulated amounts keeps source and target agreeing: if
        // the source offers 100 but the target takes 60, exactly 60 is taken out and put in.
        int moved = Math.min(extracted, accepted);
        source.extractFluid(sourceSide, fluidType, moved, false);
        target.insertFluid(targetSide, fluidType, moved, false);
        return moved;
    }

    /**
     * Works like moveFluid without the fluid type: simulate extract, simulate insert, then commit
     * the smaller amount on both sides.
     */
    public static int moveEnergy(
            SlimeTechEnergyNode source,
            Direction sourceSide,
            SlimeTechEnergyNode target,
            Direction targetSide,
            int maxAmount) {
        if (maxAmount <= 0
                || !source.canExtractEnergy(sourceSide)
                || !target.canInsertEnergy(targetSide)) {
            return 0;
        }

        int extracted = source.extractEnergy(sourceSide, maxAmount, true);
        if (extracted <= 0) {
            return 0;
        }

        int accepted = target.insertEnergy(targetSide, extracted, true);
        if (accepted <= 0) {
            return 0;
        }

        int moved = Math.min(extracted, accepted);
        source.extractEnergy(sourceSide, moved, false);
        target.insertEnergy(targetSide, moved, false);
        return moved;
    }

    /**
     * Neighbours that are missing, refuse energy on the touching face or are already full are
     * dropped before any energy moves.
     */
    public static void pushEnergyToNeighbors(Level level, BlockPos pos, SlimeTechEnergyNode source, int maxPerNeighbor) {
        List<EnergyTarget> targets = new ArrayList<>();
        for (Direction direction : Direction.values()) {
            SlimeTechEnergyNode target = getEnergyNode(level, pos.relative(direction), direction.getOpposite());
            if (target == null || !target.canInsertEnergy(direction.getOpposite())
                    || target.getEnergyStored() >= target.getEnergyCapacity()) {
                continue;
            }
            targets.add(new EnergyTarget(direction, target));
        }

        // The total budget is maxPerNeighbor times the number of accepting neighbours, at least
        // one share: with 32 per neighbour and 3 targets, up to 96 can move this call.
        int remaining = Math.max(0, maxPerNeighbor * Math.max(1, targets.size()));
        // Consumers are filled before storage, and storage before wires; neighbours whose priority
        // is none of these three never receive anything here.
        for (PowerPriority priority : new PowerPriority[] {PowerPriority.CONSUMER, PowerPriority.STORAGE,
                PowerPriority.WIRE}) {
            List<EnergyTarget> matching = new ArrayList<>();
            for (EnergyTarget target : targets) {
                if (target.node().getPowerPriority(target.direction().getOpposite()) == priority) {
                    matching.add(target);
                }
            }

            for (int i = 0; i < matching.size() && remaining > 0; i++) {
                EnergyTarget target = matching.get(i);
                // Each target asks for an even split of what is left over the targets still to
                // serve in this tier, capped at maxPerNeighbor: with 96 left and two consumers,
                // the first asks for 48 and gets at most 32, then the second asks for 64 and is
                // also capped at 32, leaving 32 for storage.
                int share = Math.max(1, remaining / (matching.size() - i));
                int moved = moveEnergy(source, target.direction(), target.node(),
                        target.direction().getOpposite(), Math.min(maxPerNeighbor, share));
                if (moved > 0) {
                    remaining -= moved;
                }
            }
        }
    }

    /**
     * Pairs a neighbour node with the direction from the pushing block toward it, so the touching
     * face is direction().getOpposite().
     */
    private record EnergyTarget(Direction direction, SlimeTechEnergyNode node) {
    }

    /**
     * Adapts a NeoForge EnergyHandler to SlimeTechEnergyNode; querySide is not consulted because
     * the handler was already looked up for one side.
     */
    private record CapabilityEnergyNode(EnergyHandler handler, Direction side) implements SlimeTechEnergyNode {
        @Override
        public int getEnergyStored() {
            return handler.getAmountAsInt();
        }

        @Override
        public int getEnergyCapacity() {
            return handler.getCapacityAsInt();
        }

        @Override
        public boolean canExtractEnergy(Direction querySide) {
            // The probe moves one unit inside a root transaction that is closed without commit, so
            // it only tests whether extraction is possible and changes nothing.
            try (Transaction transaction = Transaction.openRoot()) {
                return handler.extract(1, transaction) > 0;
            }
        }

        @Override
        public boolean canInsertEnergy(Direction querySide) {
            // A full handler is reported as refusing energy without opening a transaction.
            if (getEnergyStored() < getEnergyCapacity()) {
                try (Transaction transaction = Transaction.openRoot()) {
                    return handler.insert(1, transaction) > 0;
                }
            }
            return false;
        }

        @Override
        public int extractEnergy(Direction querySide, int amount, boolean simulate) {
            // Real changes happen only when the transaction is committed; a simulated call, or one
            // that moved nothing, is rolled back on close.
            try (Transaction transaction = Transaction.openRoot()) {
                int moved = handler.extract(Math.max(0, amount), transaction);
                if (!simulate && moved > 0) {
                    transaction.commit();
                }
                return moved;
            }
        }

        @Override
        public int insertEnergy(Direction querySide, int amount, boolean simulate) {
            try (Transaction transaction = Transaction.openRoot()) {
                int moved = handler.insert(Math.max(0, amount), transaction);
                if (!simulate && moved > 0) {
                    transaction.commit();
                }
                return moved;
            }
        }

        @Override
        public PowerPriority getPowerPriority(Direction querySide) {
            // The priority is derived from whether the handler allows extraction and insertion at
            // this moment, so it can change as the handler fills or empties.
            return PowerPriority.infer(canExtractEnergy(querySide), canInsertEnergy(querySide));
        }
    }

    /**
     * Adapts a NeoForge fluid ResourceHandler to SlimeTechFluidNode, reading and writing only slot
     * 0 and ignoring the side argument.
     */
    private record CapabilityFluidNode(ResourceHandler<FluidResource> handler) implements SlimeTechFluidNode {
        @Override
        public int getFluidTypeCode() {
            FluidResource resource = handler.getResource(0);
            // The slot's fluid goes through fromFluid, so a foreign fluid seen here may be given a
            // new dynamic code.
            return resource.isEmpty() ? SlimeTechFluidType.EMPTY : SlimeTechFluidType.fromFluid(resource.getFluid());
        }

        @Override
        public int getFluidAmount() {
            return handler.getAmountAsInt(0);
        }

        @Override
        public int getFluidCapacity() {
            int fluidType = getFluidTypeCode();
            // Capacity is asked for the fluid currently in the slot, or for the empty resource
            // when the slot is empty.
            FluidResource resource = fluidType == SlimeTechFluidType.EMPTY
                    ? FluidResource.EMPTY
                    : FluidResource.of(SlimeTechFluidType.toFluid(fluidType));
            return handler.getCapacityAsInt(0, resource);
        }

        @Override
        public boolean canExtractFluid(Direction side, int fluidTypeCode) {
            if (fluidTypeCode == SlimeTechFluidType.EMPTY) {
                return false;
            }
            // Like the energy probe, this tries to move one unit of the given fluid and rolls back
            // by closing without commit.
            try (Transaction transaction = Transaction.openRoot()) {
                return handler.extract(
                        0,
                        FluidResource.of(SlimeTechFluidType.toFluid(fluidTypeCode)),
                        1,
                        transaction) > 0;
            }
        }

        @Override
        public boolean canInsertFluid(Direction side, int fluidTypeCode) {
            if (fluidTypeCode == SlimeTechFluidType.EMPTY) {
                return false;
            }
            try (Transaction transaction = Transaction.openRoot()) {
                return handler.insert(
                        0,
                        FluidResource.of(SlimeTechFluidType.toFluid(fluidTypeCode)),
                        1,
                        transaction) > 0;
            }
        }

        @Override
        public int extractFluid(Direction side, int fluidTypeCode, int amount, boolean simulate) {
            if (fluidTypeCode == SlimeTechFluidType.EMPTY || amount <= 0) {
                return 0;
            }
            // Only a real call that moved something commits; simulated calls always roll back, so
            // the returned amount is a forecast.
            try (Transaction transaction = Transaction.openRoot()) {
                int moved = handler.extract(
                        0,
                        FluidResource.of(SlimeTechFluidType.toFluid(fluidTypeCode)),
                        amount,
                        transaction);
                if (!simulate && moved > 0) {
                    transaction.commit();
                }
                return moved;
            }
        }

        @Override
        public int insertFluid(Direction side, int fluidTypeCode, int amount, boolean simulate) {
            if (fluidTypeCode == SlimeTechFluidType.EMPTY || amount <= 0) {
                return 0;
            }
            try (Transaction transaction = Transaction.openRoot()) {
                int moved = handler.insert(
                        0,
                        FluidResource.of(SlimeTechFluidType.toFluid(fluidTypeCode)),
                        amount,
                        transaction);
                if (!simulate && moved > 0) {
                    transaction.commit();
                }
                return moved;
            }
        }
    }
}
