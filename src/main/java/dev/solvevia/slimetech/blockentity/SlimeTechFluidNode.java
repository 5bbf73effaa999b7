/*
 * Declares a machine's fluid contract: a single reported fluid and amount, integer type codes,
 * per-side transfers, and simulate for probing.
 */
package dev.solvevia.slimetech.blockentity;

import net.minecraft.core.Direction;

public interface SlimeTechFluidNode {
    int getFluidTypeCode();

    int getFluidAmount();

    int getFluidCapacity();

    boolean canExtractFluid(Direction side, int fluidTypeCode);

    boolean canInsertFluid(Direction side, int fluidTypeCode);

    int extractFluid(Direction side, int fluidTypeCode, int amount, boolean simulate);

    int insertFluid(Direction side, int fluidTypeCode, int amount, boolean simulate);
}
