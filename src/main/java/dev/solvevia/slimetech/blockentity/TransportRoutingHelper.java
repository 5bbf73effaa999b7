/*
 * Runs a breadth-first search from a transport block through adjacent transport blocks, collecting
 * endpoints that sit beside the network. A neighbour matching transportMatcher is entered only if
 * its block entity is a TransportConfigBlockEntity with the entry side enabled. Any other
 * neighbour goes to endpointResolver, and a non-null result becomes a target along with the face
 * it is entered from. Each node tries its sides in the order given by orderedDirections. A sticky
 * tube that touches other tubes sends only along its flow direction.
 */
package dev.solvevia.slimetech.blockentity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

final class TransportRoutingHelper {
    private TransportRoutingHelper() {
    }

    public static <T> List<RouteTarget<T>> findTargets(
        Level level,
        BlockPos origin,
        Direction sourceSide,
        Predicate<BlockState> transportMatcher,
        BiFunction<BlockPos, Direction, T> endpointResolver,
        BlockPos ignoredEndpoint
    ) {
        List<RouteTarget<T>> targets = new ArrayList<>();
        ArrayDeque<RouteNode> queue = new ArrayDeque<>();
        // The origin is marked visited up front so the search never walks back into it.
        Set<BlockPos> visited = new HashSet<>();
        queue.add(new RouteNode(origin, sourceSide));
        visited.add(origin);

        // The eight-target limit is checked only between nodes, so the last node's sides can push
        // the count past eight.
        while (!queue.isEmpty() && targets.size() < 8) {
            RouteNode node = queue.removeFirst();
            // Nodes without a TransportConfigBlockEntity, the origin included, add nothing.
            if (!(level.getBlockEntity(node.pos) instanceof TransportConfigBlockEntity transportBlockEntity)) {
                continue;
            }

            // A sticky tube with neighbouring tubes only routes through its selected flow direction
            StickyTubeBlockEntity stickyTube = transportBlockEntity instanceof StickyTubeBlockEntity sticky ? sticky : null;
            // A sticky tube whose flow direction does not point at a neighbouring tube is a dead
            // end.
            if (stickyTube != null
                && stickyTube.hasConnectedOutputs()
                && !stickyTube.isDirectionSelectable(stickyTube.getFlowDirection())) {
                continue;
            }

            for (Direction direction : orderedDirections(transportBlockEntity, node.cameFrom)) {
                if (stickyTube != null
                    && stickyTube.hasConnectedOutputs()
                    && direction != stickyTube.getFlowDirection()) {
                    continue;
                }

                BlockPos nextPos = node.pos.relative(direction);
                BlockState nextState = level.getBlockState(nextPos);
                // Transport neighbours never become endpoints; if they are already visited or
                // their entry side is disabled, they are just skipped.
                if (transportMatcher.test(nextState)) {
                    if (!visited.contains(nextPos)
                        && level.getBlockEntity(nextPos) instanceof TransportConfigBlockEntity nextTransport
                        && nextTransport.isDirectionEnabled(direction.getOpposite())) {
                        visited.add(nextPos);
                        queue.addLast(new RouteNode(nextPos, direction.getOpposite()));
                    }
                    continue;
                }

                // The ignored position, such as the source being drained, is never offered as a
                // target.
                if (nextPos.equals(ignoredEndpoint)) {
                    continue;
                }

                // The side passed in is the neighbour's face that touches the current tube.
                T endpoint = endpointResolver.apply(nextPos, direction.getOpposite());
                if (endpoint != null) {
                    targets.add(new RouteTarget<>(nextPos, direction.getOpposite(), endpoint));
                }
            }
        }

        return targets;
    }

    /**
     * The entry side and disabled sides are left out. Example: facing EAST with round-robin index
     * 2 gives EAST first, then NORTH, SOUTH, WEST, DOWN and UP, since floorMod(ordinal - 2, 6)
     * ranks them 0 through 5.
     */
    private static List<Direction> orderedDirections(TransportConfigBlockEntity transportBlockEntity, Direction cameFrom) {
        List<Direction> directions = new ArrayList<>();
        Direction facing = transportBlockEntity.getFlowDirection();
        for (Direction direction : Direction.values()) {
            if (direction != cameFrom && transportBlockEntity.isDirectionEnabled(direction)) {
                directions.add(direction);
            }
        }

        // Flow direction first, then the remaining sides rotated by the round-robin offset
        int rrIndex = transportBlockEntity.getRoundRobinIndex();
        directions.sort(Comparator.comparingInt((Direction direction) -> direction == facing ? 0 : 1)
            .thenComparingInt(direction -> Math.floorMod(direction.ordinal() - rrIndex, Direction.values().length)));
        return directions;
    }

    public record RouteTarget<T>(BlockPos pos, Direction side, T endpoint) {
    }

    /**
     * cameFrom is the side of pos that faces the node it was reached from.
     */
    private record RouteNode(BlockPos pos, Direction cameFrom) {
    }
}
