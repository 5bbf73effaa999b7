/*
 * Moves items one at a time from the container behind a directional tube to a container reached
 * through connected tubes. tickTube throttles the work, reads the tube's FACING to find the
 * source, and calls moveSingleItem. moveSingleItem scans the source's accessible slots and tries
 * each route target from TransportRoutingHelper.findTargets in the order returned. An item leaves
 * the source only after insertOne has placed it, and each successful move advances the tube block
 * entity's round-robin counter. Sticky tubes act as filtering endpoints through RouteEndpoint and
 * cannot be drained through the non-sided extraction path.
 */
package dev.solvevia.slimetech.blockentity;

import dev.solvevia.slimetech.block.DirectionalTransportBlock;
import dev.solvevia.slimetech.block.ItemTubeBlock;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

final class ItemTubeRouting {
    private ItemTubeRouting() {
    }

    public static void tickTube(Level level, BlockPos pos, BlockState state, Predicate<ItemStack> localFilter) {
        // Runs once every 8 ticks, staggered by position so neighbouring tubes do not all tick together.
        if (level.isClientSide() || Math.floorMod(level.getGameTime() + pos.getX() + pos.getY() + pos.getZ(), 8L) != 0L) {
            return;
        }

        // The tube pushes toward FACING and pulls from the opposite neighbour, so a tube facing
        // east takes from the block to its west.
        Direction output = state.getValue(DirectionalTransportBlock.FACING);
        BlockPos sourcePos = pos.relative(output.getOpposite());
        if (level.getBlockEntity(pos) instanceof TransportConfigBlockEntity transportBlockEntity) {
            Container source = getContainer(level, sourcePos);
            if (source == null) {
                return;
            }

            if (moveSingleItem(level, pos, source, output, sourcePos, localFilter, transportBlockEntity)) {
                transportBlockEntity.advanceRoundRobin(Direction.values().length);
            }
        }
    }

    private static boolean moveSingleItem(
        Level level,
        BlockPos origin,
        Container source,
        Direction extractionSide,
        BlockPos blockedEndpoint,
        Predicate<ItemStack> localFilter,
        TransportConfigBlockEntity transportBlockEntity
    ) {
        // The source's face that touches the tube points in the output direction, so a sided
        // container exposes the slots for that face.
        for (int slot : accessibleSlots(source, extractionSide)) {
            ItemStack stack = source.getItem(slot);
            if (stack.isEmpty()) {
                continue;
            }

            // A one-item copy is tested and routed so the source stack is not altered until an
            // insert succeeds.
            ItemStack moved = stack.copyWithCount(1);
            if (!localFilter.test(moved) || !canExtract(source, slot, moved, extractionSide)) {
                continue;
            }

            // Routes are tried in the order findTargets returns them. Tubes are the blocks it may
            // pass through, each reachable container becomes a RouteEndpoint with its insertion
            // side, and the source position goes in as the blocked endpoint.
            for (TransportRoutingHelper.RouteTarget<RouteEndpoint> route : TransportRoutingHelper.findTargets(
                level,
                origin,
                extractionSide.getOpposite(),
                state -> state.getBlock() instanceof ItemTubeBlock,
                (targetPos, insertionSide) -> {
                    Container target = getContainer(level, targetPos);
                    return target == null ? null : new RouteEndpoint(target, insertionSide);
                },
                blockedEndpoint
            )) {
                // insertOne gets a fresh copy so a failed attempt on one route leaves moved intact
                // for the next; a non-empty return means the target had no room.
                if (!route.endpoint().allows(moved) || !insertOne(route.endpoint().target(), route.endpoint().insertionSide(), moved.copy()).isEmpty()) {
                    continue;
                }

                // Only reached after the target accepted the item, so the source loses exactly
                // one; an emptied slot is set to EMPTY explicitly.
                stack.shrink(1);
                if (stack.isEmpty()) {
                    source.setItem(slot, ItemStack.EMPTY);
                }
                source.setChanged();
                return true;
            }
        }

        return false;
    }

    /**
     * Takes the first accessible slot in face order that either holds the same item and components
     * below min(item limit, container limit), or is empty and accepts the item. At a limit of 64,
     * a slot holding 63 grows to 64 and one holding 64 is skipped. Returns EMPTY on success,
     * otherwise the stack unchanged.
     */
    private static ItemStack insertOne(Container target, Direction insertionSide, ItemStack stack) {
        for (int slot : accessibleSlots(target, insertionSide)) {
            ItemStack existing = target.getItem(slot);
            if (!existing.isEmpty()) {
                if (!ItemStack.isSameItemSameComponents(existing, stack)) {
                    continue;
                }

                int maxSize = Math.min(existing.getMaxStackSize(), target.getMaxStackSize(stack));
                if (existing.getCount() >= maxSize || !canInsert(target, slot, stack, insertionSide)) {
                    continue;
                }

                existing.grow(1);
                target.setChanged();
                return ItemStack.EMPTY;
            } else if (canInsert(target, slot, stack, insertionSide)) {
                target.setItem(slot, stack.copyWithCount(1));
                target.setChanged();
                return ItemStack.EMPTY;
            }
        }

        return stack;
    }

    private static Container getContainer(Level level, BlockPos pos) {
        return level.getBlockEntity(pos) instanceof Container container ? container : null;
    }

    private static int[] accessibleSlots(Container container, Direction side) {
        if (container instanceof WorldlyContainer worldlyContainer) {
            return worldlyContainer.getSlotsForFace(side);
        }

        int[] slots = new int[container.getContainerSize()];
        for (int i = 0; i < slots.length; i++) {
            slots[i] = i;
        }
        return slots;
    }

    private static boolean canInsert(Container container, int slot, ItemStack stack, Direction side) {
        if (container instanceof WorldlyContainer worldlyContainer) {
            return worldlyContainer.canPlaceItemThroughFace(slot, stack, side);
        }

        return container.canPlaceItem(slot, stack);
    }

    private static boolean canExtract(Container container, int slot, ItemStack stack, Direction side) {
        if (container instanceof WorldlyContainer worldlyContainer) {
            return worldlyContainer.canTakeItemThroughFace(slot, stack, side);
        }

        // Plain containers allow extraction from any slot except sticky tubes, which can be filled
        // by routing but not emptied this way.
        return !(container instanceof StickyTubeBlockEntity);
    }

    private record RouteEndpoint(Container target, Direction insertionSide) {
        private boolean allows(ItemStack stack) {
            if (target instanceof StickyTubeBlockEntity stickyTubeBlockEntity) {
                return stickyTubeBlockEntity.allowsItem(stack);
            }

            return true;
        }
    }
}
