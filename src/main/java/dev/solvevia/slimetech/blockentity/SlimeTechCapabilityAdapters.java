package dev.solvevia.slimetech.blockentity;

import net.minecraft.core.Direction;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public final class SlimeTechCapabilityAdapters {
    private SlimeTechCapabilityAdapters() {
    }

    public static EnergyHandler energy(SlimeTechEnergyNode node, Direction side) {
        return new EnergyHandler() {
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
                return node.insertEnergy(side, amount, false);
            }

            @Override
            public int extract(int amount, TransactionContext transaction) {
                return node.extractEnergy(side, amount, false);
            }
        };
    }

    public static ResourceHandler<FluidResource> fluid(SlimeTechFluidNode node, Direction side) {
        return new ResourceHandler<>() {
            @Override
            public int size() {
                return 1;
            }

            @Override
            public FluidResource getResource(int index) {
                Fluid fluid = SlimeTechFluidType.toFluid(node.getFluidTypeCode());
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
                int fluidType = resource.isEmpty()
                        ? node.getFluidTypeCode()
                        : SlimeTechFluidType.fromFluid(resource.getFluid());
                return node.canInsertFluid(side, fluidType) || node.canExtractFluid(side, fluidType)
                        ? node.getFluidCapacity()
                        : 0;
            }

            @Override
            public boolean isValid(int index, FluidResource resource) {
                return !resource.isEmpty()
                        && node.canInsertFluid(side, SlimeTechFluidType.fromFluid(resource.getFluid()));
            }

            @Override
            public int insert(int index, FluidResource resource, int amount, TransactionContext transaction) {
                if (resource.isEmpty()) {
                    return 0;
                }
                return node.insertFluid(side, SlimeTechFluidType.fromFluid(resource.getFluid()), amount, false);
            }

            @Override
            public int extract(int index, FluidResource resource, int amount, TransactionContext transaction) {
                if (resource.isEmpty()) {
                    return 0;
                }
                return node.extractFluid(side, SlimeTechFluidType.fromFluid(resource.getFluid()), amount, false);
            }
        };
    }
}
