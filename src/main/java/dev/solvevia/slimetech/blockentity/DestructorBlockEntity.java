/*
 * Mines the block in front of its FACING side with the tool in slot 0 and stores the drops in nine
 * output slots, powered by energy inserted from any side. Each server tick, serverTick checks the
 * target, the tool, the mining rate, room for the drops and the energy in turn, setting a status
 * code and stopping at the first failure. When all checks pass it spends energy, advances
 * miningProgress and shows crack stages. At full progress it removes the block, inserts the drops
 * and damages the tool. Energy, scaled progress, status and a target flag live in the shared data
 * values, which are also what gets saved. The target's position and block id are kept in fields,
 * so progress resets whenever the block in front changes.
 */
package dev.solvevia.slimetech.blockentity;

import dev.solvevia.slimetech.SlimeTech;
import dev.solvevia.slimetech.block.DestructorBlock;
import dev.solvevia.slimetech.menu.DestructorMenu;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class DestructorBlockEntity extends SlimeTechMenuBlockEntity implements SlimeTechEnergyNode, WorldlyContainer {
    private static final int TOOL_SLOT = 0;
    private static final int OUTPUT_START = 1;
    /**
     * Slots 1 to 9 hold drops; slot 0 holds the tool.
     */
    private static final int OUTPUT_COUNT = 9;

    private static final int DATA_ENERGY = 0;
    private static final int DATA_PROGRESS = 1;
    private static final int DATA_STATUS = 2;
    private static final int DATA_TARGET = 3;
    /**
     * Only output slots are exposed to faces, so automation can pull drops but never reach the
     * tool slot.
     */
    private static final int[] OUTPUT_SLOTS = new int[] {
            OUTPUT_START,
            OUTPUT_START + 1,
            OUTPUT_START + 2,
            OUTPUT_START + 3,
            OUTPUT_START + 4,
            OUTPUT_START + 5,
            OUTPUT_START + 6,
            OUTPUT_START + 7,
            OUTPUT_START + 8
    };

    public static final int MAX_ENERGY = 20_000;
    private static final int BASE_FE_PER_TICK = 20;
    /**
     * DATA_PROGRESS stores miningProgress times this scale, so 0.5 is sent and saved as 500.
     */
    private static final int MINING_PROGRESS_SCALE = 1_000;

    /**
     * Fraction of the current block broken, from 0 to 1.
     */
    private float miningProgress;
    /**
     * Registry id and position of the block being mined. An empty id with the machine's own
     * position means there is no target.
     */
    private String targetBlockId = "";
    private int targetX;
    private int targetY;
    private int targetZ;
    /**
     * Last crack stage sent to clients, or -1 when none is showing.
     */
    private int lastBreakStage = -1;

    public DestructorBlockEntity(BlockPos pos, BlockState blockState) {
        // Ten inventory slots, plus four data values matching the DATA_ indices.
        super(SlimeTech.DESTRUCTOR_BLOCK_ENTITY.get(), pos, blockState, OUTPUT_START + OUTPUT_COUNT, 4,
                "block.slime_tech.destructor");
    }

    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new DestructorMenu(containerId, playerInventory, this);
    }

    @Override
    public int getEnergyStored() {
        // Energy lives only in the shared data values, so the menu, saving and insertEnergy all
        // read the same number.
        return this.getDataValue(DATA_ENERGY);
    }

    @Override
    public int getEnergyCapacity() {
        return MAX_ENERGY;
    }

    public int getProgressScaled() {
        return this.getDataValue(DATA_PROGRESS);
    }

    public int getStatusCode() {
        return this.getDataValue(DATA_STATUS);
    }

    public boolean hasTarget() {
        return this.getDataValue(DATA_TARGET) != 0;
    }

    @Override
    public boolean canExtractEnergy(Direction side) {
        return false;
    }

    @Override
    public boolean canInsertEnergy(Direction side) {
        return true;
    }

    @Override
    public int extractEnergy(Direction side, int amount, boolean simulate) {
        return 0;
    }

    @Override
    public int insertEnergy(Direction side, int amount, boolean simulate) {
        // Negative offers count as zero, and the fill stops at MAX_ENERGY: offering 100 with
        // 19,950 stored moves 50.
        int moved = Math.min(MAX_ENERGY - this.getEnergyStored(), Math.max(0, amount));
        if (!simulate && moved > 0) {
            this.setDataValue(DATA_ENERGY, this.getEnergyStored() + moved);
        }
        return moved;
    }

    @Override
    public PowerPriority getPowerPriority(Direction side) {
        // Reports itself as a consumer only while mining, and as storage otherwise.
        return this.isActivelyUsingEnergy() ? PowerPriority.CONSUMER : PowerPriority.STORAGE;
    }

    @Override
    public boolean isActivelyUsingEnergy() {
        // status 5: mining
        return this.getStatusCode() == 5;
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        // Only slot 0 accepts items, and only tools that isSupportedTool allows; output slots are
        // filled by insertDrop alone.
        return slot == TOOL_SLOT && isSupportedTool(stack);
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
        return slot >= OUTPUT_START
                && slot < OUTPUT_START + OUTPUT_COUNT
                && !stack.isEmpty();
    }

    // Status codes: 0 idle, 1 no energy, 2 no tool, 3 wrong tool, 4 output full, 5 mining
    public static void serverTick(Level level, BlockPos pos, BlockState blockState, DestructorBlockEntity blockEntity) {
        // Runs on the server only.
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }

        Direction facing = blockState.getValue(DestructorBlock.FACING);
        BlockPos targetPos = pos.relative(facing);
        BlockState targetState = level.getBlockState(targetPos);
        String currentTargetId = BuiltInRegistries.BLOCK.getKey(targetState.getBlock()).toString();

        // Runs before saveTarget so clearBreakAnimation still points at the old position and
        // removes the cracks there. A different block at the same spot also resets progress.
        if (!blockEntity.matchesSavedTarget(targetPos, currentTargetId)) {
            blockEntity.clearBreakAnimation();
            blockEntity.resetMiningProgress();
        }

        if (!isValidTarget(level, targetPos, targetState)) {
            blockEntity.clearBreakAnimation();
            blockEntity.clearTarget();
            blockEntity.setStatus(0);
            return;
        }

        blockEntity.saveTarget(targetPos, currentTargetId);

        ItemStack tool = blockEntity.getItem(TOOL_SLOT);
        if (!isSupportedTool(tool)) {
            blockEntity.clearBreakAnimation();
            blockEntity.setStatus(2);
            return;
        }

        boolean correctTool = tool.isCorrectToolForDrops(targetState);
        // Blocks that do not need the correct tool can still be mined with any supported tool,
        // only slower and at a higher cost. Blocks that do need it stop here with status 3.
        if (targetState.requiresCorrectToolForDrops() && !correctTool) {
            blockEntity.clearBreakAnimation();
            blockEntity.setStatus(3);
            return;
        }

        float progressPerTick = blockEntity.getProgressPerTick(targetState, targetPos, tool, correctTool);
        // A zero rate, for example when there is no level yet, is also reported as wrong tool.
        if (progressPerTick <= 0.0F) {
            blockEntity.clearBreakAnimation();
            blockEntity.setStatus(3);
            return;
        }

        // Drops are computed before any energy is spent, so a full output leaves the stored energy
        // untouched. They are also computed before removal, while the target's block entity can
        // still feed the loot.
        List<ItemStack> drops = getDropsForTarget(serverLevel, targetPos, targetState, tool);
        if (!blockEntity.canFitDrops(drops)) {
            blockEntity.clearBreakAnimation();
            blockEntity.setStatus(4);
            return;
        }

        int fePerTick = blockEntity.getEnergyCostPerTick(targetState, correctTool);
        if (blockEntity.getEnergyStored() < fePerTick) {
            blockEntity.clearBreakAnimation();
            blockEntity.setStatus(1);
            return;
        }

        blockEntity.setDataValue(DATA_ENERGY, Math.max(0, blockEntity.getEnergyStored() - fePerTick));
        blockEntity.miningProgress = Math.min(1.0F, blockEntity.miningProgress + progressPerTick);
        // Rounded onto the 0..1000 scale: progress 0.3333 becomes 333.
        blockEntity.data.set(DATA_PROGRESS, Math.min(MINING_PROGRESS_SCALE, Math.round(blockEntity.miningProgress * MINING_PROGRESS_SCALE)));
        blockEntity.data.set(DATA_TARGET, 1);
        blockEntity.data.set(DATA_STATUS, 5);
        blockEntity.updateBreakAnimation(serverLevel, targetPos);
        blockEntity.setChanged();

        if (blockEntity.miningProgress >= 1.0F) {
            if (!blockEntity.canFitDrops(drops)) {
                blockEntity.clearBreakAnimation();
                blockEntity.setStatus(4);
                return;
            }

            // If removal fails, progress stays at 1 and the break is tried again next tick, paying
            // energy each time.
            if (blockEntity.breakTarget(serverLevel, targetPos, targetState, drops, tool)) {
                // The animation is cleared before clearTarget because clearBreakAnimation uses the
                // saved target position.
                blockEntity.clearBreakAnimation();
                blockEntity.damageTool(serverLevel, tool);
                blockEntity.resetMiningProgress();
                blockEntity.clearTarget();
                blockEntity.setStatus(0);
            }
        }
    }

    /**
     * The rate is tool speed over hardness times 18, or times 45 without the correct tool. A wrong
     * tool's speed is first capped at 1 and cut to a fifth. The result is capped at 0.35, so any
     * block takes at least 3 ticks.
     */
    private float getProgressPerTick(BlockState targetState, BlockPos targetPos, ItemStack tool, boolean correctTool) {
        if (this.level == null) {
            return 0.0F;
        }

        float hardness = targetState.getDestroySpeed(this.level, targetPos);
        // Negative hardness marks an unbreakable block.
        if (hardness < 0.0F) {
            return 0.0F;
        }

        float toolSpeed = Math.max(0.2F, tool.getDestroySpeed(targetState));
        if (!correctTool) {
            toolSpeed = Math.min(toolSpeed, 1.0F) * 0.2F;
        }

        // With hardness 1.5 and a correct tool of speed 6, 6 / 27 gives about 0.22 per tick, or 5
        // ticks. With the wrong tool, 0.2 / 67.5 gives about 0.003, or 338 ticks. With the correct
        // tool, hardness 0 keeps the divisor at 1, giving 0.2 to 0.35 per tick.
        float divisor = Math.max(1.0F, hardness * (correctTool ? 18.0F : 45.0F));
        return Math.min(0.35F, toolSpeed / divisor);
    }

    /**
     * Cost is 20 base, plus hardness times 8 rounded, plus 8 without the correct tool. Hardness is
     * read from the block in front. Hardness 1.5 with the correct tool costs 32 FE per tick, and
     * 40 without it; hardness 0 is raised to 0.5 and costs 24.
     */
    private int getEnergyCostPerTick(BlockState targetState, boolean correctTool) {
        float hardness = 1.0F;
        if (this.level != null) {
            hardness = Math.max(0.5F, targetState.getDestroySpeed(this.level, this.worldPosition.relative(this.getBlockState().getValue(DestructorBlock.FACING))));
        }
        int hardnessCost = Math.max(0, Math.round(hardness * 8.0F));
        return BASE_FE_PER_TICK + hardnessCost + (correctTool ? 0 : 8);
    }

    private boolean breakTarget(ServerLevel level, BlockPos targetPos, BlockState targetState, List<ItemStack> drops, ItemStack tool) {
        // The false argument tells removeBlock that the block is not being moved. On failure, no
        // drops are inserted.
        if (!level.removeBlock(targetPos, false)) {
            return false;
        }

        for (ItemStack drop : drops) {
            this.insertDrop(drop);
        }

        // Runs the block's destroy hook after removal, once the drops are already stored.
        targetState.getBlock().destroy(level, targetPos, targetState);
        this.setChanged();
        return true;
    }

    private void damageTool(ServerLevel level, ItemStack tool) {
        if (!tool.isDamageableItem()) {
            return;
        }

        // Deals one point of damage with no owning entity and no action on break. A stack used up
        // this way is cleared through setItem; otherwise setChanged records the new damage.
        tool.hurtAndBreak(1, level, null, brokenItem -> {
        });
        if (tool.isEmpty() || tool.getCount() <= 0) {
            this.setItem(TOOL_SLOT, ItemStack.EMPTY);
        } else {
            this.setChanged();
        }
    }

    /**
     * A dry run of insertDrop on copies of the nine output stacks, using the same slot order and
     * stack limits, so true means insertDrop will place every drop. Drops are applied one after
     * another to the same copies, so several drops compete for the same space.
     */
    private boolean canFitDrops(List<ItemStack> drops) {
        List<ItemStack> simulated = new ArrayList<>();
        for (int slot = OUTPUT_START; slot < OUTPUT_START + OUTPUT_COUNT; slot++) {
            simulated.add(this.getItem(slot).copy());
        }

        for (ItemStack drop : drops) {
            if (drop.isEmpty()) {
                continue;
            }

            ItemStack remaining = drop.copy();
            for (int index = 0; index < simulated.size() && !remaining.isEmpty(); index++) {
                ItemStack existing = simulated.get(index);
                if (existing.isEmpty()) {
                    // The limit is the smaller of the item's own max and the container's
                    // getMaxStackSize for that stack.
                    int amount = Math.min(remaining.getCount(), Math.min(remaining.getMaxStackSize(), this.getMaxStackSize(remaining)));
                    simulated.set(index, remaining.copyWithCount(amount));
                    remaining.shrink(amount);
                } else if (ItemStack.isSameItemSameComponents(existing, remaining)) {
                    int maxSize = Math.min(existing.getMaxStackSize(), this.getMaxStackSize(existing));
                    int space = maxSize - existing.getCount();
                    if (space > 0) {
                        int moved = Math.min(space, remaining.getCount());
                        existing.grow(moved);
                        remaining.shrink(moved);
                    }
                }
            }

            if (!remaining.isEmpty()) {
                return false;
            }
        }

        return true;
    }

    private void insertDrop(ItemStack drop) {
        if (drop.isEmpty()) {
            return;
        }

        ItemStack remaining = drop.copy();
        // The first empty slot is taken even when a later slot holds the same item. With slot 1
        // empty and 10 cobblestone in slot 2, a cobblestone drop goes to slot 1.
        for (int slot = OUTPUT_START; slot < OUTPUT_START + OUTPUT_COUNT && !remaining.isEmpty(); slot++) {
            ItemStack existing = this.getItem(slot);
            if (existing.isEmpty()) {
                int amount = Math.min(remaining.getCount(), Math.min(remaining.getMaxStackSize(), this.getMaxStackSize(remaining)));
                this.setItem(slot, remaining.copyWithCount(amount));
                remaining.shrink(amount);
            } else if (ItemStack.isSameItemSameComponents(existing, remaining)) {
                int maxSize = Math.min(existing.getMaxStackSize(), this.getMaxStackSize(existing));
                int space = maxSize - existing.getCount();
                if (space > 0) {
                    int moved = Math.min(space, remaining.getCount());
                    // Existing stacks grow in place without setItem; breakTarget calls setChanged
                    // afterwards.
                    existing.grow(moved);
                    remaining.shrink(moved);
                }
            }
        }
    }

    private static List<ItemStack> getDropsForTarget(ServerLevel level, BlockPos targetPos, BlockState targetState, ItemStack tool) {
        BlockEntity targetBlockEntity = level.getBlockEntity(targetPos);
        // Passes a copy of the tool and no breaking entity, so loot rules can test the tool
        // without touching the stack in slot 0.
        return Block.getDrops(targetState, level, targetPos, targetBlockEntity, null, tool.copy());
    }

    private static boolean isValidTarget(Level level, BlockPos pos, BlockState state) {
        // Rejects air, fluids and blocks with negative hardness, then rejects a fixed list of
        // technical blocks regardless of hardness.
        if (state.isAir()) {
            return false;
        }
        if (state.getBlock() instanceof LiquidBlock) {
            return false;
        }
        if (state.getDestroySpeed(level, pos) < 0.0F) {
            return false;
        }

        return !state.is(Blocks.BEDROCK)
                && !state.is(Blocks.BARRIER)
                && !state.is(Blocks.COMMAND_BLOCK)
                && !state.is(Blocks.CHAIN_COMMAND_BLOCK)
                && !state.is(Blocks.REPEATING_COMMAND_BLOCK)
                && !state.is(Blocks.STRUCTURE_BLOCK)
                && !state.is(Blocks.JIGSAW)
                && !state.is(Blocks.END_PORTAL_FRAME);
    }

    private static boolean isSupportedTool(ItemStack stack) {
        // Accepts axe, shovel and hoe items outright, plus any other item that breaks stone, oak
        // logs or dirt faster than speed 1.0.
        if (stack.isEmpty()) {
            return false;
        }

        return stack.getItem() instanceof AxeItem
                || stack.getItem() instanceof ShovelItem
                || stack.getItem() instanceof HoeItem
                || stack.getDestroySpeed(Blocks.STONE.defaultBlockState()) > 1.0F
                || stack.getDestroySpeed(Blocks.OAK_LOG.defaultBlockState()) > 1.0F
                || stack.getDestroySpeed(Blocks.DIRT.defaultBlockState()) > 1.0F;
    }

    private boolean matchesSavedTarget(BlockPos targetPos, String blockId) {
        // Compares both position and registry id. After clearTarget the saved position is the
        // machine's own block, which is never the block in front, so any real target counts as
        // new.
        return this.targetX == targetPos.getX()
                && this.targetY == targetPos.getY()
                && this.targetZ == targetPos.getZ()
                && this.targetBlockId.equals(blockId);
    }

    private void saveTarget(BlockPos targetPos, String blockId) {
        this.targetX = targetPos.getX();
        this.targetY = targetPos.getY();
        this.targetZ = targetPos.getZ();
        this.targetBlockId = blockId;
        this.data.set(DATA_TARGET, 1);
    }

    private void clearTarget() {
        this.targetBlockId = "";
        // Coordinates fall back to the machine's own position rather than to zero.
        this.targetX = this.worldPosition.getX();
        this.targetY = this.worldPosition.getY();
        this.targetZ = this.worldPosition.getZ();
        this.data.set(DATA_TARGET, 0);
    }

    private void resetMiningProgress() {
        this.miningProgress = 0.0F;
        this.data.set(DATA_PROGRESS, 0);
        this.setChanged();
    }

    private void updateBreakAnimation(ServerLevel level, BlockPos targetPos) {
        // The stage is a tenth of progress, rounded down and clamped to 0..9: 0.47 gives 4, and
        // full progress gives 9. A packet is only sent when the stage changes.
        int stage = Math.max(0, Math.min(9, (int) Math.floor(this.miningProgress * 10.0F)));
        if (stage == this.lastBreakStage) {
            return;
        }

        level.destroyBlockProgress(this.getBreakerId(), targetPos, stage);
        this.lastBreakStage = stage;
    }

    public void clearBreakAnimation() {
        // Stage -1 removes the cracks. Nothing is sent when no stage was shown or when off the
        // server, but the marker is reset either way.
        if (this.lastBreakStage < 0 || !(this.level instanceof ServerLevel serverLevel)) {
            this.lastBreakStage = -1;
            return;
        }

        serverLevel.destroyBlockProgress(this.getBreakerId(), new BlockPos(this.targetX, this.targetY, this.targetZ), -1);
        this.lastBreakStage = -1;
    }

    private int getBreakerId() {
        // Derived from the machine's position, so every call from this machine uses one id. Each
        // new stage then replaces the previous overlay, and -1 removes it.
        return this.worldPosition.hashCode();
    }

    private void setStatus(int status) {
        // Marks the entity changed so that the new status is saved.
        this.data.set(DATA_STATUS, status);
        this.setChanged();
    }

    @Override
    protected void saveMachineData(ValueOutput output) {
        output.putInt("EnergyStored", this.getEnergyStored());
        // Progress is saved on the 0..1000 scale, so a reload keeps it to the nearest thousandth.
        output.putInt("MiningProgress", this.getProgressScaled());
        output.putInt("Status", this.getStatusCode());
        output.putString("TargetBlockId", this.targetBlockId);
        output.putInt("TargetX", this.targetX);
        output.putInt("TargetY", this.targetY);
        output.putInt("TargetZ", this.targetZ);
    }

    @Override
    protected void loadMachineData(ValueInput input) {
        this.data.set(DATA_ENERGY, input.getIntOr("EnergyStored", 0));
        this.data.set(DATA_PROGRESS, input.getIntOr("MiningProgress", 0));
        this.data.set(DATA_STATUS, input.getIntOr("Status", 0));
        // Rebuilt from the scaled value, so 333 becomes 0.333.
        this.miningProgress = this.getProgressScaled() / (float) MINING_PROGRESS_SCALE;
        this.targetBlockId = input.getStringOr("TargetBlockId", "");
        this.targetX = input.getIntOr("TargetX", this.worldPosition.getX());
        this.targetY = input.getIntOr("TargetY", this.worldPosition.getY());
        this.targetZ = input.getIntOr("TargetZ", this.worldPosition.getZ());
        // The target flag follows whether a block id was saved. lastBreakStage is not saved and
        // starts at -1, so no cracks are assumed to be showing after a load.
        this.data.set(DATA_TARGET, this.targetBlockId.isBlank() ? 0 : 1);
    }
}
