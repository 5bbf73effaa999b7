// Stand-in for Minecraft 26.1 (net.minecraft.world.item.BucketItem): an empty or fluid-filled bucket.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BucketPickup;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.LiquidBlockContainer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class BucketItem extends Item {
    private final Fluid content;

    public BucketItem(Fluid content, Properties properties) {
        super(properties);
        this.content = content;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        BlockHitResult hit = pick(level, player, content == Fluids.EMPTY);
        if (hit == null) {
            return InteractionResult.PASS;
        }
        BlockPos pos = hit.getBlockPos();
        BlockState state = level.getBlockState(pos);
        if (content == Fluids.EMPTY) {
            if (state.getBlock() instanceof BucketPickup pickup) {
                ItemStack filled = pickup.pickupBlock(player, level, pos, state);
                if (!filled.isEmpty()) {
                    replaceInHand(player, hand, stack, filled);
                    return InteractionResult.SUCCESS;
                }
            }
            return InteractionResult.FAIL;
        }
        BlockPos target = state.getBlock() instanceof LiquidBlockContainer && content == Fluids.WATER ? pos : pos.relative(hit.getDirection());
        if (emptyContents(level, player, target)) {
            replaceInHand(player, hand, stack, new ItemStack(Items.BUCKET));
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.FAIL;
    }

    private boolean emptyContents(Level level, Player player, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (state.getBlock() instanceof LiquidBlockContainer container && container.canPlaceLiquid(player, level, pos, state, content)) {
            return container.placeLiquid(level, pos, state, content.defaultFluidState());
        }
        // Only air or a liquid block is replaced here, whereas Minecraft also fills other
        // replaceable blocks such as tall grass and makes water evaporate in ultrawarm dimensions.
        if (state.isAir() || state.getBlock() instanceof LiquidBlock) {
            return level.setBlock(pos, content.defaultFluidState().createLegacyBlock(), Block.UPDATE_ALL_IMMEDIATE);
        }
        return false;
    }

    private static void replaceInHand(Player player, InteractionHand hand, ItemStack stack, ItemStack result) {
        // In creative mode the result is always added to the inventory and the held stack is kept,
        // whereas Minecraft adds a filled bucket only if none is there yet and gives no empty
        // bucket back when emptying.
        if (player.getAbilities().instabuild) {
            player.getInventory().add(result);
            return;
        }
        stack.shrink(1);
        if (stack.isEmpty()) {
            player.setItemInHand(hand, result);
        } else {
            player.getInventory().placeItemBackInInventory(result);
        }
    }

    // Walks the player's view ray in small steps; stops at the first solid block, or fluid source if sourceFluids.
    private static BlockHitResult pick(Level level, Player player, boolean sourceFluids) {
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        BlockPos previous = BlockPos.containing(eye);
        for (double d = 0.0D; d <= player.blockInteractionRange(); d += 0.05D) {
            Vec3 point = eye.add(look.scale(d));
            BlockPos pos = BlockPos.containing(point);
            if (pos.equals(previous)) {
                continue;
            }
            BlockState state = level.getBlockState(pos);
            boolean fluidHit = sourceFluids && state.getFluidState().isSource();
            if (fluidHit || state.blocksMotion()) {
                Direction face = Direction.UP;
                for (Direction direction : Direction.values()) {
                    if (pos.relative(direction).equals(previous)) {
                        face = direction;
                    }
                }
                return new BlockHitResult(point, face, pos, false);
            }
            previous = pos;
        }
        return null;
    }
}
