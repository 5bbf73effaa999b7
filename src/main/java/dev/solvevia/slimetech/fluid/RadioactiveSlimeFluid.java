/*
 * Builds the property set for the radioactive slime fluid and declares its source and flowing
 * variants, which take that set in their constructors. The set links the fluid type, both
 * variants, the bucket and the block from SlimeTech. It uses the same spreading and explosion
 * values as condensed slime, but a slower tick rate of 40.
 */
package dev.solvevia.slimetech.fluid;

import dev.solvevia.slimetech.SlimeTech;

import net.neoforged.neoforge.fluids.BaseFlowingFluid;

public final class RadioactiveSlimeFluid {
    private RadioactiveSlimeFluid() {
    }

    /**
     * A new Properties object is built on every call.
     */
    public static BaseFlowingFluid.Properties properties() {
        return new BaseFlowingFluid.Properties(
            SlimeTech.RADIOACTIVE_SLIME_FLUID_TYPE,
            SlimeTech.RADIOACTIVE_SLIME_SOURCE,
            SlimeTech.RADIOACTIVE_SLIME_FLOWING
        )
            .bucket(SlimeTech.RADIOACTIVE_SLIME_BUCKET)
            .block(SlimeTech.RADIOACTIVE_SLIME)
            .slopeFindDistance(2)
            .levelDecreasePerBlock(2)
            .explosionResistance(100.0F)
            .tickRate(40);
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
