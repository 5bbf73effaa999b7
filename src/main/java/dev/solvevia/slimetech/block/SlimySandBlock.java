/*
 * Makes a sand block that falls as one face-connected group rather than one block at a time.
 * Placement, neighbour changes and shape updates each schedule a tick two ticks ahead, and that
 * tick gathers the connected cluster by breadth-first search. Only the member with the smallest
 * packed position acts. It stops if any exposed bottom rests on a sturdy top face or if any cell
 * below is blocked; otherwise it shifts every member down one block and reschedules each, so the
 * fall repeats.
 */
package dev.solvevia.slimetech.block;

import dev.solvevia.slimetech.SlimeTech;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class SlimySandBlock extends Block {
    /**
     * Upper bound on cluster size for one scan. The search stops as soon as the set reaches this
     * many positions.
     */
    public static final int MAX_CLUSTER_SCAN = 256;

    /**
     * Full unit cube, spanning 0 to 16 pixels on every axis, used as the shape for every state.
     */
    private static final VoxelShape SHAPE = Block.box(0.0D, 0.0D, 0.0D, 16.0D, 16.0D, 16.0D);

    public SlimySandBlock(BlockBehaviour.Properties properties) {
        super(properties.sound(SoundType.SAND));
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // Only a change of block schedules a check, so swapping between states of this same block
        // does not.
        if (!state.is(oldState.getBlock())) {
            level.scheduleTick(pos, this, 2);
        }
    }

    @Override
    protected void neighborChanged(
            BlockState state,
            Level level,
            BlockPos pos,
            Block neighborBlock,
            Orientation orientation,
            boolean movedByPiston
    ) {
        super.neighborChanged(state, level, pos, neighborBlock, orientation, movedByPiston);
        // Any neighbour change re-runs the fall check two ticks later.
        level.scheduleTick(pos, this, 2);
    }

    @Override
    protected BlockState updateShape(
            BlockState state,
            LevelReader level,
            ScheduledTickAccess ticks,
            BlockPos pos,
            Direction directionToNeighbour,
            BlockPos neighbourPos,
            BlockState neighbourState,
            RandomSource random
    ) {
        // Shape updates also schedule the check, then return the default shape result unchanged.
        ticks.scheduleTick(pos, this, 2);
        return super.updateShape(state, level, ticks, pos, directionToNeighbour, neighbourPos, neighbourState, random);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        ClusterSnapshot cluster = findCluster(level, pos);
        if (cluster.positions().isEmpty()) {
            return;
        }

        // Only the leader block moves the cluster, so it falls once per tick round.
        if (!pos.equals(cluster.leader())) {
            // The leader comes from the scanned set, so any member that scans the same cluster
            // picks the same position. A non-leader only schedules the leader and exits.
            level.scheduleTick(cluster.leader(), this, 2);
            return;
        }

        // A truncated cluster holds just the first MAX_CLUSTER_SCAN positions found, so support
        // and free space below are judged on that partial set.
        if (cluster.truncated()) {
            SlimeTech.LOGGER.warn("Slimy Sand cluster at {} reached the scan cap of {}", pos, MAX_CLUSTER_SCAN);
        }

        // Support is checked before space: one sturdy block under any exposed bottom holds the
        // whole cluster, even if other members hang over air.
        if (isSupported(level, cluster.positions())) {
            return;
        }

        // All or nothing: a single blocked cell beneath the cluster keeps every member in place.
        if (!canMoveDown(level, cluster.positions())) {
            return;
        }

        moveClusterDown(level, cluster.positions());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    /**
     * Breadth-first flood over the six face neighbours, collecting blocks that are this same
     * block. Origin is added without a check, so the set is never empty. Immutable copies keep set
     * keys stable if a mutable position is passed. Example: a two-block pair scanned from either
     * block yields both positions with truncated false.
     */
    private ClusterSnapshot findCluster(Level level, BlockPos origin) {
        Set<BlockPos> positions = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();

        queue.add(origin);
        positions.add(origin.immutable());

        boolean truncated = false;

        while (!queue.isEmpty()) {
            BlockPos current = queue.removeFirst();

            for (Direction direction : Direction.values()) {
                BlockPos neighborPos = current.relative(direction);
                if (positions.contains(neighborPos)) {
                    continue;
                }

                BlockState neighborState = level.getBlockState(neighborPos);
                if (!neighborState.is(this)) {
                    continue;
                }

                positions.add(neighborPos.immutable());

                // Once the set reaches 256 entries the scan stops at once. Clearing the queue ends
                // the outer loop and break skips the remaining directions, so the set holds
                // exactly MAX_CLUSTER_SCAN positions.
                if (positions.size() >= MAX_CLUSTER_SCAN) {
                    truncated = true;
                    queue.clear();
                    break;
                }

                queue.addLast(neighborPos);
            }
        }

        // The leader is the minimum of BlockPos.asLong over the set, so the choice does not depend
        // on scan order or on which member ticked. orElse only fires on an empty set, which cannot
        // occur here because origin is always present.
        BlockPos leader = positions.stream()
                .min(Comparator.comparingLong(BlockPos::asLong))
                .orElse(origin);

        return new ClusterSnapshot(positions, leader, truncated);
    }

    /**
     * Only bottoms that do not rest on another member are tested. A three-high column therefore
     * checks just the block under its lowest cell, and returns true on the first sturdy upward
     * face.
     */
    private boolean isSupported(Level level, Set<BlockPos> positions) {
        for (BlockPos pos : positions) {
            BlockPos belowPos = pos.below();
            if (positions.contains(belowPos)) {
                continue;
            }

            BlockState belowState = level.getBlockState(belowPos);
            if (belowState.isFaceSturdy(level, belowPos, Direction.UP)) {
                return true;
            }
        }

        return false;
    }

    private boolean canMoveDown(Level level, Set<BlockPos> positions) {
        for (BlockPos pos : positions) {
            BlockPos targetPos = pos.below();
            if (positions.contains(targetPos)) {
                continue;
            }

            BlockState targetState = level.getBlockState(targetPos);
            if (!canOccupy(targetState, level, targetPos)) {
                return false;
            }
        }

        return true;
    }

    private boolean canOccupy(BlockState state, Level level, BlockPos pos) {
        // A target counts as free when it is air or has an empty collision shape, so a
        // non-colliding block there is overwritten by the move.
        return state.isAir() || state.getCollisionShape(level, pos).isEmpty();
    }

    private void moveClusterDown(ServerLevel level, Set<BlockPos> positions) {
        List<BlockPos> ordered = new ArrayList<>(positions);
        // States are read before any cell is cleared and stay index-aligned with ordered. Because
        // every cell is cleared first, the write order cannot clobber a member.
        ordered.sort(Comparator.comparingInt(pos -> pos.getY()));

        List<BlockState> states = new ArrayList<>(ordered.size());
        for (BlockPos pos : ordered) {
            states.add(level.getBlockState(pos));
        }

        // Clear the whole cluster first so the shifted blocks don't overwrite each other.
        for (BlockPos pos : ordered) {
            // UPDATE_CLIENTS alone sends the change to clients without the neighbour-update flag.
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
        }

        for (int i = 0; i < ordered.size(); i++) {
            BlockPos newPos = ordered.get(i).below();
            level.setBlock(newPos, states.get(i), Block.UPDATE_CLIENTS);
            // Each moved block gets its own tick two ticks later. That tick re-runs the cluster
            // check and continues the fall until support or an obstacle stops it.
            level.scheduleTick(newPos, this, 2);
        }
    }

    /**
     * Result of one scan: the member positions, the chosen leader, and whether the size cap cut
     * the scan short.
     */
    private record ClusterSnapshot(Set<BlockPos> positions, BlockPos leader, boolean truncated) {
    }
}
