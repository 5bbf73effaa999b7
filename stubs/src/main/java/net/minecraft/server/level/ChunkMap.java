// Stand-in for Minecraft 26.1 (net.minecraft.server.level.ChunkMap): the server level's chunks (all are ready).
package net.minecraft.server.level;

import java.util.function.Consumer;
import net.minecraft.world.level.chunk.LevelChunk;

public class ChunkMap {
    private final ServerLevel level;

    ChunkMap(ServerLevel level) {
        this.level = level;
    }

    /**
     * Every loaded chunk counts as ready here, unlike vanilla.
     */
    public void forEachReadyToSendChunk(Consumer<LevelChunk> action) {
        level.loadedChunks().forEach(action);
    }
}
