// Stand-in for Minecraft 26.1 (net.minecraft.world.flag.FeatureFlags): the standard flag sets.
package net.minecraft.world.flag;

public final class FeatureFlags {
    public static final FeatureFlagSet VANILLA_SET = FeatureFlagSet.of("minecraft:vanilla");

    private FeatureFlags() {
    }
}
