/*
 * Runs a two-slot grinder whose work is driven by players jumping on top of it rather than by
 * elapsed time. Each tick, serverTick ages and prunes a per-player map of vertical tracking state,
 * then scans players in the space above the block. It counts a jump when a player rose and then
 * came back down near the top. countJump adds one to the progress data value while a grind result
 * exists and the output has room; reaching MAX_PROGRESS runs finishProcess, which moves one input
 * into the output, and then resets progress. Progress is saved under its own key, but the tracking
 * map lives only in memory.
 */
package dev.solvevia.slimetech.blockentity;

import dev.solvevia.slimetech.SlimeTech;
import dev.solvevia.slimetech.menu.BouncerGrinderMenu;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;

public class BouncerGrinderBlockEntity extends SlimeTechMenuBlockEntity {
    private static final int INPUT_SLOT = 0;
    private static final int OUTPUT_SLOT = 1;

    private static final int DATA_PROGRESS = 0;
    /**
     * Two counted jumps complete one grind.
     */
    public static final int MAX_PROGRESS = 2;

    /**
     * Minimum rise in foot Y between scans, in blocks, for a tick to count as moving up. It is
     * also the minimum drop from the recorded peak for a landing to count as the return from a
     * jump.
     */
    private static final double MIN_JUMP_RISE = 0.08D;
    /**
     * Falling is detected by either a foot-Y drop or a downward velocity of at least this size.
     */
    private static final double MIN_RETURN_DROP = 0.08D;
    /**
     * Cooldown set after a counted jump and lowered by one in the pruning loop each tick. Set at
     * tick T, it reaches 0 at T+10, so ticks T+1 through T+9 cannot count.
     */
    private static final int ENTITY_COOLDOWN_TICKS = 10;
    /**
     * An entry whose ticksSinceSeen exceeds 20 is dropped. Only players found in the scan box
     * reset that counter.
     */
    private static final int STALE_TRACK_TICKS = 20;

    /**
     * Per-player tracking keyed by UUID. It is not saved, so it starts empty after a reload.
     */
    private final Map<UUID, NearbyEntityState> nearbyStates = new HashMap<>();

    public BouncerGrinderBlockEntity(BlockPos pos, BlockState state) {
        super(
                SlimeTech.BOUNCER_GRINDER_BLOCK_ENTITY.get(),
                pos,
                state,
                2,
                1,
                "block.slime_tech.bouncer_grinder"
        );
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new BouncerGrinderMenu(containerId, playerInventory, this);
    }

    public int getProgress() {
        return getDataValue(DATA_PROGRESS);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, BouncerGrinderBlockEntity blockEntity) {
        long gameTime = level.getGameTime();
        // Status log every 40 game ticks, but only while the input slot holds something.
        if (!blockEntity.getItem(INPUT_SLOT).isEmpty() && gameTime % 40L == 0L) {
            SlimeTech.debugLog(
                    "Bouncer Grinder tick active at {} input={} output={} progress={}/{}",
                    pos,
                    blockEntity.getItem(INPUT_SLOT),
                    blockEntity.getItem(OUTPUT_SLOT),
                    blockEntity.getProgress(),
                    MAX_PROGRESS
            );
        }

        // Box over the block's top, extending 0.1 past each side horizontally and from 0.95 to
        // 2.55 above the block's base. A player standing on top, with feet at y+1, falls inside
        // it.
        AABB scanBox = new AABB(
                pos.getX() - 0.1D,
                pos.getY() + 0.95D,
                pos.getZ() - 0.1D,
                pos.getX() + 1.1D,
                pos.getY() + 2.55D,
                pos.getZ() + 1.1D
        );

        // Tick down cooldowns and drop players that left or have not been seen for a while.
        Iterator<Map.Entry<UUID, NearbyEntityState>> iterator = blockEntity.nearbyStates.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, NearbyEntityState> entry = iterator.next();
            entry.getValue().cooldown = Math.max(0, entry.getValue().cooldown - 1);
            entry.getValue().ticksSinceSeen++;
            var entity = level.getPlayerByUUID(entry.getKey());
            // Entries go when the player is absent or removed, unseen for over 20 ticks, or more
            // than 4 blocks from the block centre (squared distance above 16).
            if (entity == null || entity.isRemoved() || entry.getValue().ticksSinceSeen > STALE_TRACK_TICKS || entity.position().distanceToSqr(pos.getCenter()) > 16.0D) {
                iterator.remove();
            }
        }

        for (var player : level.getEntitiesOfClass(Player.class, scanBox)) {
            // Sneaking players are skipped before their counter resets, so a player who keeps
            // sneaking ages out of the map after 20 ticks.
            if (player.isShiftKeyDown()) {
                continue;
            }

            // A new entry starts with lastY and highestY at the current foot height and no
            // cooldown, so its first deltaY is zero.
            NearbyEntityState entityState = blockEntity.nearbyStates.computeIfAbsent(
                    player.getUUID(),
                    id -> new NearbyEntityState(player.getBoundingBox().minY, 0)
            );
            entityState.ticksSinceSeen = 0;

            double currentY = player.getBoundingBox().minY;
            double previousY = entityState.lastY;
            double currentMotionY = player.getDeltaMovement().y();
            double deltaY = currentY - previousY;

            // The same vertical range as the scan box, applied to the feet.
            boolean aboveGrinder = currentY >= pos.getY() + 0.95D && currentY <= pos.getY() + 2.55D;
            // True when the feet are at most 0.12 above the block top, which means landed or
            // nearly landed.
            boolean nearGrinderTop = currentY <= pos.getY() + 1.12D;
            boolean movedUp = deltaY >= MIN_JUMP_RISE;
            boolean movedDown = deltaY <= -MIN_RETURN_DROP || currentMotionY <= -MIN_RETURN_DROP;

            // highestY only advances on rising ticks while above the grinder, so it holds the last
            // rising position seen rather than the true apex.
            if (aboveGrinder && movedUp) {
                entityState.sawUpwardMotion = true;
                entityState.highestY = Math.max(entityState.highestY, currentY);
            }

            // A jump counts once the player rose, then came back down onto the grinder top.
            double riseThenReturn = entityState.highestY - currentY;
            boolean returnedFromJump = entityState.sawUpwardMotion
                    && nearGrinderTop
                    && riseThenReturn >= MIN_JUMP_RISE;

            // Example: a rising tick puts the feet at y+1.3, so highestY becomes y+1.3. The next
            // tick lands at y+1.05 from y+1.2, giving deltaY of -0.15 (falling), riseThenReturn of
            // 0.25, and nearGrinderTop true, so the jump counts if cooldown is 0.
            boolean validJump = entityState.cooldown == 0
                    && aboveGrinder
                    && movedDown
                    && returnedFromJump;
            // A detailed scan log is written on every counted jump, and on every fourth game tick
            // otherwise.
            boolean shouldLog = validJump || gameTime % 4L == 0L;

            if (shouldLog) {
                ItemStack input = blockEntity.getItem(INPUT_SLOT);
                ItemStack output = blockEntity.getItem(OUTPUT_SLOT);
                ItemStack result = SlimeTechMachineLogic.grindResult(input);
                // Mirrors canProcess's output check, but is computed only for the log.
                boolean outputBlocked = !result.isEmpty()
                        && !output.isEmpty()
                        && (
                        !ItemStack.isSameItemSameComponents(output, result)
                                || output.getCount() >= output.getMaxStackSize()
                );
                SlimeTech.debugLog(
                        "Bouncer Grinder scan player={} prevY={} currentY={} deltaY={} sawUpwardMotion={} cooldown={} countedJump={} progress={}/{} recipeCompleted={} input={} output={} outputBlocked={} reason={}",
                        player.getName().getString(),
                        previousY,
                        currentY,
                        deltaY,
                        entityState.sawUpwardMotion,
                        entityState.cooldown,
                        validJump,
                        blockEntity.getProgress(),
                        MAX_PROGRESS,
                        false,
                        input,
                        output,
                        outputBlocked,
                        validJump ? "jump_cycle" : jumpReason(aboveGrinder, movedUp, movedDown, nearGrinderTop, entityState)
                );
            }

            // Starting the cooldown and resetting the rise flag and peak stop the same landing
            // from counting twice.
            if (validJump) {
                blockEntity.countJump(player, "scan");
                entityState.cooldown = ENTITY_COOLDOWN_TICKS;
                entityState.sawUpwardMotion = false;
                entityState.highestY = currentY;
            } else if (nearGrinderTop && Math.abs(deltaY) < 0.01D && !movedUp) {
                entityState.sawUpwardMotion = false;
                entityState.highestY = currentY;
            }
            // Stored on every scan, so deltaY is the change since this player's previous scan.
            entityState.lastY = currentY;
        }
    }

    /**
     * Returns the first failing condition for the log, checked in the order cooldown, height,
     * rise, fall, closeness. Since a rise above the grinder always sets sawUpwardMotion, reaching
     * "unknown" means the drop from the peak was under MIN_JUMP_RISE.
     */
    private static String jumpReason(
            boolean aboveGrinder,
            boolean movedUp,
            boolean movedDown,
            boolean nearGrinderTop,
            NearbyEntityState state
    ) {
        if (state.cooldown > 0) {
            return "cooldown";
        }
        if (!aboveGrinder) {
            return "not_above";
        }
        if (!state.sawUpwardMotion && !movedUp) {
            return "no_upward_motion";
        }
        if (!movedDown) {
            return "not_returning_down";
        }
        if (!nearGrinderTop) {
            return "not_near_top";
        }
        return "unknown";
    }

    /**
     * A jump made while the recipe is blocked is logged and discarded; it is not banked as
     * progress. The source string only tags the log, and the scan passes "scan".
     */
    public void countJump(Player player, String source) {
        if (!canProcess()) {
            SlimeTech.debugLog(
                    "Bouncer Grinder counted jump by {} source={} progress={}/{} but recipe blocked input={} output={} reason={}",
                    player.getName().getString(),
                    source,
                    getProgress(),
                    MAX_PROGRESS,
                    getItem(INPUT_SLOT),
                    getItem(OUTPUT_SLOT),
                    processBlockReason()
            );
            return;
        }

        int before = getProgress();
        // Math.min keeps progress at or below MAX_PROGRESS even if the stored value was already at
        // the limit.
        int charged = Math.min(MAX_PROGRESS, before + 1);
        setDataValue(DATA_PROGRESS, charged);
        SlimeTech.debugLog(
                "Bouncer Grinder counted jump by {} source={} progressBefore={} progressAfter={} input={} output={}",
                player.getName().getString(),
                source,
                before,
                charged,
                getItem(INPUT_SLOT),
                getItem(OUTPUT_SLOT)
        );

        if (charged < MAX_PROGRESS) {
            SlimeTech.debugLog("Bouncer Grinder progress now {}/{}", charged, MAX_PROGRESS);
            return;
        }

        // finishProcess runs before the reset, so the jump that completes a grind leaves progress
        // at 0.
        finishProcess();
        setDataValue(DATA_PROGRESS, 0);
        SlimeTech.debugLog("Bouncer Grinder progress now 0/{} after recipe completion", MAX_PROGRESS);
    }

    private boolean canProcess() {
        ItemStack input = getItem(INPUT_SLOT);
        ItemStack result = SlimeTechMachineLogic.grindResult(input);
        if (result.isEmpty()) {
            return false;
        }

        ItemStack output = getItem(OUTPUT_SLOT);
        // && binds tighter than ||, so this reads as an empty output, or the same item and
        // components with room left. A full stack of the result returns false.
        return output.isEmpty()
                || ItemStack.isSameItemSameComponents(output, result)
                && output.getCount() < output.getMaxStackSize();
    }

    /**
     * Returns "unknown" for an empty output, because canProcess would then pass on output grounds.
     */
    private String processBlockReason() {
        ItemStack input = getItem(INPUT_SLOT);
        ItemStack result = SlimeTechMachineLogic.grindResult(input);
        if (result.isEmpty()) {
            return "no_valid_input";
        }

        ItemStack output = getItem(OUTPUT_SLOT);
        if (output.isEmpty()) {
            return "unknown";
        }
        if (!ItemStack.isSameItemSameComponents(output, result)) {
            return "wrong_output_item";
        }
        if (output.getCount() >= output.getMaxStackSize()) {
            return "output_full";
        }

        return "unknown";
    }

    /**
     * Recomputes the result from the current input and does nothing if there is none. Otherwise it
     * removes one input.
     */
    private void finishProcess() {
        ItemStack result = SlimeTechMachineLogic.grindResult(getItem(INPUT_SLOT));
        if (result.isEmpty()) {
            return;
        }

        removeItem(INPUT_SLOT, 1);
        ItemStack output = getItem(OUTPUT_SLOT);
        if (output.isEmpty()) {
            // An empty output receives a copy of the whole result stack. A non-empty output grows
            // by one item instead.
            setItem(OUTPUT_SLOT, result.copy());
        } else {
            output.grow(1);
        }
        SlimeTech.debugLog("Bouncer Grinder completed recipe, output now {}", getItem(OUTPUT_SLOT));

        setChanged();
    }

    @Override
    protected void saveMachineData(ValueOutput output) {
        output.putInt("BounceProgress", getProgress());
    }

    @Override
    protected void loadMachineData(ValueInput input) {
        // A missing key loads as 0 progress.
        data.set(DATA_PROGRESS, input.getIntOr("BounceProgress", 0));
    }

    /**
     * Per-player jump tracking: the previous and peak foot Y, the cooldown, whether a rise was
     * seen, and the ticks since the player was last found in the box.
     */
    private static final class NearbyEntityState {
        private double lastY;
        private double highestY;
        private int cooldown;
        private boolean sawUpwardMotion;
        private int ticksSinceSeen;

        private NearbyEntityState(double lastY, int cooldown) {
            this.lastY = lastY;
            this.highestY = lastY;
            this.cooldown = cooldown;
            this.sawUpwardMotion = false;
            this.ticksSinceSeen = 0;
        }
    }
}
