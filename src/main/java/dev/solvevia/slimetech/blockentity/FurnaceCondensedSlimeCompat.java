/*
 * Connects furnaces to the fluid system through condensed slime. When a furnace's result slot
 * holds dried slime, one item turns an empty bucket in the fuel slot into a condensed slime
 * bucket. Each remaining item goes into per-furnace saved storage as 1000 mB, up to its capacity.
 * A server tick handler runs this for furnaces in every level each tick. FurnaceFluidNode exposes
 * the stored amount as a node that can only be drained.
 */
package dev.solvevia.slimetech.blockentity;

import dev.solvevia.slimetech.SlimeTech;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "slime_tech")
public final class FurnaceCondensedSlimeCompat {

    /**
     * Slot indices of AbstractFurnaceBlockEntity: 1 is fuel and 2 is the result.
     */
    private static final int RESULT_SLOT = 2;
    private static final int FUEL_SLOT = 1;
    /**
     * Each dried slime item is worth this many mB in storage.
     */
    private static final int MB_PER_SLIME_BLOCK = 1000;

    private FurnaceCondensedSlimeCompat() {
    }

    public static SlimeTechFluidNode createFluidNode(ServerLevel level, AbstractFurnaceBlockEntity furnace, Direction side) {
        // The side is ignored. The node only keeps the level, position and furnace, and reads
        // storage on every call.
        return new FurnaceFluidNode(level, furnace.getBlockPos(), furnace);
    }

    // Turns dried slime results into a condensed slime bucket (if an empty bucket sits in the fuel slot)
    // and stored fluid for this furnace.
    public static void processFurnaceOutput(ServerLevel level, AbstractFurnaceBlockEntity furnace) {
        ItemStack result = furnace.getItem(RESULT_SLOT);
        if (!result.is(SlimeTech.DRIED_SLIME.get())) {
            return;
        }

        final long posKey = furnace.getBlockPos().asLong();
        final FurnaceCondensedSlimeStorage storage = FurnaceCondensedSlimeStorage.get(level);
        int remainingResults = result.getCount();
        boolean changed = false;

        ItemStack fuelSlot = furnace.getItem(FUEL_SLOT);
        // The bucket conversion runs before storage and uses up one result item.
        if (remainingResults > 0 && fuelSlot.is(Items.BUCKET) && fuelSlot.getCount() == 1) {
            furnace.setItem(FUEL_SLOT, new ItemStack(SlimeTech.CONDENSED_SLIME_BUCKET.get()));
            remainingResults--;
            changed = true;
        }

        // Only whole items are stored. With 4 results left and 6000 stored, room is (8000 − 6000)
        // / 1000 = 2 items, so 2000 mB is inserted and 2 results remain.
        int movedToStorage = storage.insert(posKey, Math.min(remainingResults,
                (FurnaceCondensedSlimeStorage.CAPACITY_PER_FURNACE - storage.getAmount(posKey)) / MB_PER_SLIME_BLOCK) * MB_PER_SLIME_BLOCK);
        int consumedResults = movedToStorage / MB_PER_SLIME_BLOCK;
        remainingResults -= consumedResults;
        changed |= consumedResults > 0;

        SlimeTech.debugLog(
                "Furnace condensed slime completion at {} resultCount={} bucketUsed={} storedNow={} movedToStorage={}",
                furnace.getBlockPos(),
                result.getCount(),
                furnace.getItem(FUEL_SLOT).is(SlimeTech.CONDENSED_SLIME_BUCKET.get()),
                storage.getAmount(posKey),
                movedToStorage
        );

        if (changed) {
            // The count is set on a copy, which is then written back through setItem. A count of
            // zero clears the slot.
            ItemStack updated = result.copy();
            updated.setCount(Math.max(0, remainingResults));
            furnace.setItem(RESULT_SLOT, updated.isEmpty() ? ItemStack.EMPTY : updated);
            furnace.setChanged();
        }
    }

    public static int getStoredAmount(ServerLevel level, BlockPos pos) {
        return FurnaceCondensedSlimeStorage.get(level).getAmount(pos.asLong());
    }

    public static int extract(ServerLevel level, BlockPos pos, int amount) {
        int moved = FurnaceCondensedSlimeStorage.get(level).extract(pos.asLong(), amount);
        SlimeTech.debugLog("Furnace condensed slime extract at {} requested={} moved={} remaining={}",
                pos,
                amount,
                moved,
                FurnaceCondensedSlimeStorage.get(level).getAmount(pos.asLong()));
        return moved;
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        for (ServerLevel level : server.getAllLevels()) {
            // Runs after every server tick for every level, visiting only chunks the chunk map
            // reports as ready to send.
            level.getChunkSource().chunkMap.forEachReadyToSendChunk(chunk -> processChunk(level, chunk));
        }
    }

    private static void processChunk(ServerLevel level, LevelChunk chunk) {
        for (Map.Entry<BlockPos, BlockEntity> entry : chunk.getBlockEntities().entrySet()) {
            if (entry.getValue() instanceof AbstractFurnaceBlockEntity furnace) {
                processFurnaceOutput(level, furnace);
            }
        }
    }

    private record FurnaceFluidNode(ServerLevel level, BlockPos pos, AbstractFurnaceBlockEntity furnace) implements SlimeTechFluidNode {
        @Override
        public int getFluidTypeCode() {
            // Converts any pending output first, so the type reflects the latest stored amount.
            processFurnaceOutput(level, furnace);
            SlimeTech.debugLog("Furnace fluid node check at {} amount={}", pos, getFluidAmount());
            return getFluidAmount() > 0 ? SlimeTechFluidType.CONDENSED_SLIME : SlimeTechFluidType.EMPTY;
        }

        @Override
        public int getFluidAmount() {
            return FurnaceCondensedSlimeCompat.getStoredAmount(level, pos);
        }

        @Override
        public int getFluidCapacity() {
            return FurnaceCondensedSlimeStorage.CAPACITY_PER_FURNACE;
        }

        @Override
        public boolean canExtractFluid(Direction side, int fluidTypeCode) {
            return fluidTypeCode == SlimeTechFluidType.CONDENSED_SLIME && getFluidAmount() > 0;
        }

        @Override
        public boolean canInsertFluid(Direction side, int fluidTypeCode) {
            // Fluid is never accepted. Storage is filled only through processFurnaceOutput.
            return false;
        }

        @Override
        public int extractFluid(Direction side, int fluidTypeCode, int amount, boolean simulate) {
            if (!canExtractFluid(side, fluidTypeCode) || amount <= 0) {
                return 0;
            }

            int moved = Math.min(getFluidAmount(), amount);
            if (simulate || moved <= 0) {
                return moved;
            }

            // Returns what storage actually removed, which may be less than the simulated amount.
            return FurnaceCondensedSlimeCompat.extract(level, pos, moved);
        }

        @Override
        public int insertFluid(Direction side, int fluidTypeCode, int amount, boolean simulate) {
            return 0;
        }
    }
}
