/*
 * Casts gel ingots from condensed slime. Fluid arrives through insertFluid, either from the fluid
 * network or from tryInsertBucket, until the tank holds CONDENSED_SLIME_PER_INGOT units. The
 * insert that fills the tank arms a COOLING_TICKS timer, and serverTick counts it down.
 * finishCooling then empties the tank and adds one ingot to the single output slot, and ingots
 * leave through any face or through removeReadyOutput. After each change, syncDataAndState copies
 * the fluid amount, timer and ready flag into the shared data values and sets the block's FILLED
 * and READY properties to match.
 */
package dev.solvevia.slimetech.blockentity;

import dev.solvevia.slimetech.SlimeTech;
import dev.solvevia.slimetech.block.CastingMoldBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class CastingMoldBlockEntity extends SlimeTechMenuBlockEntity implements SlimeTechFluidNode, WorldlyContainer {
    /**
     * Also the tank capacity: getFluidCapacity returns it and insertFluid never fills past it, so
     * one full tank yields exactly one ingot.
     */
    public static final int CONDENSED_SLIME_PER_INGOT = 1_000;
    /**
     * Loaded into coolingTicks when the tank fills. serverTick counts it down, and the ingot
     * appears on the tick after it reaches zero, 201 ticks after filling.
     */
    public static final int COOLING_TICKS = 200;

    private static final int OUTPUT_SLOT = 0;
    /**
     * Indices into the shared data values. syncData writes all three every tick, so an open screen
     * sees current values.
     */
    private static final int DATA_FLUID_AMOUNT = 0;
    private static final int DATA_COOLING_TICKS = 1;
    private static final int DATA_READY = 2;
    private static final int[] OUTPUT_SLOTS = new int[] { OUTPUT_SLOT };

    /**
     * Kept between 0 and CONDENSED_SLIME_PER_INGOT by insertFluid and loadMachineData.
     */
    private int fluidAmount;
    private int coolingTicks;

    public CastingMoldBlockEntity(BlockPos pos, BlockState blockState) {
        // The 1 and the 3 match the single OUTPUT_SLOT and the three DATA_ indices.
        super(SlimeTech.CASTING_MOLD_BLOCK_ENTITY.get(), pos, blockState, 1, 3,
                "block.slime_tech.casting_mold");
    }

    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return null;
    }

    public int getCoolingTicks() {
        return this.coolingTicks;
    }

    @Override
    public int getFluidAmount() {
        return this.fluidAmount;
    }

    /**
     * Ready means an ingot is waiting in the output slot, not that fluid is present.
     */
    public boolean isReady() {
        return !this.getItem(OUTPUT_SLOT).isEmpty();
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, CastingMoldBlockEntity blockEntity) {
        if (level.isClientSide()) {
            return;
        }

        boolean changed = false;
        // There are three cases. A full tank with the timer running counts down. A full tank with
        // the timer at zero casts once the slot has room. A part-filled tank clears any leftover
        // timer, such as one read from a save.
        if (blockEntity.fluidAmount >= CONDENSED_SLIME_PER_INGOT) {
            if (blockEntity.coolingTicks <= 0) {
                // While the slot cannot take another ingot, the fluid stays and casting is retried
                // every tick until an ingot is taken.
                if (blockEntity.canOutputAnotherIngot()) {
                    blockEntity.finishCooling(level, pos);
                    changed = true;
                }
            } else {
                blockEntity.coolingTicks--;
                changed = true;
            }
        } else if (blockEntity.coolingTicks != 0) {
            blockEntity.coolingTicks = 0;
            changed = true;
        }

        // Block state is only rewritten on ticks that changed something; the data values are
        // refreshed every tick either way.
        if (changed) {
            blockEntity.syncDataAndState();
        } else {
            blockEntity.syncData();
        }
    }

    /**
     * Takes a whole bucket or nothing. The simulated insert must accept all 1000 units, which only
     * happens while the tank is empty; at 200 units it would accept 800, and the bucket is
     * refused.
     */
    public boolean tryInsertBucket(Level level, BlockPos pos, Player player, InteractionHand hand) {
        if (this.insertFluid(null, SlimeTechFluidType.CONDENSED_SLIME, CONDENSED_SLIME_PER_INGOT, true) < CONDENSED_SLIME_PER_INGOT) {
            return false;
        }

        int inserted = this.insertFluid(null, SlimeTechFluidType.CONDENSED_SLIME, CONDENSED_SLIME_PER_INGOT, false);
        if (inserted < CONDENSED_SLIME_PER_INGOT) {
            return false;
        }

        level.playSound(null, pos, SoundEvents.BUCKET_EMPTY_LAVA, SoundSource.BLOCKS, 0.7F, 1.0F);
        // Players with instant build keep the item in hand; everyone else gets an empty bucket in
        // its place.
        if (!player.getAbilities().instabuild) {
            player.setItemInHand(hand, new ItemStack(Items.BUCKET));
        }
        this.syncDataAndState();
        return true;
    }

    public ItemStack removeReadyOutput() {
        ItemStack extracted = this.removeItem(OUTPUT_SLOT, 1);
        if (!extracted.isEmpty()) {
            this.syncDataAndState();
        }
        return extracted;
    }

    @Override
    public int getFluidTypeCode() {
        // Reports EMPTY at zero, so a drained mold advertises no fluid type.
        return this.fluidAmount > 0 ? SlimeTechFluidType.CONDENSED_SLIME : SlimeTechFluidType.EMPTY;
    }

    @Override
    public int getFluidCapacity() {
        return CONDENSED_SLIME_PER_INGOT;
    }

    @Override
    public boolean canExtractFluid(Direction side, int fluidTypeCode) {
        return false;
    }

    @Override
    public boolean canInsertFluid(Direction side, int fluidTypeCode) {
        // Inserts are refused while the output slot cannot take another ingot, so no fluid enters
        // that could not be cast.
        return fluidTypeCode == SlimeTechFluidType.CONDENSED_SLIME
                && this.fluidAmount < CONDENSED_SLIME_PER_INGOT
                && this.canOutputAnotherIngot();
    }

    @Override
    public int extractFluid(Direction side, int fluidTypeCode, int amount, boolean simulate) {
        return 0;
    }

    @Override
    public int insertFluid(Direction side, int fluidTypeCode, int amount, boolean simulate) {
        // The side is never consulted, which lets tryInsertBucket pass null.
        if (!this.canInsertFluid(side, fluidTypeCode) || amount <= 0) {
            return 0;
        }

        // Partial fills are allowed: offering 300 to a mold holding 800 moves 200.
        int moved = Math.min(amount, CONDENSED_SLIME_PER_INGOT - this.fluidAmount);
        if (!simulate && moved > 0) {
            this.fluidAmount += moved;
            // The timer is armed only by the insert that completes the tank, and only if it is not
            // already running.
            if (this.fluidAmount >= CONDENSED_SLIME_PER_INGOT && this.coolingTicks <= 0) {
                this.coolingTicks = COOLING_TICKS;
            }
            this.syncDataAndState();
        }
        return moved;
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        return false;
    }

    @Override
    public int[] getSlotsForFace(Direction side) {
        return OUTPUT_SLOTS;
    }

    @Override
    public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction side) {
        return false;
    }

    @Override
    public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
        // Only gel ingots leave through faces, and the output slot is exposed on every side.
        return slot == OUTPUT_SLOT
                && !stack.isEmpty()
                && stack.is(SlimeTech.GEL_INGOT.get());
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // Every slot write refreshes the data and block state, so READY follows the slot contents.
        super.setItem(slot, stack);
        this.syncDataAndState();
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack extracted = super.removeItem(slot, amount);
        if (!extracted.isEmpty()) {
            this.syncDataAndState();
        }
        return extracted;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack extracted = super.removeItemNoUpdate(slot);
        if (!extracted.isEmpty()) {
            this.syncDataAndState();
        }
        return extracted;
    }

    @Override
    protected void saveMachineData(ValueOutput output) {
        output.putInt("FluidAmount", this.fluidAmount);
        output.putInt("CoolingTicks", this.coolingTicks);
    }

    @Override
    protected void loadMachineData(ValueInput input) {
        // Clamped on load so a saved value outside 0..1000 cannot overfill the tank or go
        // negative.
        this.fluidAmount = Math.max(0, Math.min(CONDENSED_SLIME_PER_INGOT, input.getIntOr("FluidAmount", 0)));
        this.coolingTicks = Math.max(0, input.getIntOr("CoolingTicks", 0));
        // If the level is not yet set, updateBlockState does nothing here; onLoad syncs again.
        this.syncDataAndState();
    }

    @Override
    public void onLoad() {
        super.onLoad();
        this.syncDataAndState();
    }

    private boolean canOutputAnotherIngot() {
        ItemStack output = this.getItem(OUTPUT_SLOT);
        // An empty slot, or a stack of gel ingots below its max stack size, can take one more
        // ingot. Anything else blocks casting.
        return output.isEmpty() || output.is(SlimeTech.GEL_INGOT.get()) && output.getCount() < output.getMaxStackSize();
    }

    private void finishCooling(Level level, BlockPos pos) {
        ItemStack output = this.getItem(OUTPUT_SLOT);
        if (output.isEmpty()) {
            // Writes the list directly, skipping setItem's sync. serverTick syncs afterwards
            // because it marks that tick as changed.
            this.items.set(OUTPUT_SLOT, new ItemStack(SlimeTech.GEL_INGOT.get()));
        } else {
            output.grow(1);
        }

        // Resetting both fields lets the next fill start a fresh cooling cycle.
        this.fluidAmount = 0;
        this.coolingTicks = 0;
        level.playSound(null, pos, SoundEvents.LAVA_EXTINGUISH, SoundSource.BLOCKS, 0.4F, 1.3F);
        this.setChanged();
    }

    private void syncDataAndState() {
        this.syncData();
        this.updateBlockState();
    }

    private void syncData() {
        this.data.set(DATA_FLUID_AMOUNT, this.fluidAmount);
        this.data.set(DATA_COOLING_TICKS, this.coolingTicks);
        this.data.set(DATA_READY, this.isReady() ? 1 : 0);
        this.setChanged();
    }

    private void updateBlockState() {
        if (this.level == null || this.level.isClientSide()) {
            return;
        }

        BlockState state = this.getBlockState();
        // FILLED stays on while an ingot waits, even after the fluid is used up; READY tracks the
        // output slot alone.
        boolean filled = this.fluidAmount > 0 || this.isReady();
        boolean ready = this.isReady();
        // Skipping unchanged states avoids a block update on every sync.
        if (state.getValue(CastingMoldBlock.FILLED) == filled && state.getValue(CastingMoldBlock.READY) == ready) {
            return;
        }

        this.level.setBlock(this.worldPosition,
                state.setValue(CastingMoldBlock.FILLED, filled)
                        .setValue(CastingMoldBlock.READY, ready),
                Block.UPDATE_CLIENTS);
    }
}
