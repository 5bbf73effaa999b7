// Stand-in for Minecraft 26.1 (net.minecraft.world.item.context.BlockPlaceContext): where and how a block item places its block.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    private final boolean replaceClicked;

    public BlockPlaceContext(Player player, InteractionHand hand, ItemStack itemStack, BlockHitResult hitResult) {
        this(player.level(), player, hand, itemStack, hitResult);
    }

    public BlockPlaceContext(UseOnContext context) {
        this(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getHitResult());
    }

    protected BlockPlaceContext(Level level, Player player, InteractionHand hand, ItemStack itemStack, BlockHitResult hitResult) {
        super(level, player, hand, itemStack, hitResult);
        this.relativePos = hitResult.getBlockPos().relative(hitResult.getDirection());
        this.replaceClicked = isReplaceable(level.getBlockState(hitResult.getBlockPos()));
    }

    private static boolean isReplaceable(BlockState state) {
        // Only air and liquid blocks count as replaceable here, whereas the game asks the clicked
        // state's canBeReplaced, which also accepts blocks such as tall grass or snow layers.
        return state.isAir() || state.getBlock() instanceof LiquidBlock;
    }

    @Override
    public BlockPos getClickedPos() {
        return replaceClicked ? super.getClickedPos() : relativePos;
    }

    public boolean canPlace() {
        return replaceClicked || isReplaceable(getLevel().getBlockState(getClickedPos()));
    }

    public Direction getNearestLookingDirection() {
        return getPlayer() == null ? Direction.DOWN : getPlayer().getNearestViewDirection();
    }
}
