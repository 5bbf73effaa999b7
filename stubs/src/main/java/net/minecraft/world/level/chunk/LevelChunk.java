// Stand-in for Minecraft 26.1 (net.minecraft.world.level.chunk.LevelChunk): one 16x16 column's block states (air is not
// stored) and block entities.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk {
    private final Level level;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();

    public LevelChunk(Level level) {
        this.level = level;
    }

    public BlockState getBlockState(BlockPos pos) {
        return states.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    // Returns the previous state.
    public BlockState setBlockState(BlockPos pos, BlockState state) {
        // A state is always returned, air when nothing was stored; Minecraft's setBlockState
        // returns null when the state does not change.
        BlockState previous = state.is(Blocks.AIR) ? states.remove(pos) : states.put(pos, state);
        return previous == null ? Blocks.AIR.defaultBlockState() : previous;
    }

    public Map<BlockPos, BlockEntity> getBlockEntities() {
        return blockEntities;
    }
}
