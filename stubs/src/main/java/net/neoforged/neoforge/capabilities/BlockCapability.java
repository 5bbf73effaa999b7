// Stand-in for NeoForge: a capability of blocks; holds the block entity providers registered through RegisterCapabilitiesEvent.
package net.neoforged.neoforge.capabilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Looks up only providers keyed by block entity type.
 */
public final class BlockCapability<T, C> {
    private final Identifier name;
    private final Map<BlockEntityType<?>, List<ICapabilityProvider<BlockEntity, C, T>>> blockEntityProviders = new HashMap<>();

    private BlockCapability(Identifier name) {
        this.name = name;
    }

    public static <T> BlockCapability<T, Direction> createSided(Identifier name, Class<T> typeClass) {
        // Makes a new instance on each call and ignores typeClass; NeoForge returns one shared
        // capability per name.
        return new BlockCapability<>(name);
    }

    @SuppressWarnings("unchecked")
    void addBlockEntityProvider(BlockEntityType<?> type, ICapabilityProvider<?, C, T> provider) {
        blockEntityProviders.computeIfAbsent(type, t -> new ArrayList<>()).add((ICapabilityProvider<BlockEntity, C, T>) provider);
    }

    // blockEntity may be null: it is then read from the level.
    public T getCapability(Level level, BlockPos pos, BlockState state, BlockEntity blockEntity, C context) {
        if (blockEntity == null) {
            blockEntity = level.getBlockEntity(pos);
        }
        if (blockEntity != null) {
            for (ICapabilityProvider<BlockEntity, C, T> provider : blockEntityProviders.getOrDefault(blockEntity.getType(), List.of())) {
                T result = provider.getCapability(blockEntity, context);
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "BlockCapability[" + name + "]";
    }
}
