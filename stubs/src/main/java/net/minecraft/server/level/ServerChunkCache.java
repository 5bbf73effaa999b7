// Stand-in for Minecraft 26.1 (net.minecraft.server.level.ServerChunkCache): chunk source of a server level.
package net.minecraft.server.level;

public class ServerChunkCache {
    public final ChunkMap chunkMap;

    ServerChunkCache(ServerLevel level) {
        this.chunkMap = new ChunkMap(level);
    }
}
