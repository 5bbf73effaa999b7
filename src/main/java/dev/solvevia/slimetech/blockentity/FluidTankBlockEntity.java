/*
 * Keeps fluid in tank blocks that join with their face-adjacent tanks into one shared network, and
 * turns buckets into fluid and back. Each tank stores only its own amount and fluid id. Every
 * query walks the network breadth-first and sums the members. Extraction drains the fullest
 * members first and insertion fills the emptiest first. The totals are then written into every
 * member's data slots, and a server tick moves fluid between the two bucket slots and the network.
 */
package dev.solvevia.slimetech.blockentity;

import dev.solvevia.slimetech.SlimeTech;
import dev.solvevia.slimetech.menu.FluidTankMenu;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class FluidTankBlockEntity extends SlimeTechMenuBlockEntity implements SlimeTechFluidNode {

    /**
     * Indices into the inherited data container, which syncData and syncNetwork fill with
     * network-wide values rather than this tank's own.
     */
    private static final int DATA_AMOUNT = 0;
    private static final int DATA_FLUID_TYPE = 1;
    private static final int DATA_CAPACITY = 2;

    public static final int FILL_SLOT = 0;
    public static final int EMPTY_SLOT = 1;
    /**
     * Per-tank capacity, so network capacity is the member count times this value; three connected
     * tanks give 24000.
     */
    public static final int CAPACITY = 8000;
    private static final int BUCKET_VOLUME = 1000;
    /**
     * Resolved once when the class loads and null if the lookup fails, in which case
     * getBucketFluid reports Fluids.EMPTY for every bucket.
     */
    private static final Field BUCKET_CONTENT_FIELD = findBucketContentField();

    /**
     * Only this tank's share of the network. storedFluidId is reset to "" whenever this reaches
     * zero.
     */
    private int localAmount;
    private String storedFluidId = "";

    public FluidTankBlockEntity(BlockPos pos, BlockState blockState) {
        super(SlimeTech.FLUID_TANK_BLOCK_ENTITY.get(), pos, blockState, 2, 3, "block.slime_tech.fluid_tank");
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        // Brings the data slots up to date before the menu starts reading them.
        refreshNetworkData();
        return new FluidTankMenu(containerId, playerInventory, this);
    }

    @Override
    public int getFluidAmount() {
        // Each getter walks the whole network again and rewrites this tank's data slots as a side
        // effect.
        NetworkState state = getNetworkState();
        syncData(state);
        return state.totalAmount();
    }

    public int getFluidType() {
        NetworkState state = getNetworkState();
        syncData(state);
        return state.fluidTypeCode();
    }

    @Override
    public int getFluidTypeCode() {
        return getFluidType();
    }

    @Override
    public int getFluidCapacity() {
        NetworkState state = getNetworkState();
        syncData(state);
        return state.capacity();
    }

    @Override
    public boolean canExtractFluid(Direction side, int fluidTypeCode) {
        // getFluidType and getFluidAmount each do their own network walk.
        return fluidTypeCode != SlimeTechFluidType.EMPTY && fluidTypeCode == getFluidType() && getFluidAmount() > 0;
    }

    @Override
    public boolean canInsertFluid(Direction side, int fluidTypeCode) {
        if (fluidTypeCode == SlimeTechFluidType.EMPTY) {
            return false;
        }

        NetworkState state = getNetworkState();
        syncData(state);
        // An empty network accepts any non-empty fluid. Otherwise the fluid must match the
        // network's type.
        return state.totalAmount() == 0 || state.fluidTypeCode() == fluidTypeCode;
    }

    @Override
    public int extractFluid(Direction side, int fluidTypeCode, int amount, boolean simulate) {
        if (!canExtractFluid(side, fluidTypeCode) || amount <= 0) {
            return 0;
        }

        NetworkState state = getNetworkState();
        // Only members whose own fluid matches are counted, so a tank holding another fluid adds
        // nothing.
        int available = 0;
        for (FluidTankBlockEntity member : state.members()) {
            available += member.getLocalFluidTypeCode() == fluidTypeCode ? member.localAmount : 0;
        }
        int moved = Math.min(amount, available);
        if (simulate || moved <= 0) {
            return moved;
        }

        // Drain the fullest tanks first, skipping tanks holding a different fluid.
        int remaining = moved;
        List<FluidTankBlockEntity> members = state.members();
        // Sorted by descending amount. With members at 3000, 8000 and 500 and a request for 9000,
        // the 8000 tank is emptied and the 3000 tank gives 1000, leaving 2000 and 500.
        members.sort((first, second) -> Integer.compare(second.localAmount, first.localAmount));
        for (FluidTankBlockEntity member : members) {
            if (remaining <= 0) {
                break;
            }
            if (member.getLocalFluidTypeCode() != fluidTypeCode) {
                continue;
            }

            int take = Math.min(member.localAmount, remaining);
            if (take <= 0) {
                continue;
            }

            member.localAmount -= take;
            remaining -= take;
            if (member.localAmount <= 0) {
                member.localAmount = 0;
                // Clearing the id keeps an emptied tank from being saved or reported with a stale
                // fluid.
                member.storedFluidId = "";
            }
            member.setChanged();
        }

        // Pushes the new totals to every member's data slots, not only this tank's.
        syncNetwork(members);
        return moved;
    }

    @Override
    public int insertFluid(Direction side, int fluidTypeCode, int amount, boolean simulate) {
        if (!canInsertFluid(side, fluidTypeCode) || amount <= 0) {
            return 0;
        }

        NetworkState state = getNetworkState();
        int room = 0;
        for (FluidTankBlockEntity member : state.members()) {
            // A member counts as room if it is empty or holds the same fluid. Water tanks at 2000
            // and 0 give 6000 + 8000 = 14000.
            room += member.localAmount > 0 && member.getLocalFluidTypeCode() != fluidTypeCode ? 0 : CAPACITY - member.localAmount;
        }
        int moved = Math.min(amount, room);
        if (simulate || moved <= 0) {
            return moved;
        }

        // Fill the emptiest tanks first, skipping tanks holding a different fluid.
        int remaining = moved;
        List<FluidTankBlockEntity> members = state.members();
        // Sorted by ascending amount, so empty tanks are filled before partly filled ones.
        members.sort((first, second) -> Integer.compare(first.localAmount, second.localAmount));
        String fluidId = SlimeTechFluidType.toIdentifierString(fluidTypeCode);
        for (FluidTankBlockEntity member : members) {
            if (remaining <= 0) {
                break;
            }
            if (member.localAmount > 0 && member.getLocalFluidTypeCode() != fluidTypeCode) {
                continue;
            }

            int space = CAPACITY - member.localAmount;
            int add = Math.min(space, remaining);
            if (add <= 0) {
                continue;
            }

            member.localAmount += add;
            // The id is also set on tanks that were empty before this insert.
            member.storedFluidId = fluidId;
            remaining -= add;
            member.setChanged();
        }

        syncNetwork(members);
        return moved;
    }

    public void refreshNetworkData() {
        syncData(getNetworkState());
    }

    /**
     * Does nothing on the client. The empty-bucket slot runs before the fill slot, so fluid poured
     * in can be drawn into a bucket in the same tick.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, FluidTankBlockEntity blockEntity) {
        if (level.isClientSide()) {
            return;
        }

        boolean changed = false;
        changed |= blockEntity.processEmptyBucketSlot();
        changed |= blockEntity.processFillBucketSlot();

        if (changed) {
            blockEntity.refreshNetworkData();
            blockEntity.setChanged();
        }
    }

    private int getLocalFluidTypeCode() {
        // The amount is checked first, so a leftover id on an empty tank is never reported.
        return localAmount <= 0 ? SlimeTechFluidType.EMPTY : SlimeTechFluidType.fromIdentifierString(storedFluidId);
    }

    private void syncData(NetworkState state) {
        data.set(DATA_AMOUNT, state.totalAmount());
        data.set(DATA_FLUID_TYPE, state.fluidTypeCode());
        data.set(DATA_CAPACITY, state.capacity());
    }

    // Collects all tanks connected to this one and sums their contents.
    private NetworkState getNetworkState() {
        Level level = getLevel();
        if (level == null) {
            // Without a level no neighbours can be looked up, so the tank counts as a network of
            // one.
            return new NetworkState(List.of(this), localAmount, getLocalFluidTypeCode(), CAPACITY);
        }

        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        Set<BlockPos> visited = new HashSet<>();
        List<FluidTankBlockEntity> members = new ArrayList<>();
        queue.add(getBlockPos());
        visited.add(getBlockPos());

        while (!queue.isEmpty()) {
            BlockPos current = queue.removeFirst();
            // A position that does not resolve to a tank is skipped and adds no neighbours.
            if (!(level.getBlockEntity(current) instanceof FluidTankBlockEntity tank)) {
                continue;
            }

            members.add(tank);
            // Checks all six faces. A position is marked visited when it is queued, so each one is
            // queued at most once.
            for (Direction direction : Direction.values()) {
                BlockPos neighborPos = current.relative(direction);
                if (visited.contains(neighborPos)) {
                    continue;
                }
                if (!(level.getBlockEntity(neighborPos) instanceof FluidTankBlockEntity)) {
                    continue;
                }

                visited.add(neighborPos);
                queue.addLast(neighborPos);
            }
        }

        int total = 0;
        int fluidType = SlimeTechFluidType.EMPTY;
        for (FluidTankBlockEntity member : members) {
            if (member.localAmount > 0) {
                total += member.localAmount;
                // The network's fluid type comes from the first non-empty member in breadth-first
                // order.
                if (fluidType == SlimeTechFluidType.EMPTY) {
                    fluidType = member.getLocalFluidTypeCode();
                }
            }
        }

        // Capacity counts every member, including those that hold a different fluid.
        return new NetworkState(members, total, fluidType, members.size() * CAPACITY);
    }

    /**
     * Recomputes the totals from the given list with the same summation as getNetworkState,
     * without walking the world again.
     */
    private static void syncNetwork(List<FluidTankBlockEntity> members) {
        if (members.isEmpty()) {
            return;
        }

        int total = 0;
        int fluidType = SlimeTechFluidType.EMPTY;
        for (FluidTankBlockEntity member : members) {
            if (member.localAmount > 0) {
                total += member.localAmount;
                if (fluidType == SlimeTechFluidType.EMPTY) {
                    fluidType = member.getLocalFluidTypeCode();
                }
            }
        }

        int capacity = members.size() * CAPACITY;
        for (FluidTankBlockEntity member : members) {
            member.data.set(DATA_AMOUNT, total);
            member.data.set(DATA_FLUID_TYPE, fluidType);
            member.data.set(DATA_CAPACITY, capacity);
            if (member.localAmount <= 0) {
                member.storedFluidId = "";
            }
            member.setChanged();
        }
    }

    @Override
    protected void saveMachineData(ValueOutput output) {
        output.putInt("LocalFluidAmount", localAmount);
        output.putString("FluidId", storedFluidId);
    }

    @Override
    protected void loadMachineData(ValueInput input) {
        // Falls back to a "FluidAmount" entry when "LocalFluidAmount" is missing. Negative values
        // become 0.
        localAmount = Math.max(0, input.getIntOr("LocalFluidAmount", input.getIntOr("FluidAmount", 0)));
        storedFluidId = input.getStringOr("FluidId", "");
        // When fluid is present but no id was saved, the id is derived from an integer "FluidType"
        // entry.
        if (localAmount > 0 && storedFluidId.isBlank()) {
            storedFluidId = SlimeTechFluidType.toIdentifierString(input.getIntOr("FluidType", SlimeTechFluidType.EMPTY));
        }
        // If no level is set yet, getNetworkState treats this tank as a network of one.
        refreshNetworkData();
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        if (slot == FILL_SLOT) {
            // The fill slot accepts only empty buckets. The empty slot accepts only buckets whose
            // fluid getBucketFluidType recognises.
            return stack.is(Items.BUCKET);
        }
        if (slot == EMPTY_SLOT) {
            return getBucketFluidType(stack) != SlimeTechFluidType.EMPTY;
        }
        return false;
    }

    private boolean processFillBucketSlot() {
        ItemStack inputStack = getItem(FILL_SLOT);
        // Only a single bucket is handled, because the slot is replaced with exactly one filled
        // bucket.
        if (!inputStack.is(Items.BUCKET) || inputStack.getCount() != 1) {
            return false;
        }

        int fluidType = getFluidType();
        if (fluidType == SlimeTechFluidType.EMPTY) {
            return false;
        }

        // Simulating first leaves the network untouched when less than 1000 mB is available.
        int drainable = extractFluid(null, fluidType, BUCKET_VOLUME, true);
        if (drainable < BUCKET_VOLUME) {
            return false;
        }

        // The bucket item is resolved before the real extraction, so no fluid is drained for a
        // fluid that has no bucket.
        ItemStack filledBucket = createBucketForFluidType(fluidType);
        if (filledBucket.isEmpty()) {
            return false;
        }

        int drained = extractFluid(null, fluidType, BUCKET_VOLUME, false);
        if (drained < BUCKET_VOLUME) {
            return false;
        }

        setItem(FILL_SLOT, filledBucket);
        return true;
    }

    private boolean processEmptyBucketSlot() {
        ItemStack inputStack = getItem(EMPTY_SLOT);
        int fluidType = getBucketFluidType(inputStack);
        if (inputStack.isEmpty() || inputStack.getCount() != 1 || fluidType == SlimeTechFluidType.EMPTY) {
            return false;
        }

        // A full 1000 mB must fit before anything is inserted, so a partial pour never happens.
        if (insertFluid(null, fluidType, BUCKET_VOLUME, true) < BUCKET_VOLUME) {
            return false;
        }

        int inserted = insertFluid(null, fluidType, BUCKET_VOLUME, false);
        if (inserted < BUCKET_VOLUME) {
            return false;
        }

        setItem(EMPTY_SLOT, new ItemStack(Items.BUCKET));
        return true;
    }

    /**
     * Known buckets are matched directly. Any other BucketItem is identified through its fluid
     * field.
     */
    private static int getBucketFluidType(ItemStack stack) {
        if (stack.isEmpty() || stack.is(Items.BUCKET)) {
            return SlimeTechFluidType.EMPTY;
        }
        if (stack.is(Items.WATER_BUCKET)) {
            return SlimeTechFluidType.WATER;
        }
        if (stack.is(Items.LAVA_BUCKET)) {
            return SlimeTechFluidType.LAVA;
        }
        if (stack.is(SlimeTech.CONDENSED_SLIME_BUCKET.get())) {
            return SlimeTechFluidType.CONDENSED_SLIME;
        }
        if (stack.is(SlimeTech.RADIOACTIVE_SLIME_BUCKET.get())) {
            return SlimeTechFluidType.RADIOACTIVE_SLIME;
        }
        if (stack.getItem() instanceof BucketItem bucketItem) {
            Fluid fluid = getBucketFluid(bucketItem);
            return fluid == Fluids.EMPTY ? SlimeTechFluidType.EMPTY : SlimeTechFluidType.fromFluid(fluid);
        }

        return SlimeTechFluidType.EMPTY;
    }

    private static ItemStack createBucketForFluidType(int fluidType) {
        return switch (fluidType) {
            case SlimeTechFluidType.WATER -> new ItemStack(Items.WATER_BUCKET);
            case SlimeTechFluidType.LAVA -> new ItemStack(Items.LAVA_BUCKET);
            case SlimeTechFluidType.CONDENSED_SLIME -> new ItemStack(SlimeTech.CONDENSED_SLIME_BUCKET.get());
            case SlimeTechFluidType.RADIOACTIVE_SLIME -> new ItemStack(SlimeTech.RADIOACTIVE_SLIME_BUCKET.get());
            default -> {
                Fluid fluid = SlimeTechFluidType.toFluid(fluidType);
                // Fluids outside the four cases fall back to a scan of the item registry.
                yield fluid == Fluids.EMPTY ? ItemStack.EMPTY : findBucketItem(fluid);
            }
        };
    }

    private static ItemStack findBucketItem(Fluid fluid) {
        // Returns the first BucketItem in registry order whose fluid matches. The whole registry
        // is scanned on each call.
        for (Item item : BuiltInRegistries.ITEM) {
            if (item instanceof BucketItem bucketItem && getBucketFluid(bucketItem) == fluid) {
                return new ItemStack(item);
            }
        }
        return ItemStack.EMPTY;
    }

    private static Fluid getBucketFluid(BucketItem bucketItem) {
        if (BUCKET_CONTENT_FIELD == null) {
            return Fluids.EMPTY;
        }

        try {
            Object value = BUCKET_CONTENT_FIELD.get(bucketItem);
            return value instanceof Fluid fluid ? fluid : Fluids.EMPTY;
        } catch (IllegalAccessException exception) {
            return Fluids.EMPTY;
        }
    }

    // BucketItem keeps its fluid in a non-public field, so it is read reflectively.
    private static Field findBucketContentField() {
        try {
            Field field = BucketItem.class.getDeclaredField("content");
            // Needed because the field is not public. Without it, get would throw
            // IllegalAccessException.
            field.setAccessible(true);
            return field;
        } catch (ReflectiveOperationException exception) {
            return null;
        }
    }

    /**
     * A snapshot of one walk. capacity is members.size() times CAPACITY, and fluidTypeCode is
     * EMPTY when totalAmount is zero.
     */
    private record NetworkState(List<FluidTankBlockEntity> members, int totalAmount, int fluidTypeCode, int capacity) {
    }
}
