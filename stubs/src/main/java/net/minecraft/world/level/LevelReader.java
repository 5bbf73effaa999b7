// Stand-in for Minecraft 26.1 (net.minecraft.world.level.LevelReader): read access to a level.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.dimension.DimensionType;

public interface LevelReader extends BlockGetter {
    boolean isClientSide();

    DimensionType dimensionType();

    RegistryAccess registryAccess();

    boolean canSeeSky(BlockPos pos);

    /**
     * In range counts as loaded; the game checks chunk loading.
     */
    default boolean hasChunkAt(BlockPos pos) {
        return !isOutsideBuildHeight(pos);
    }

}
