// Stand-in for Minecraft 26.1 (net.minecraft.server.level.ServerPlayerGameMode): a player's use of items and blocks on the server.
package net.minecraft.server.level;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    // Right-click on a block: the block gets the item first, then (when it hands back) the empty-hand use, then the item.
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hitResult) {
        BlockState state = level.getBlockState(hitResult.getBlockPos());
        // Sneaking skips the block here only when the main hand holds something; the game also
        // skips it when only the off hand is full.
        boolean skipBlock = player.isShiftKeyDown() && !player.getMainHandItem().isEmpty();
        if (!skipBlock) {
            InteractionResult result = state.useItemOn(stack, level, player, hand, hitResult);
            if (result != InteractionResult.TRY_WITH_EMPTY_HAND && result != InteractionResult.PASS) {
                return result;
            }
            if (result == InteractionResult.TRY_WITH_EMPTY_HAND && hand == InteractionHand.MAIN_HAND) {
                InteractionResult emptyHand = state.useWithoutItem(level, player, hitResult);
                if (emptyHand != InteractionResult.PASS) {
                    return emptyHand;
                }
            }
        }
        if (stack.isEmpty()) {
            return InteractionResult.PASS;
        }
        InteractionResult itemResult = stack.getItem().useOn(new UseOnContext(player, hand, hitResult));
        return itemResult != InteractionResult.PASS ? itemResult : useItem(player, level, stack, hand);
    }

    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        return stack.isEmpty() || player.getCooldowns().isOnCooldown(stack) ? InteractionResult.PASS : stack.use(level, player, hand);
    }
}
