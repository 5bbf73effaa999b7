/*
 * Moves energy through a connected network of gel wires once per tick. Discovery walks wires whose
 * facing sides are both enabled, and the wire with the lowest packed position runs the simulation
 * for the whole network. Neighbors outside the network become sources (only on a wire's input
 * side, opposite its flow direction) or sinks (any other enabled side). A breadth-first pass then
 * tags each wire with its best-ranked nearby sink priority and hop distance. Up to four passes
 * transfer directly from sources to sinks, fill wire buffers, push buffers toward better-tagged
 * wires and deliver to sinks, stopping early once a pass moves nothing.
 */
package dev.solvevia.slimetech.blockentity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

final class GelWireNetworkSimulation {
    private static final int SIMULATION_PASSES = 4;

    private GelWireNetworkSimulation() {
    }

    public static void serverTick(Level level, BlockPos origin) {
        if (level.isClientSide()) {
            return;
        }

        Map<BlockPos, GelWireBlockEntity> wires = discoverNetwork(level, origin);
        if (wires.isEmpty()) {
            return;
        }

        // asLong packs a position into a long, so every wire of the same network picks the same
        // minimum and only that wire proceeds. The fallback to origin could only apply to an empty
        // map, which has already returned above.
        BlockPos leader = wires.keySet().stream().min(Comparator.comparingLong(BlockPos::asLong)).orElse(origin);
        if (!origin.equals(leader)) {
            return;
        }

        simulate(level, wires);
    }

    private static void simulate(Level level, Map<BlockPos, GelWireBlockEntity> wires) {
        Map<BlockPos, List<SourceEndpoint>> sourcesByWire = new HashMap<>();
        Map<BlockPos, List<SinkEndpoint>> sinksByWire = new HashMap<>();

        for (Map.Entry<BlockPos, GelWireBlockEntity> entry : wires.entrySet()) {
            BlockPos wirePos = entry.getKey();
            GelWireBlockEntity wire = entry.getValue();
            // Only the side facing against the flow can supply energy. Every other enabled side
            // can only receive.
            Direction inputSide = wire.getFlowDirection().getOpposite();

            for (Direction direction : Direction.values()) {
                if (!wire.isDirectionEnabled(direction)) {
                    continue;
                }

                BlockPos neighborPos = wirePos.relative(direction);
                // Sides that touch another wire of this network are links, not endpoints.
                if (wires.containsKey(neighborPos)) {
                    continue;
                }

                SlimeTechEnergyNode endpoint = SlimeTechTransferLogic.getEnergyNode(level, neighborPos, direction.getOpposite());
                if (endpoint == null) {
                    continue;
                }

                Direction endpointSide = direction.getOpposite();
                // Empty sources and full sinks are dropped at collection time. These lists stay
                // fixed for the rest of the tick.
                if (direction == inputSide && endpoint.canExtractEnergy(endpointSide) && endpoint.getEnergyStored() > 0) {
                    sourcesByWire.computeIfAbsent(wirePos, ignored -> new ArrayList<>())
                        .add(new SourceEndpoint(direction, endpoint, endpoint.getPowerPriority(endpointSide)));
                }

                if (direction != inputSide && endpoint.canInsertEnergy(endpointSide)
                    && endpoint.getEnergyStored() < endpoint.getEnergyCapacity()) {
                    sinksByWire.computeIfAbsent(wirePos, ignored -> new ArrayList<>())
                        .add(new SinkEndpoint(direction, endpoint, endpoint.getPowerPriority(endpointSide)));
                }
            }
        }

        // Distances are computed once, from the sink list gathered at the start of the tick, and
        // reused by every pass.
        Map<BlockPos, SinkMetric> sinkDistances = computeSinkDistances(wires, sinksByWire);

        // Small networks get fewer passes: one wire gets 1, two wires get 2, and four or more
        // wires get the full 4.
        int passes = Math.min(SIMULATION_PASSES, Math.max(1, wires.size()));
        for (int pass = 0; pass < passes; pass++) {
            boolean moved = false;

            // Order matters here. The direct endpoint-to-endpoint transfer runs first; then
            // buffers fill from sources, shift toward sinks and empty into them within the same
            // pass.
            moved |= transferAcrossNetwork(sourcesByWire, sinksByWire);
            moved |= pullFromSources(wires, sourcesByWire, sinkDistances);
            moved |= moveAcrossWires(wires, sinkDistances);
            moved |= deliverToSinks(wires, sinksByWire);

            if (!moved) {
                break;
            }
        }
    }

    /**
     * Fills each source-adjacent wire buffer from its own sources, at most the room left per move.
     * Sources are tried in orderedSources order, and the loop stops once the buffer is full.
     * Returns whether anything moved.
     */
    private static boolean pullFromSources(
        Map<BlockPos, GelWireBlockEntity> wires,
        Map<BlockPos, List<SourceEndpoint>> sourcesByWire,
        Map<BlockPos, SinkMetric> sinkDistances
    ) {
        boolean movedAny = false;

        for (Map.Entry<BlockPos, List<SourceEndpoint>> entry : sourcesByWire.entrySet()) {
            GelWireBlockEntity wire = wires.get(entry.getKey());
            if (wire == null || wire.getEnergyStored() >= wire.getEnergyCapacity()) {
                continue;
            }

            SinkMetric metric = sinkDistances.get(entry.getKey());
            if (metric == null && wire.getEnergyStored() >= wire.getEnergyCapacity()) {
                continue;
            }

            for (SourceEndpoint source : orderedSources(wire, entry.getValue())) {
                int moved = SlimeTechTransferLogic.moveEnergy(
                    source.endpoint(),
                    source.wireSide().getOpposite(),
                    wire,
                    source.wireSide(),
                    Math.min(GelWireBlockEntity.TRANSFER_RATE, wire.getEnergyCapacity() - wire.getEnergyStored())
                );
                if (moved > 0) {
                    // Passes the direction count to the wire's round-robin state, whose index the
                    // ordering helpers use as their rotating tie-break.
                    wire.advanceRoundRobin(Direction.values().length);
                    movedAny = true;
                    if (wire.getEnergyStored() >= wire.getEnergyCapacity()) {
                        break;
                    }
                }
            }
        }

        return movedAny;
    }

    /**
     * Moves energy straight from source endpoints to sink endpoints without going through wire
     * buffers, sharing one NETWORK_TRANSFER_RATE budget across all sinks. Sinks are served by
     * priority group: CONSUMER, then STORAGE, then WIRE. A sink with any other priority gets no
     * bucket and is skipped.
     */
    private static boolean transferAcrossNetwork(
        Map<BlockPos, List<SourceEndpoint>> sourcesByWire,
        Map<BlockPos, List<SinkEndpoint>> sinksByWire
    ) {
        List<SourceEndpoint> sources = new ArrayList<>();
        for (List<SourceEndpoint> endpoints : sourcesByWire.values()) {
            sources.addAll(endpoints);
        }

        if (sources.isEmpty()) {
            return false;
        }

        EnumMap<PowerPriority, List<SinkEndpoint>> sinksByPriority = new EnumMap<>(PowerPriority.class);
        for (PowerPriority priority : new PowerPriority[] {
            PowerPriority.CONSUMER,
            PowerPriority.STORAGE,
            PowerPriority.WIRE
        }) {
            sinksByPriority.put(priority, new ArrayList<>());
        }

        for (List<SinkEndpoint> endpoints : sinksByWire.values()) {
            for (SinkEndpoint sink : endpoints) {
                List<SinkEndpoint> bucket = sinksByPriority.get(sink.priority());
                if (bucket != null) {
                    bucket.add(sink);
                }
            }
        }

        // Sources are drained in sourceOrder, with ties broken by the side's ordinal.
        sources.sort(Comparator
            .comparingInt((SourceEndpoint endpoint) -> endpoint.priority().sourceOrder())
            .thenComparingInt(endpoint -> endpoint.wireSide().ordinal()));

        int remaining = GelWireBlockEntity.NETWORK_TRANSFER_RATE;
        boolean movedAny = false;

        for (PowerPriority priority : new PowerPriority[] {
            PowerPriority.CONSUMER,
            PowerPriority.STORAGE,
            PowerPriority.WIRE
        }) {
            List<SinkEndpoint> sinks = sinksByPriority.get(priority);
            if (sinks == null || sinks.isEmpty()) {
                continue;
            }

            for (SinkEndpoint sink : sinks) {
                // Once the 4,000 budget is spent the method returns, leaving later sinks for the
                // next pass.
                if (remaining <= 0) {
                    return movedAny;
                }

                // Need is re-read each time, so a sink that was filled earlier in this call or in
                // an earlier pass is skipped.
                int sinkNeed = Math.max(0, sink.endpoint().getEnergyCapacity() - sink.endpoint().getEnergyStored());
                if (sinkNeed <= 0) {
                    continue;
                }

                int targetAmount = Math.min(remaining, sinkNeed);
                // Each sink pulls from every source in turn until its target is met. For example,
                // a need of 150 may take 100 from the first source and 50 from the second.
                for (SourceEndpoint source : sources) {
                    if (targetAmount <= 0) {
                        break;
                    }

                    int moved = SlimeTechTransferLogic.moveEnergy(
                        source.endpoint(),
                        source.wireSide().getOpposite(),
                        sink.endpoint(),
                        sink.wireSide().getOpposite(),
                        targetAmount
                    );
                    if (moved > 0) {
                        targetAmount -= moved;
                        remaining -= moved;
                        movedAny = true;
                    }
                }
            }
        }

        return movedAny;
    }

    /**
     * Pushes each wire's buffer toward adjacent network wires with a strictly better sink metric,
     * so energy flows toward sinks and never moves between equally ranked wires. Wires with the
     * best metrics are handled first, which lets their buffers move on before upstream wires push
     * into them.
     */
    private static boolean moveAcrossWires(
        Map<BlockPos, GelWireBlockEntity> wires,
        Map<BlockPos, SinkMetric> sinkDistances
    ) {
        boolean movedAny = false;
        List<Map.Entry<BlockPos, GelWireBlockEntity>> orderedWires = new ArrayList<>(wires.entrySet());
        orderedWires.sort((left, right) -> compareMetrics(
            sinkDistances.getOrDefault(right.getKey(), SinkMetric.NONE),
            sinkDistances.getOrDefault(left.getKey(), SinkMetric.NONE)
        ));

        for (Map.Entry<BlockPos, GelWireBlockEntity> entry : orderedWires) {
            BlockPos wirePos = entry.getKey();
            GelWireBlockEntity wire = entry.getValue();

            if (wire.getEnergyStored() <= 0) {
                continue;
            }

            SinkMetric currentDistance = sinkDistances.getOrDefault(wirePos, SinkMetric.NONE);
            List<WireNeighbor> candidates = new ArrayList<>();

            // The flow-direction side comes first, and the remaining sides follow in order rotated
            // from the round-robin index.
            for (Direction direction : orderedDirections(wire)) {
                if (!wire.isDirectionEnabled(direction)) {
                    continue;
                }

                GelWireBlockEntity neighbor = wires.get(wirePos.relative(direction));
                if (neighbor == null || !neighbor.isDirectionEnabled(direction.getOpposite())) {
                    continue;
                }

                SinkMetric neighborDistance = sinkDistances.getOrDefault(wirePos.relative(direction), SinkMetric.NONE);
                // Only strictly better neighbors qualify, which keeps energy from bouncing back
                // and forth between two wires.
                if (compareMetrics(neighborDistance, currentDistance) > 0) {
                    candidates.add(new WireNeighbor(direction, neighbor));
                }
            }

            if (candidates.isEmpty()) {
                continue;
            }

            int available = Math.min(GelWireBlockEntity.TRANSFER_RATE, wire.getEnergyStored());
            int remaining = available;
            for (int i = 0; i < candidates.size() && remaining > 0; i++) {
                WireNeighbor candidate = candidates.get(i);
                // Splits what is left evenly over the candidates not yet tried, so any shortfall
                // rolls forward. For example, 100 over 3 neighbors gives 33, then 67/2 = 33, then
                // 34. The floor of 1 keeps small remainders moving.
                int share = Math.max(1, remaining / (candidates.size() - i));
                int moved = SlimeTechTransferLogic.moveEnergy(
                    wire,
                    candidate.direction(),
                    candidate.neighbor(),
                    candidate.direction().getOpposite(),
                    share
                );
                if (moved > 0) {
                    remaining -= moved;
                    movedAny = true;
                }
            }

            if (remaining < available) {
                wire.advanceRoundRobin(Direction.values().length);
            }
        }

        return movedAny;
    }

    /**
     * Empties each sink-adjacent wire buffer into its sinks, at most TRANSFER_RATE per wire.
     * CONSUMER sinks are served before STORAGE, and STORAGE before WIRE. Within a group the amount
     * is split evenly, the same way moveAcrossWires splits among neighbors.
     */
    private static boolean deliverToSinks(
        Map<BlockPos, GelWireBlockEntity> wires,
        Map<BlockPos, List<SinkEndpoint>> sinksByWire
    ) {
        boolean movedAny = false;

        for (Map.Entry<BlockPos, List<SinkEndpoint>> entry : sinksByWire.entrySet()) {
            GelWireBlockEntity wire = wires.get(entry.getKey());
            if (wire == null || wire.getEnergyStored() <= 0) {
                continue;
            }

            int available = Math.min(GelWireBlockEntity.TRANSFER_RATE, wire.getEnergyStored());
            int remaining = available;
            // Sorted once so that, within each priority group, the flow-direction side comes first
            // and the rest follow the rotated round-robin order.
            List<SinkEndpoint> ordered = orderedSinks(wire, entry.getValue());

            for (PowerPriority priority : new PowerPriority[] {
                PowerPriority.CONSUMER,
                PowerPriority.STORAGE,
                PowerPriority.WIRE
            }) {
                List<SinkEndpoint> matching = new ArrayList<>();
                for (SinkEndpoint sink : ordered) {
                    if (sink.priority() == priority) {
                        matching.add(sink);
                    }
                }

                for (int i = 0; i < matching.size() && remaining > 0; i++) {
                    SinkEndpoint sink = matching.get(i);
                    // Even split with rollover: 90 over 2 consumers offers 45 to the first, and if
                    // it accepts only 10, the second is offered 80.
                    int share = Math.max(1, remaining / (matching.size() - i));
                    int moved = SlimeTechTransferLogic.moveEnergy(wire, sink.wireSide(), sink.endpoint(), sink.wireSide().getOpposite(), share);
                    if (moved > 0) {
                        remaining -= moved;
                        movedAny = true;
                    }
                }
            }

            if (remaining < available) {
                wire.advanceRoundRobin(Direction.values().length);
            }
        }

        return movedAny;
    }

    /**
     * Runs a multi-source breadth-first search once per priority group. Every wire with a sink of
     * that group is seeded at distance 0, and distance grows by one per enabled wire link. A
     * wire's entry is replaced and the wire re-queued only when compareMetrics ranks the new
     * metric higher, so each wire ends with its best-ranked (priority, distance) pair. For
     * example, a wire two links from a consumer-adjacent wire gets (CONSUMER, 2) unless a
     * higher-ranked metric reaches it.
     */
    private static Map<BlockPos, SinkMetric> computeSinkDistances(
        Map<BlockPos, GelWireBlockEntity> wires,
        Map<BlockPos, List<SinkEndpoint>> sinksByWire
    ) {
        Map<BlockPos, SinkMetric> distances = new HashMap<>();

        for (PowerPriority priority : new PowerPriority[] {
            PowerPriority.CONSUMER,
            PowerPriority.STORAGE,
            PowerPriority.WIRE
        }) {
            ArrayDeque<BlockPos> queue = new ArrayDeque<>();

            for (Map.Entry<BlockPos, List<SinkEndpoint>> entry : sinksByWire.entrySet()) {
                boolean matches = entry.getValue().stream().anyMatch(endpoint -> endpoint.priority() == priority);
                if (!matches) {
                    continue;
                }

                SinkMetric seedMetric = new SinkMetric(priority, 0);
                SinkMetric current = distances.get(entry.getKey());
                if (current == null || compareMetrics(seedMetric, current) > 0) {
                    distances.put(entry.getKey(), seedMetric);
                    queue.addLast(entry.getKey());
                }
            }

            while (!queue.isEmpty()) {
                BlockPos currentPos = queue.removeFirst();
                GelWireBlockEntity wire = wires.get(currentPos);
                if (wire == null) {
                    continue;
                }

                SinkMetric currentMetric = distances.get(currentPos);
                for (Direction direction : Direction.values()) {
                    if (!wire.isDirectionEnabled(direction)) {
                        continue;
                    }

                    BlockPos neighborPos = currentPos.relative(direction);
                    GelWireBlockEntity neighbor = wires.get(neighborPos);
                    // A link counts only when both facing sides are enabled, the same rule that
                    // discoverNetwork uses.
                    if (neighbor == null || !neighbor.isDirectionEnabled(direction.getOpposite())) {
                        continue;
                    }

                    SinkMetric candidate = new SinkMetric(priority, currentMetric.distance() + 1);
                    SinkMetric existing = distances.get(neighborPos);
                    if (existing == null || compareMetrics(candidate, existing) > 0) {
                        distances.put(neighborPos, candidate);
                        queue.addLast(neighborPos);
                    }
                }
            }
        }

        return distances;
    }

    /**
     * Breadth-first flood fill from origin across wire links where both facing sides are enabled.
     * Positions are marked visited when queued, so each wire is queued at most once. If origin
     * holds no gel wire, the result is empty.
     */
    private static Map<BlockPos, GelWireBlockEntity> discoverNetwork(Level level, BlockPos origin) {
        Map<BlockPos, GelWireBlockEntity> network = new HashMap<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        Set<BlockPos> visited = new HashSet<>();
        queue.add(origin);
        visited.add(origin);

        while (!queue.isEmpty()) {
            BlockPos current = queue.removeFirst();
            // This check only matters for origin, because neighbors were already checked before
            // being queued.
            if (!(level.getBlockEntity(current) instanceof GelWireBlockEntity wire)) {
                continue;
            }

            network.put(current, wire);

            for (Direction direction : Direction.values()) {
                if (!wire.isDirectionEnabled(direction)) {
                    continue;
                }

                BlockPos neighborPos = current.relative(direction);
                if (visited.contains(neighborPos)) {
                    continue;
                }

                if (!(level.getBlockEntity(neighborPos) instanceof GelWireBlockEntity neighbor)) {
                    continue;
                }

                if (!neighbor.isDirectionEnabled(direction.getOpposite())) {
                    continue;
                }

                visited.add(neighborPos);
                queue.addLast(neighborPos);
            }
        }

        return network;
    }

    /**
     * Orders sources by sourceOrder, then the input side first, then sides rotated from the
     * round-robin index. With index 4, ordinal 1 ranks floorMod(1 - 4, 6) = 3.
     */
    private static List<SourceEndpoint> orderedSources(GelWireBlockEntity wire, List<SourceEndpoint> endpoints) {
        List<SourceEndpoint> ordered = new ArrayList<>(endpoints);
        ordered.sort(Comparator
            .comparingInt((SourceEndpoint endpoint) -> endpoint.priority().sourceOrder())
            .thenComparingInt(endpoint -> endpoint.wireSide() == wire.getFlowDirection().getOpposite() ? 0 : 1)
            .thenComparingInt(endpoint -> Math.floorMod(endpoint.wireSide().ordinal() - wire.getRoundRobinIndex(), Direction.values().length)));
        return ordered;
    }

    private static List<SinkEndpoint> orderedSinks(GelWireBlockEntity wire, List<SinkEndpoint> endpoints) {
        List<SinkEndpoint> ordered = new ArrayList<>(endpoints);
        // Unlike sources, sinks go highest priority value first, and the preferred side is the
        // flow direction itself.
        ordered.sort(Comparator
            .comparingInt((SinkEndpoint endpoint) -> endpoint.priority().value())
            .reversed()
            .thenComparingInt(endpoint -> endpoint.wireSide() == wire.getFlowDirection() ? 0 : 1)
            .thenComparingInt(endpoint -> Math.floorMod(endpoint.wireSide().ordinal() - wire.getRoundRobinIndex(), Direction.values().length)));
        return ordered;
    }

    private static List<Direction> orderedDirections(GelWireBlockEntity wire) {
        List<Direction> ordered = new ArrayList<>(List.of(Direction.values()));
        ordered.sort(Comparator
            .comparingInt((Direction direction) -> direction == wire.getFlowDirection() ? 0 : 1)
            .thenComparingInt(direction -> Math.floorMod(direction.ordinal() - wire.getRoundRobinIndex(), Direction.values().length)));
        return ordered;
    }

    private record SourceEndpoint(Direction wireSide, SlimeTechEnergyNode endpoint, PowerPriority priority)
        implements WireEndpoint {
    }

    private record SinkEndpoint(Direction wireSide, SlimeTechEnergyNode endpoint, PowerPriority priority)
        implements WireEndpoint {
    }

    private record WireNeighbor(Direction direction, GelWireBlockEntity neighbor) {
    }

    private sealed interface WireEndpoint permits SourceEndpoint, SinkEndpoint {
        Direction wireSide();

        PowerPriority priority();
    }

    /**
     * Ranks a wire's nearest useful sink. compareMetrics orders by priority value, higher first,
     * and then by shorter distance. NONE is the default for wires that no sink search reached.
     */
    private record SinkMetric(PowerPriority priority, int distance) {
        private static final SinkMetric NONE = new SinkMetric(PowerPriority.PRODUCER, Integer.MAX_VALUE);
    }

    /**
     * Returns a positive value when left ranks higher: a larger priority value or, on a tie, a
     * smaller distance. For example, (CONSUMER, 1) beats (CONSUMER, 3). The distance arguments are
     * swapped so that a shorter distance compares greater.
     */
    private static int compareMetrics(SinkMetric left, SinkMetric right) {
        int priorityCompare = Integer.compare(left.priority().value(), right.priority().value());
        if (priorityCompare != 0) {
            return priorityCompare;
        }
        return Integer.compare(right.distance(), left.distance());
    }
}
