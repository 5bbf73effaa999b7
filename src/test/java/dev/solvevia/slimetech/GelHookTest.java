/*
 * Drives the Gel Hook the way a player would. The helpers put a player holding the hook on a level
 * plot, build stone walls across its path, hold and release use for a chosen number of ticks, and
 * find fired hooks near the origin. The two tests follow a hook through flight, grapple and pull.
 * They also check the charge threshold, the range and point-blank limits, the sneak release and
 * the sneak-use stop, reading item damage, cooldown, whether the hook is alive, and the player's
 * position.
 */
package dev.solvevia.slimetech;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.solvevia.slimetech.entity.GelHookProjectile;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class GelHookTest {
    // A player on the plot's floor at (0, 0, 0) looking south (+z) along the level, holding a fresh Gel Hook.
    private static ServerPlayer hookPlayer(SlimeTechTestWorld world) {
        ServerPlayer player = world.player(world.at(0, -1, 0));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(SlimeTech.GEL_HOOK.get()));
        world.tick(1);
        return player;
    }

    /**
     * Builds a 7-wide stone plane (x from -3 to 3) at the given z, from fromY to toY inclusive,
     * straight ahead of the player.
     */
    private static void wall(SlimeTechTestWorld world, int z, int fromY, int toY) {
        for (int x = -3; x <= 3; x++) {
            for (int y = fromY; y <= toY; y++) {
                world.place(world.at(x, y, z), Blocks.STONE);
            }
        }
    }

    // Holds use for the given ticks, then lets go, as the client's use key does.
    private static InteractionResult charge(SlimeTechTestWorld world, ServerPlayer player, int ticks) {
        ItemStack stack = player.getItemInHand(InteractionHand.MAIN_HAND);
        // The value returned is the result of starting the use, not of the release, so callers
        // assert on how the charge began.
        InteractionResult result = player.gameMode.useItem(player, world.level, stack, InteractionHand.MAIN_HAND);
        world.tick(ticks);
        player.releaseUsingItem();
        return result;
    }

    private static List<GelHookProjectile> hooks(SlimeTechTestWorld world) {
        // Finds every hook entity within 48 blocks of the origin, which covers the 36-block wall
        // used in the range check.
        return world.level.getEntitiesOfClass(GelHookProjectile.class, new AABB(world.origin).inflate(48.0D), hook -> true);
    }

    @Test
    void chargedHookFliesGrapplesAndPullsItsOwnerToTheWall() {
        SlimeTechTestWorld world = new SlimeTechTestWorld();
        ServerPlayer player = hookPlayer(world);
        wall(world, 7, 0, 4);

        // 40 ticks is past the 30 ticks that count as a full charge.
        assertEquals(InteractionResult.CONSUME, charge(world, player, 40));
        ItemStack stack = player.getItemInHand(InteractionHand.MAIN_HAND);
        assertFalse(player.isUsingItem());
        assertEquals(1, stack.getDamageValue());
        assertTrue(player.getCooldowns().isOnCooldown(stack));
        List<GelHookProjectile> fired = hooks(world);
        assertEquals(1, fired.size());
        GelHookProjectile hook = fired.get(0);
        assertEquals(player, hook.getOwner());
        // Full charge (30+ ticks): 1.0 + 1.2 blocks a tick, straight along the look.
        assertEquals(2.2D, hook.getDeltaMovement().length(), 0.02D);

        world.tick(5);
        assertTrue(hook.isAlive());
        // At 2.2 blocks a tick the hook covers 11 blocks in 5 ticks, so it has reached the wall
        // face at z = 7 and stuck there.
        assertEquals(world.at(0, 0, 7).getZ(), hook.getZ(), 0.01D);
        assertTrue(player.getZ() > world.origin.getZ() + 1.0D, "pulled towards the wall: " + player.position());
        assertEquals(0.0D, player.fallDistance);

        world.tick(60);
        assertFalse(hook.isAlive());
        // 6.7 is the wall face at 7 minus half of the player's 0.6-block width, so the player has
        // stopped against the wall.
        assertEquals(world.origin.getZ() + 6.7D, player.getZ(), 0.01D, "ends at the wall");
        assertTrue(player.onGround());
        assertFalse(player.getCooldowns().isOnCooldown(stack));
    }

    @Test
    void shortChargeRangeAndSneakRules() {
        SlimeTechTestWorld world = new SlimeTechTestWorld();
        ServerPlayer player = hookPlayer(world);
        ItemStack stack = player.getItemInHand(InteractionHand.MAIN_HAND);

        // Released before 5 ticks of charge: nothing fires, nothing is spent.
        charge(world, player, 3);
        assertTrue(hooks(world).isEmpty());
        assertEquals(0, stack.getDamageValue());
        assertFalse(player.getCooldowns().isOnCooldown(stack));

        // A hit beyond 30 blocks is let go at once.
        wall(world, 36, -8, 3);
        charge(world, player, 40);
        assertEquals(1, hooks(world).size());
        world.tick(25);
        assertTrue(hooks(world).isEmpty());
        assertEquals(world.origin.getZ() + 0.5D, player.getZ(), 0.01D);

        // A hit right in front of the player is let go too.
        world.tick(20);
        // A wall one block ahead. The 10-tick charge is past the 5-tick minimum but short of a
        // full charge.
        wall(world, 1, 0, 2);
        charge(world, player, 10);
        assertEquals(1, hooks(world).size());
        world.tick(2);
        assertTrue(hooks(world).isEmpty());
        // Two hooks have been fired so far, one damage point each; the 3-tick release spent
        // nothing.
        assertEquals(2, stack.getDamageValue());

        // Sneaking while pulled lets the hook go.
        world.tick(20);
        // Clears the point-blank wall only in the player's column, x = 0, which reopens the path
        // to the wall at z = 7.
        for (int y = 0; y <= 2; y++) {
            world.place(world.at(0, y, 1), Blocks.AIR);
        }
        wall(world, 7, 0, 4);
        charge(world, player, 40);
        world.tick(5);
        GelHookProjectile hook = hooks(world).get(0);
        assertTrue(hook.isAlive());
        assertTrue(player.getZ() > world.origin.getZ() + 1.0D);
        player.setShiftKeyDown(true);
        world.tick(1);
        assertFalse(hook.isAlive());
        assertTrue(player.getZ() < world.origin.getZ() + 5.0D);

        // Sneak-use is a panic stop: motion damped, fall reset, 8 ticks of cooldown, no charge begins.
        world.tick(20);
        player.setDeltaMovement(new Vec3(1.0D, -2.0D, 0.5D));
        player.fallDistance = 12.0D;
        assertEquals(InteractionResult.SUCCESS_SERVER,
                player.gameMode.useItem(player, world.level, stack, InteractionHand.MAIN_HAND));
        assertFalse(player.isUsingItem());
        // Each component is scaled by 0.2, so (1, -2, 0.5) becomes (0.2, -0.4, 0.1). Only the
        // lengths are compared.
        assertEquals(new Vec3(0.2D, -0.4D, 0.1D).length(), player.getDeltaMovement().length(), 1.0E-6D);
        assertEquals(0.0D, player.fallDistance);
        // Still cooling down after 7 ticks and free after 8, so the stop's cooldown is exactly 8
        // ticks.
        world.tick(7);
        assertTrue(player.getCooldowns().isOnCooldown(stack));
        world.tick(1);
        assertFalse(player.getCooldowns().isOnCooldown(stack));
    }
}
