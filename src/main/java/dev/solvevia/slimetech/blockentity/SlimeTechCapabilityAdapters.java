/*
 * Exposes fluid and energy nodes as NeoForge transfer handlers bound to one side. Every insert or
 * extract is first probed on the node with simulate set, then held in a HeldChange journal. The
 * node changes only when the outermost transaction commits, and an aborted transaction drops the
 * held amount. Each handler keeps separate insert and extract journals. Reads such as amounts come
 * straight from the node, so held changes do not show in them before commit.
 */
package dev.solvevia.slimetech.blockentity;

import net.minecraft.core.Direction;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public final class SlimeTechCapabilityAdapters {
    private SlimeTechCapabilityAdapters() {
    }

    public static EnergyHandler energy(SlimeTechEnergyNode node, Direction side) {
        return new EnergyHandler() {
            // Energy has no fluid type, so 0 is passed and ignored.
            private final HeldChange inserted = new HeldChange((type, amount, simulate) -> node.insertEnergy(side, amount, simulate));
            private final HeldChange extracted = new HeldChange((type, amount, simulate) -> node.extractEnergy(side, amount, simulate));

            @Override
            public long getAmountAsLong() {
                return node.getEnergyStored();
            }

            @Override
            public long getCapacityAsLong() {
                return node.getEnergyCapacity();
            }

            @Override
            public int insert(int amount, TransactionContext transaction) {
                return inserted.add(0, amount, transaction);
            }

            @Override
            public int extract(int amount, TransactionContext transaction) {
                return extracted.add(0, amount, transaction);
            }
        };
    }

    public static ResourceHandler<FluidResource> fluid(SlimeTechFluidNode node, Direction side) {
        return new ResourceHandler<>() {
            private final HeldChange inserted = new HeldChange((type, amount, simulate) -> node.insertFluid(side, type, amount, simulate));
            private final HeldChange extracted = new HeldChange((type, amount, simulate) -> node.extractFluid(side, type, amount, simulate));

            @Override
            public int size() {
                // The node is seen as a single slot holding its reported fluid.
                return 1;
            }

            @Override
            public FluidResource getResource(int index) {
                Fluid fluid = SlimeTechFluidType.toFluid(node.getFluidTypeCode());
                // A node with no fluid, or whose type code maps to Fluids.EMPTY, shows an empty
                // resource.
                return node.getFluidAmount() > 0 && fluid != Fluids.EMPTY
                        ? FluidResource.of(fluid)
                        : FluidResource.EMPTY;
            }

            @Override
            public long getAmountAsLong(int index) {
                return node.getFluidAmount();
            }

            @Override
            public long getCapacityAsLong(int index, FluidResource resource) {
                // For an empty resource the node's current type is tested, so a side that neither
                // accepts nor gives that fluid reports capacity 0.
                int fluidType = resource.isEmpty()
                        ? node.getFluidTypeCode()
                        : SlimeTechFluidType.fromFluid(resource.getFluid());
                return node.canInsertFluid(side, fluidType) || node.canExtractFluid(side, fluidType)
                        ? node.getFluidCapacity()
                        : 0;
            }

            @Override
            public boolean isValid(int index, FluidResource resource) {
                // Validity follows insertion only.
                return !resource.isEmpty()
                        && node.canInsertFluid(side, SlimeTechFluidType.fromFluid(resource.getFluid()));
            }

            @Override
            public int insert(int index, FluidResource resource, int amount, TransactionContext transaction) {
                if (resource.isEmpty()) {
                    return 0;
                }
                return inserted.add(SlimeTechFluidType.fromFluid(resource.getFluid()), amount, transaction);
            }

            @Override
            public int extract(int index, FluidResource resource, int amount, TransactionContext transaction) {
                if (resource.isEmpty()) {
                    return 0;
                }
                return extracted.add(SlimeTechFluidType.fromFluid(resource.getFluid()), amount, transaction);
            }
        };
    }

    private interface NodeTransfer {
        int apply(int fluidTypeCode, int amount, boolean simulate);
    }

    // A node change held back until the outermost transaction commits, so an aborted transaction leaves the node as it was.
    private static final class HeldChange extends SnapshotJournal<int[]> {
        private final NodeTransfer transfer;
        private int fluidTypeCode;
        private int amount;

        private HeldChange(NodeTransfer transfer) {
            this.transfer = transfer;
        }

        // Takes what the node would move on top of what is already held back.
        private int add(int fluidTypeCode, int amount, TransactionContext transaction) {
            // While an amount is held, a request for another fluid type is refused, since one
            // journal holds a single type.
            if (amount <= 0 || (this.amount > 0 && fluidTypeCode != this.fluidTypeCode)) {
                return 0;
            }
            // Asks the node to simulate the total, then subtracts what is already held: with 100
            // held, 50 requested and the node accepting 120 in all, 20 is added.
            int moved = Math.max(0, transfer.apply(fluidTypeCode, this.amount + amount, true) - this.amount);
            if (moved > 0) {
                // The snapshot must be taken before the fields change, so that a rollback restores
                // them.
                updateSnapshots(transaction);
                this.fluidTypeCode = fluidTypeCode;
                this.amount += moved;
            }
            return moved;
        }

        @Override
        protected int[] createSnapshot() {
            return new int[] {fluidTypeCode, amount};
        }

        @Override
        protected void revertToSnapshot(int[] snapshot) {
            fluidTypeCode = snapshot[0];
            amount = snapshot[1];
        }

        @Override
        protected void onRootCommit(int[] originalState) {
            // The held amount is cleared before it is applied for real, leaving the journal empty
            // for the next transaction.
            int held = amount;
            amount = 0;
            transfer.apply(fluidTypeCode, held, false);
        }
    }
}
