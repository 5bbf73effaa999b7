/*
 * Estimates an integer power rate for a wheel from the water around it. computeGeneration gathers
 * water blocks in a small box, keeping only the wheel's lane and its direct neighbours. It finds
 * each block's distance to the nearest source block with a breadth-first search over those cells.
 * It then sums a weighted contribution from every moving sample. The result is 0 when no sampled
 * water moves and otherwise is clamped to 1..12.
 */
package dev.solvevia.slimetech.blockentity;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;

final class HydroWheelFlowSimulation {
    private static final int HORIZONTAL_RADIUS = 2;
    private static final int VERTICAL_RADIUS = 1;
    private static final int MAX_SOURCE_DISTANCE = 6;

    private HydroWheelFlowSimulation() {}

    public static int computeGeneration(Level level, BlockPos wheelPos, boolean waterlogged, Direction facing) {
        // The active axis is one turn clockwise from the block's facing; both the lane and the
        // alignment are measured along it.
        Direction activeDirection = facing.getClockWise();
        Set<BlockPos> waterCells = collectWaterCells(level, wheelPos, activeDirection);
        if (waterCells.isEmpty()) return 0;

        Map<BlockPos, Integer> sourceDistances = computeSourceDistances(level, waterCells);

        // The 0.35 waterlogged base counts only when at least one sample moves, because of the
        // zero check below.
        double energy = waterlogged ? 0.35D : 0.0D;
        int movingSamples = 0;

        for (BlockPos samplePos : waterCells) {
            int distanceToWheel = manhattanDistance(samplePos, wheelPos);
            if (distanceToWheel > 3) continue;

            FluidState fluidState = level.getFluidState(samplePos);
            Vec3 flow = fluidState.getFlow(level, samplePos);
            double flowSpeed = flow.horizontalDistance();
            if (flowSpeed < 0.01D) continue;
            movingSamples++;

            // Moving water contributes more the closer it is to a source, to the wheel, and to its lane
            int sourceDistance = sourceDistances.getOrDefault(samplePos, MAX_SOURCE_DISTANCE);
            double sourceFactor = Math.max(0.25D, 1.15D - sourceDistance * 0.14D);
            double wheelFactor = switch (distanceToWheel) {
                case 0 -> 1.20D;
                case 1 -> 0.95D;
                case 2 -> 0.65D;
                default -> 0.35D;
            };

            double laneFactor = sameFlowLane(wheelPos, samplePos, activeDirection) ? 1.10D : 0.75D;
            // Alignment runs from 0 to 1, so the final factor ranges from 0.55 to 1.20, and water
            // flowing across the axis still counts.
            double alignment = flowAlignment(flow, activeDirection);

            // Worked case: a sample one step from a source and one from the wheel, in lane, with
            // speed 0.4 along the axis gives 1.3 × 1.01 × 0.95 × 1.10 × 1.2 ≈ 1.65.
            energy += Math.min(1.35D, flowSpeed * 3.25D)
                    * sourceFactor
                    * wheelFactor
                    * laneFactor
                    * (0.55D + alignment * 0.65D);
        }

        if (movingSamples == 0) return 0;
        // Once any water moves the result is at least 1, and sums above 12 are capped.
        return Mth.clamp((int) Math.round(energy), 1, 12);
    }

    private static Set<BlockPos> collectWaterCells(Level level, BlockPos wheelPos, Direction activeDirection) {
        Set<BlockPos> waterCells = new HashSet<>();
        for (int x = -HORIZONTAL_RADIUS; x <= HORIZONTAL_RADIUS; x++) {
            for (int y = -VERTICAL_RADIUS; y <= VERTICAL_RADIUS; y++) {
                for (int z = -HORIZONTAL_RADIUS; z <= HORIZONTAL_RADIUS; z++) {
                    BlockPos samplePos = wheelPos.offset(x, y, z);
                    // Keeps the full-width slice that shares the wheel's lane coordinate, plus
                    // off-lane cells that are one step from the wheel.
                    if (!sameFlowLane(wheelPos, samplePos, activeDirection) && manhattanDistance(samplePos, wheelPos) > 1) continue;
                    FluidState fluidState = level.getFluidState(samplePos);
                    // Both still and flowing water count as cells.
                    if (fluidState.is(Fluids.WATER) || fluidState.is(Fluids.FLOWING_WATER)) waterCells.add(samplePos.immutable());
                }
            }
        }
        return waterCells;
    }

    /**
     * Every source cell starts at 0, and distances spread through all six directions but only
     * across collected cells. Expansion stops at MAX_SOURCE_DISTANCE, and cells it never reaches
     * are left out, so the caller treats them as that maximum.
     */
    private static Map<BlockPos, Integer> computeSourceDistances(Level level, Set<BlockPos> waterCells) {
        Map<BlockPos, Integer> distances = new HashMap<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        for (BlockPos waterPos : waterCells) {
            if (level.getFluidState(waterPos).isSource()) {
                distances.put(waterPos, 0);
                queue.addLast(waterPos);
            }
        }
        while (!queue.isEmpty()) {
            BlockPos current = queue.removeFirst();
            int currentDistance = distances.get(current);
            if (currentDistance >= MAX_SOURCE_DISTANCE) continue;
            for (Direction direction : Direction.values()) {
                BlockPos neighborPos = current.relative(direction);
                if (!waterCells.contains(neighborPos) || distances.containsKey(neighborPos)) continue;
                distances.put(neighborPos, currentDistance + 1);
                queue.addLast(neighborPos);
            }
        }
        return distances;
    }

    private static boolean sameFlowLane(BlockPos wheelPos, BlockPos samplePos, Direction activeDirection) {
        // For an east-west axis the lane is the wheel's Z row, otherwise its X row; height is not
        // compared.
        if (activeDirection.getAxis() == Direction.Axis.X) return samplePos.getZ() == wheelPos.getZ();
        return samplePos.getX() == wheelPos.getX();
    }

    private static double flowAlignment(Vec3 flow, Direction activeDirection) {
        Vec3 horizontal = new Vec3(activeDirection.getStepX(), 0.0D, activeDirection.getStepZ());
        if (horizontal.lengthSqr() == 0.0D || flow.horizontalDistanceSqr() == 0.0D) return 0.0D;
        Vec3 normalizedFlow = new Vec3(flow.x, 0.0D, flow.z).normalize();
        // Absolute cosine between the horizontal flow and the axis: flow either way along the axis
        // scores 1, and flow straight across scores 0.
        return Math.abs(normalizedFlow.dot(horizontal.normalize()));
    }

    private static int manhattanDistance(BlockPos a, BlockPos b) {
        return Math.abs(a.getX() - b.getX()) + Math.abs(a.getY() - b.getY()) + Math.abs(a.getZ() - b.getZ());
    }
}
