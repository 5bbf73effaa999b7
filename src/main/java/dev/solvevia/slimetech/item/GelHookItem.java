/*
 * Makes the gel hook a charge-and-release throw. Using the item starts a long use, and releasing
 * it fires a GelHookProjectile whose launch speed grows with how long the item was held. Sneaking
 * while using it brakes the player instead of firing. fireChargedHook holds the firing checks, the
 * spawn and the cooldown and durability costs.
 */
package dev.solvevia.slimetech.item;

import dev.solvevia.slimetech.entity.GelHookProjectile;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.level.Level;

public class GelHookItem extends Item {
    /**
     * Cooldown in ticks after a successful throw.
     */
    public static final int COOLDOWN_TICKS = 20;

    /**
     * Releases held for fewer ticks fire nothing, and holding longer than MAX_CHARGE_TICKS adds no
     * more speed.
     */
    public static final int MIN_CHARGE_TICKS = 5;
    public static final int MAX_CHARGE_TICKS = 30;

    public GelHookItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        if (player.isShiftKeyDown()) {
            if (!level.isClientSide()) {
                // Panic stop: dampen momentum and clear fall damage risk.
                player.setDeltaMovement(player.getDeltaMovement().scale(0.2));
                player.resetFallDistance();
                player.hurtMarked = true;
                // This short cooldown also blocks firing, because fireChargedHook checks the same
                // stack cooldown.
                player.getCooldowns().addCooldown(stack, 8);
            }
            return level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.SUCCESS_SERVER;
        }

        // Only starts holding; the throw happens in releaseUsing.
        player.startUsingItem(hand);
        return level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }

    @Override
    public boolean releaseUsing(ItemStack stack, Level level, LivingEntity livingEntity, int timeLeft) {
        if (!(livingEntity instanceof Player player)) {
            return false;
        }

        // Held ticks are the fixed use duration minus ticks left: with 72000 and timeLeft 71990,
        // usedTicks is 10.
        int usedTicks = getUseDuration(stack, livingEntity) - timeLeft;
        return fireChargedHook(level, player, player.getUsedItemHand(), usedTicks);
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        // So long that the use lasts until the player releases.
        return 72000;
    }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return ItemUseAnimation.SPEAR;
    }

    public static boolean fireChargedHook(Level level, Player player, InteractionHand hand, int usedTicks) {
        ItemStack stack = player.getItemInHand(hand);
        if (!(stack.getItem() instanceof GelHookItem) || player.getCooldowns().isOnCooldown(stack)) {
            return false;
        }

        if (usedTicks < MIN_CHARGE_TICKS) {
            return false;
        }

        // 15 ticks gives a charge of 0.5 and a speed of 1.0+0.5*1.2=1.6; 30 or more ticks caps the
        // charge at 1.0, for a speed of 2.2.
        float charge = Math.min(1.0F, usedTicks / (float) MAX_CHARGE_TICKS);

        if (!level.isClientSide()) {
            GelHookProjectile hook = new GelHookProjectile(level, player);
            // The projectile carries a one-item copy of the held stack.
            hook.setItem(stack.copyWithCount(1));
            hook.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, 1.0F + charge * 1.2F, 0.15F);
            level.addFreshEntity(hook);

            player.getCooldowns().addCooldown(stack, COOLDOWN_TICKS);
            // Each throw costs one point of durability.
            stack.hurtAndBreak(1, player, hand);
            player.swing(hand, true);
        }

        // Returns true on both sides once the checks pass, though only the server spawns the hook
        // and applies the costs.
        return true;
    }
}
