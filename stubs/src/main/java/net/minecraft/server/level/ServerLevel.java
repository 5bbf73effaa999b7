// Stand-in for Minecraft 26.1 (net.minecraft.server.level.ServerLevel): the server's level; tick() advances time, runs
// due block/fluid ticks, block entity onLoad and tickers, then entities.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage(new HashMap<>());
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    List<LevelChunk> loadedChunks() {
        return chunks();
    }

    @Override
    public List<ServerPlayer> players() {
        return entities.stream().filter(entity -> entity instanceof ServerPlayer && !entity.isRemoved()).map(ServerPlayer.class::cast).toList();
    }

    /**
     * The two times are ignored and the rain and thunder levels jump to full or zero at once; the
     * game stores all four values and fades the levels over ticks.
     */
    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        setRainLevel(raining ? 1.0F : 0.0F);
        setThunderLevel(thundering ? 1.0F : 0.0F);
    }

    public void tick() {
        gameTime++;
        // Day time always advances here; the game stops it when the daylight cycle game rule is
        // off.
        dayTime++;
        for (ScheduledTick tick : takeDueTicks()) {
            if (tick.key().type() instanceof Block block) {
                BlockState state = getBlockState(tick.key().pos());
                if (state.is(block)) {
                    state.tick(this, tick.key().pos(), random);
                }
            } else if (tick.key().type() instanceof Fluid fluid) {
                FluidState fluidState = getFluidState(tick.key().pos());
                if (fluidState.is(fluid)) {
                    fluidState.tick(this, tick.key().pos(), getBlockState(tick.key().pos()));
                }
            }
        }
        List<BlockEntity> fresh = new ArrayList<>(pendingOnLoad);
        pendingOnLoad.clear();
        for (BlockEntity blockEntity : fresh) {
            if (!blockEntity.isRemoved()) {
                blockEntity.onLoad();
            }
        }
        for (LevelChunk chunk : chunks()) {
            for (BlockEntity blockEntity : new ArrayList<>(chunk.getBlockEntities().values())) {
                BlockState state = getBlockState(blockEntity.getBlockPos());
                if (!blockEntity.isRemoved() && blockEntity.getType().isValid(state)) {
                    tickBlockEntity(blockEntity, state);
                }
            }
        }
        for (Entity entity : new ArrayList<>(entities)) {
            if (!entity.isRemoved()) {
                entity.tick();
            }
        }
        entities.removeIf(Entity::isRemoved);
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T blockEntity, BlockState state) {
        BlockEntityTicker<T> ticker = state.getTicker(this, (BlockEntityType<T>) blockEntity.getType());
        if (ticker != null) {
            ticker.tick(this, blockEntity.getBlockPos(), state, blockEntity);
        }
    }
}
