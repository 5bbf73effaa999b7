/*
 * Checks the gel hook's client input with a world-backed player who holds the hook in the main
 * hand. Pressing attack with the hook does not start a normal attack or swing, and holdAttack
 * keeps the key down over paired server and client ticks, then releases it and runs one more pair.
 * A hold of five ticks fires one hook owned by the player; a hold of four ticks, one while
 * sneaking, or one while the item cools down fires nothing, leaving the item undamaged.
 */
package dev.solvevia.slimetech.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.solvevia.slimetech.SlimeTech;
import dev.solvevia.slimetech.SlimeTechTestWorld;
import dev.solvevia.slimetech.entity.GelHookProjectile;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class GelHookClientInputTest {
    private final Minecraft minecraft = Minecraft.getInstance();

    private ServerPlayer hookPlayer(SlimeTechTestWorld world) {
        ServerPlayer player = world.player(world.at(0, -1, 0));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(SlimeTech.GEL_HOOK.get()));
        minecraft.setLocalPlayer(world.level, player);
        world.tick(1);
        return player;
    }

    // Presses the attack key, holds it for the given client ticks (each after a server tick), then lets go.
    // Returns whether the attack itself went ahead.
    private boolean holdAttack(SlimeTechTestWorld world, int ticks) {
        minecraft.options.keyAttack.setDown(true);
        // Whether the attack went ahead; with the hook held the tests expect false.
        boolean attacked = minecraft.startAttack();
        for (int i = 0; i < ticks; i++) {
            world.tick(1);
            minecraft.tick();
        }
        // Release, then one more tick pair so the client handles the release and the server sees
        // the result.
        minecraft.options.keyAttack.setDown(false);
        world.tick(1);
        minecraft.tick();
        return attacked;
    }

    private static List<GelHookProjectile> hooks(SlimeTechTestWorld world) {
        // Every hook within 48 blocks of the world origin's block counts; the filter accepts all.
        return world.level.getEntitiesOfClass(GelHookProjectile.class, new AABB(world.origin).inflate(48.0D), hook -> true);
    }

    @Test
    void attackKeyHeldFiveTicksFiresTheHookOnTheServer() {
        SlimeTechTestWorld world = new SlimeTechTestWorld();
        ServerPlayer player = hookPlayer(world);
        ItemStack stack = player.getMainHandItem();

        minecraft.options.keyAttack.setDown(true);
        assertFalse(minecraft.startAttack());
        assertFalse(player.swinging);
        assertTrue(hooks(world).isEmpty());
        holdAttack(world, 5);

        List<GelHookProjectile> fired = hooks(world);
        assertEquals(1, fired.size());
        assertEquals(player, fired.get(0).getOwner());
        // Charge 5 of 30 ticks reached the server: 1.0 + 5/30 * 1.2 blocks a tick.
        assertEquals(1.2D, fired.get(0).getDeltaMovement().length(), 0.02D);
        // A shot puts the hook on cooldown and costs one point of durability.
        assertTrue(player.getCooldowns().isOnCooldown(stack));
        assertEquals(1, stack.getDamageValue());
    }

    @Test
    void tooShortSneakingOrCoolingDownChargesSendNothing() {
        SlimeTechTestWorld world = new SlimeTechTestWorld();
        ServerPlayer player = hookPlayer(world);
        ItemStack stack = player.getMainHandItem();

        // Four ticks is one short of the five that fire.
        assertFalse(holdAttack(world, 4));
        assertTrue(hooks(world).isEmpty());

        player.setShiftKeyDown(true);
        assertFalse(holdAttack(world, 8));
        assertTrue(hooks(world).isEmpty());
        player.setShiftKeyDown(false);

        // The 3-tick cooldown ends during the 8-tick hold, yet nothing fires and the stack stays
        // undamaged.
        player.getCooldowns().addCooldown(stack, 3);
        assertFalse(holdAttack(world, 8));
        assertTrue(hooks(world).isEmpty());
        assertFalse(player.getCooldowns().isOnCooldown(stack));
        assertEquals(0, stack.getDamageValue());

        // The same hold with nothing in the way fires.
        holdAttack(world, 8);
        assertEquals(1, hooks(world).size());
    }
}
