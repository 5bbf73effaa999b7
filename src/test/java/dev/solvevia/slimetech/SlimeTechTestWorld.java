/*
 * Gives each test its own plot in the one server level returned by SlimeTechExample.boot(), with
 * helpers to place blocks, read block entities, advance ticks, add a player and right-click a
 * block. Positions given to at are offsets from the plot origin, and each plot number comes from a
 * counter shared by all instances.
 */
package dev.solvevia.slimetech;

import dev.solvevia.slimetech.example.SlimeTechExample;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

// The booted mod's one server and level; each test takes its own stone-floored plot far from the others.
public final class SlimeTechTestWorld {
    /**
     * The counter is shared by all instances, so each constructor takes the next plot number, and
     * being atomic it gives distinct numbers even when tests run at once.
     */
    private static final AtomicInteger NEXT_PLOT = new AtomicInteger();

    public final MinecraftServer server = SlimeTechExample.boot();
    public final ServerLevel level = server.overworld();
    public final BlockPos origin;

    public SlimeTechTestWorld() {
        // Plot n starts at x = n * 64, y 64; its 17 by 17 stone floor spans offsets -8 to 8, so
        // plots 64 apart never touch.
        origin = new BlockPos(NEXT_PLOT.getAndIncrement() * 64, 64, 0);
        // Setting the day time and clearing rain and thunder starts every test under the same time
        // and weather.
        level.setDayTime(6000);
        level.setWeatherParameters(0, 0, false, false);
        for (int x = -8; x <= 8; x++) {
            for (int z = -8; z <= 8; z++) {
                level.setBlock(origin.offset(x, -1, z), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
    }

    public BlockPos at(int x, int y, int z) {
        return origin.offset(x, y, z);
    }

    public BlockState place(BlockPos pos, BlockState state) {
        level.setBlock(pos, state, Block.UPDATE_ALL);
        // Reads the state back, which can differ from the one requested if placement changes it.
        return level.getBlockState(pos);
    }

    public BlockState place(BlockPos pos, Block block) {
        return place(pos, block.defaultBlockState());
    }

    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> T blockEntity(BlockPos pos) {
        // The cast is unchecked: a wrong T fails with ClassCastException at the caller's
        // assignment, and a position with no block entity gives null.
        return (T) level.getBlockEntity(pos);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
        }
    }

    public ServerPlayer player(BlockPos standingOn) {
        ServerPlayer player = new ServerPlayer(server, level, "Tester" + NEXT_PLOT.get());
        // Stands the player centred on top of the given block.
        player.setPos(standingOn.getX() + 0.5D, standingOn.getY() + 1.0D, standingOn.getZ() + 0.5D);
        level.addFreshEntity(player);
        return player;
    }

    // A right-click on the top face of the block at pos with what the player holds in the main hand.
    public InteractionResult use(ServerPlayer player, BlockPos pos) {
        // Hits the block's centre on its UP face, from outside, and passes the hit to the server
        // game mode the way a real use is handled.
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        ItemStack stack = player.getItemInHand(InteractionHand.MAIN_HAND);
        return player.gameMode.useItemOn(player, level, stack, InteractionHand.MAIN_HAND, hit);
    }
}
