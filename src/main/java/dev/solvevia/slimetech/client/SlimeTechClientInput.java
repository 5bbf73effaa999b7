/*
 * Turns the attack key into a charge-and-release trigger for the gel hook on the client. An attack
 * press with the hook in the main hand is swallowed and starts a charge. After that, each
 * post-tick grows the charge while the key stays held. On release, the tick count is sent to the
 * server, which is the only firing path here. The two static fields are the charge state shared by
 * the input handler and the tick handler, and resetCharge clears both together.
 */
package dev.solvevia.slimetech.client;

import dev.solvevia.slimetech.SlimeTech;
import dev.solvevia.slimetech.item.GelHookItem;
import dev.solvevia.slimetech.network.GelHookFirePayload;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

@EventBusSubscriber(modid = "slime_tech", value = Dist.CLIENT)
public final class SlimeTechClientInput {
    private static boolean hookCharging;
    private static int hookChargeTicks;

    private SlimeTechClientInput() {
    }

    @SubscribeEvent
    public static void onAttackInput(InputEvent.InteractionKeyMappingTriggered event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (!event.isAttack() || minecraft.screen != null || minecraft.player == null) {
            return;
        }
        ItemStack stack = minecraft.player.getMainHandItem();
        if (!stack.is(SlimeTech.GEL_HOOK.get())) {
            return;
        }

        // The press is cancelled before the charging and cooldown checks, so repeated attack
        // triggers while holding the hook never reach a block or entity and never swing the arm.
        event.setCanceled(true);
        event.setSwingHand(false);
        if (hookCharging || minecraft.player.getCooldowns().isOnCooldown(stack)) {
            return;
        }
        hookCharging = true;
        hookChargeTicks = 0;
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        if (!hookCharging) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        // Any of these conditions aborts a charge in progress and discards its ticks without
        // sending anything.
        if (minecraft.player == null || minecraft.level == null || minecraft.screen != null) {
            resetCharge();
            return;
        }

        ItemStack stack = minecraft.player.getMainHandItem();
        if (!stack.is(SlimeTech.GEL_HOOK.get()) || minecraft.player.isShiftKeyDown()) {
            resetCharge();
            return;
        }
        if (minecraft.player.getCooldowns().isOnCooldown(stack)) {
            resetCharge();
            return;
        }

        if (minecraft.options.keyAttack.isDown()) {
            // The count is capped at MAX_CHARGE_TICKS, so holding longer sends the same value as
            // holding exactly that long.
            hookChargeTicks = Math.min(GelHookItem.MAX_CHARGE_TICKS, hookChargeTicks + 1);
            return;
        }

        // Released: fire only if charged for at least 5 ticks
        if (hookChargeTicks >= GelHookItem.MIN_CHARGE_TICKS) {
            ClientPacketDistributor.sendToServer(new GelHookFirePayload(hookChargeTicks));
        }
        resetCharge();
    }

    private static void resetCharge() {
        hookCharging = false;
        hookChargeTicks = 0;
    }
}
