/*
 * Declares a machine's energy storage contract, queried per side, with simulate letting callers
 * probe a transfer; power priority defaults to what the side allows.
 */
package dev.solvevia.slimetech.blockentity;

import net.minecraft.core.Direction;

public interface SlimeTechEnergyNode {
    int getEnergyStored();

    int getEnergyCapacity();

    boolean canExtractEnergy(Direction side);

    boolean canInsertEnergy(Direction side);

    int extractEnergy(Direction side, int amount, boolean simulate);

    int insertEnergy(Direction side, int amount, boolean simulate);

    default PowerPriority getPowerPriority(Direction side) {
        return PowerPriority.infer(canExtractEnergy(side), canInsertEnergy(side));
    }

    default boolean isActivelyUsingEnergy() {
        return false;
    }
}
