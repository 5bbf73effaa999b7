/*
 * Builds the property set for the condensed slime fluid and declares its source and flowing
 * variants, which take that set in their constructors. The properties link the fluid type, both
 * variants, the bucket and the block held in SlimeTech, and set a short slope search, a level drop
 * of two per block, high explosion resistance and a tick rate of 35.
 */
package dev.solvevia.slimetech.fluid;

import dev.solvevia.slimetech.SlimeTech;

import net.neoforged.neoforge.fluids.BaseFlowingFluid;

public final class CondensedSlimeFluid {
    private CondensedSlimeFluid() {
    }

    /**
     * A new Properties object is built on every call.
     */
    public static BaseFlowingFluid.Properties properties() {
        return new BaseFlowingFluid.Properties(
            SlimeTech.CONDENSED_SLIME_FLUID_TYPE,
            SlimeTech.CONDENSED_SLIME_SOURCE,
            SlimeTech.CONDENSED_SLIME_FLOWING
        )
            .bucket(SlimeTech.CONDENSED_SLIME_BUCKET)
            .block(SlimeTech.CONDENSED_SLIME)
            .slopeFindDistance(2)
            .levelDecreasePerBlock(2)
            .explosionResistance(100.0F)
            .tickRate(35);
    }

    public static final class Source extends BaseFlowingFluid.Source {
        public Source(BaseFlowingFluid.Properties properties) {
            super(properties);
        }
    }

    public static final class Flowing extends BaseFlowingFluid.Flowing {
        public Flowing(BaseFlowingFluid.Properties properties) {
            super(properties);
        }
    }
}
