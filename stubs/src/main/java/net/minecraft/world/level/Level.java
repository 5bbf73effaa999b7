// Stand-in for Minecraft 26.1 (net.minecraft.world.level.Level): block states per chunk, block entities, entities,
// scheduled ticks, time and weather. ServerLevel.tick() does the ticking.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

public abstract class Level implements LevelAccessor {
    private final boolean isClientSide;
    private final Map<Long, LevelChunk> chunks = new LinkedHashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected final List<BlockEntity> pendingOnLoad = new ArrayList<>();
    private final PriorityQueue<ScheduledTick> scheduledTicks = new PriorityQueue<>();
    private final Set<ScheduledTick.Key> scheduledKeys = new HashSet<>();
    private final DimensionType dimensionType = new DimensionType(true, false);
    protected final RandomSource random = RandomSource.create();
    protected long gameTime;
    protected long dayTime;
    protected float rainLevel;
    protected float thunderLevel;
    private long tickOrder;

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    @Override
    public boolean isClientSide() {
        return isClientSide;
    }

    @Override
    public DimensionType dimensionType() {
        return dimensionType;
    }

    @Override
    public RegistryAccess registryAccess() {
        // Always empty in this stub, whereas the game's level returns the registries loaded by the
        // server.
        return RegistryAccess.EMPTY;
    }

    public LevelChunk getChunkAt(BlockPos pos) {
        // Chunks are made empty on first access and kept for good here; the game loads or
        // generates chunks and can unload them.
        long key = (pos.getX() >> 4 & 0xFFFFFFFFL) | (long) (pos.getZ() >> 4) << 32;
        return chunks.computeIfAbsent(key, k -> new LevelChunk(this));
    }

    protected List<LevelChunk> chunks() {
        return new ArrayList<>(chunks.values());
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return isOutsideBuildHeight(pos) ? Blocks.VOID_AIR.defaultBlockState() : getChunkAt(pos).getBlockState(pos);
    }

    @Override
    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        return setBlock(pos, state, flags, 512);
    }

    // Stores the state, swaps block entities, runs onPlace/removal hooks, then neighbour and shape updates.
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (isOutsideBuildHeight(pos)) {
            return false;
        }
        LevelChunk chunk = getChunkAt(pos);
        BlockState oldState = chunk.setBlockState(pos, state);
        if (oldState == state) {
            return false;
        }
        boolean sameBlock = oldState.is(state.getBlock());
        boolean moved = (flags & Block.UPDATE_MOVE_BY_PISTON) != 0;
        BlockEntity existing = chunk.getBlockEntities().get(pos);
        if (existing != null && (!sameBlock || !existing.getType().isValid(state))) {
            existing.preRemoveSideEffects(pos, oldState);
            removeBlockEntity(pos);
            existing = null;
        }
        if (!sameBlock && this instanceof ServerLevel serverLevel) {
            oldState.affectNeighborsAfterRemoval(serverLevel, pos, moved);
        }
        if (!isClientSide && (flags & Block.UPDATE_SKIP_ON_PLACE) == 0) {
            state.onPlace(this, pos, oldState, moved);
        }
        if (existing != null) {
            existing.setBlockState(state);
        } else if (state.hasBlockEntity() && getBlockState(pos) == state) {
            BlockEntity created = ((EntityBlock) state.getBlock()).newBlockEntity(pos, state);
            if (created != null) {
                setBlockEntity(created);
            }
        }
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) {
            for (Direction direction : Direction.values()) {
                BlockPos neighbourPos = pos.relative(direction);
                getBlockState(neighbourPos).handleNeighborChanged(this, neighbourPos, state.getBlock(), null, false);
            }
        }
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && recursionLeft > 0) {
            int neighbourFlags = flags & ~(Block.UPDATE_NEIGHBORS | Block.UPDATE_SUPPRESS_DROPS);
            for (Direction direction : Direction.values()) {
                BlockPos neighbourPos = pos.relative(direction);
                BlockState neighbour = getBlockState(neighbourPos);
                BlockState updated = neighbour.updateShape(this, this, neighbourPos, direction.getOpposite(), pos, state, random);
                if (updated != neighbour) {
                    setBlock(neighbourPos, updated, neighbourFlags, recursionLeft - 1);
                }
            }
        }
        return true;
    }

    @Override
    public boolean removeBlock(BlockPos pos, boolean movedByPiston) {
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL | (movedByPiston ? Block.UPDATE_MOVE_BY_PISTON : 0));
    }

    // Open sky: nothing but air above the position.
    @Override
    public boolean canSeeSky(BlockPos pos) {
        // Any non-air block above counts as a roof here, glass included, whereas the game checks
        // for full sky light, which glass lets through.
        for (int y = Math.max(pos.getY(), getMinY()); y <= getMaxY(); y++) {
            if (!getBlockState(new BlockPos(pos.getX(), y, pos.getZ())).isAir()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        BlockEntity blockEntity = isOutsideBuildHeight(pos) ? null : getChunkAt(pos).getBlockEntities().get(pos);
        return blockEntity == null || blockEntity.isRemoved() ? null : blockEntity;
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        BlockPos pos = blockEntity.getBlockPos();
        if (getBlockState(pos).hasBlockEntity()) {
            blockEntity.setLevel(this);
            blockEntity.clearRemoved();
            BlockEntity previous = getChunkAt(pos).getBlockEntities().put(pos, blockEntity);
            if (previous != null && previous != blockEntity) {
                previous.setRemoved();
            }
            pendingOnLoad.add(blockEntity);
        }
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity removed = getChunkAt(pos).getBlockEntities().remove(pos);
        if (removed != null) {
            removed.setRemoved();
        }
    }

    /**
     * Does nothing here; in the game it marks the chunk holding the block entity as needing a
     * save.
     */
    public void blockEntityChanged(BlockPos pos) {
    }

    /**
     * Does nothing here; the game passes the change on to listeners that send it to clients.
     */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /**
     * Does nothing here; the game sends the crack stage to nearby players.
     */
    public void destroyBlockProgress(int breakerId, BlockPos pos, int progress) {
    }

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        schedule(pos, block, delay);
    }

    @Override
    public void scheduleTick(BlockPos pos, Fluid fluid, int delay) {
        schedule(pos, fluid, delay);
    }

    // A (pos, block or fluid) pair is scheduled at most once at a time, as in vanilla.
    private void schedule(BlockPos pos, Object type, int delay) {
        ScheduledTick.Key key = new ScheduledTick.Key(pos, type);
        if (!isClientSide && scheduledKeys.add(key)) {
            scheduledTicks.add(new ScheduledTick(key, gameTime + Math.max(1, delay), tickOrder++));
        }
    }

    protected List<ScheduledTick> takeDueTicks() {
        List<ScheduledTick> due = new ArrayList<>();
        while (!scheduledTicks.isEmpty() && scheduledTicks.peek().triggerTick() <= gameTime) {
            ScheduledTick tick = scheduledTicks.poll();
            scheduledKeys.remove(tick.key());
            due.add(tick);
        }
        return due;
    }

    public record ScheduledTick(Key key, long triggerTick, long order) implements Comparable<ScheduledTick> {
        public record Key(BlockPos pos, Object type) {
        }

        @Override
        public int compareTo(ScheduledTick other) {
            return triggerTick != other.triggerTick ? Long.compare(triggerTick, other.triggerTick) : Long.compare(order, other.order);
        }
    }

    public long getGameTime() {
        return gameTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    public void setRainLevel(float rainLevel) {
        this.rainLevel = Math.max(0.0F, Math.min(1.0F, rainLevel));
    }

    public void setThunderLevel(float thunderLevel) {
        this.thunderLevel = Math.max(0.0F, Math.min(1.0F, thunderLevel));
    }

    public boolean isRaining() {
        return rainLevel > 0.2F;
    }

    public boolean isThundering() {
        return thunderLevel * rainLevel > 0.9F;
    }

    // Sky darkening 0 (clear noon) .. 11 (night): sun height from the time of day (6000 = noon), dimmed by rain/thunder.
    public int getSkyDarken() {
        double sun = Math.cos(((dayTime % 24000L) - 6000L) / 24000.0D * 2.0D * Math.PI);
        double daylight = Math.max(0.0D, Math.min(1.0D, 0.5D + 2.0D * sun));
        daylight *= (1.0D - rainLevel * 5.0D / 16.0D) * (1.0D - thunderLevel * rainLevel * 5.0D / 16.0D);
        return (int) ((1.0D - daylight) * 11.0D);
    }

    public boolean isBrightOutside() {
        return dimensionType.hasSkyLight() && getSkyDarken() < 4;
    }

    /**
     * Returns true in every case here; the game can refuse an entity, for instance one whose UUID
     * is already in the level, and then returns false.
     */
    public boolean addFreshEntity(Entity entity) {
        if (!entities.contains(entity)) {
            entities.add(entity);
        }
        return true;
    }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> predicate) {
        return getEntitiesOfClass(Entity.class, box, entity -> entity != except && predicate.test(entity));
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && !entity.isRemoved() && entity.getBoundingBox().intersects(box) && predicate.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, entity -> true);
    }

    public Entity getEntity(int id) {
        return entities.stream().filter(entity -> entity.getId() == id).findFirst().orElse(null);
    }

    public List<? extends Player> players() {
        return entities.stream().filter(entity -> entity instanceof Player && !entity.isRemoved()).map(Player.class::cast).toList();
    }

    public Player getPlayerByUUID(UUID uuid) {
        return players().stream().filter(player -> player.getUUID().equals(uuid)).findFirst().orElse(null);
    }

    // Sounds and particles have no audience in the stand-in.
    @Override
    public void playSound(Entity source, BlockPos pos, SoundEvent sound, SoundSource category, float volume, float pitch) {
    }

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
    }
}
