// Stand-in for Minecraft 26.1 (net.minecraft.world.item.ItemCooldowns): per-item use cooldowns of a player.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, int[]> cooldowns = new HashMap<>();
    private int tickCount;

    public boolean isOnCooldown(ItemStack stack) {
        return getCooldownPercent(stack, 0.0F) > 0.0F;
    }

    public float getCooldownPercent(ItemStack stack, float partialTick) {
        int[] instance = cooldowns.get(stack.getItem());
        if (instance == null) {
            return 0.0F;
        }
        float total = instance[1] - instance[0];
        float left = instance[1] - (tickCount + partialTick);
        return total <= 0 ? 0.0F : Math.max(0.0F, Math.min(1.0F, left / total));
    }

    public void tick() {
        tickCount++;
        cooldowns.values().removeIf(instance -> instance[1] <= tickCount);
    }

    public void addCooldown(ItemStack stack, int ticks) {
        // Keyed by item here, whereas Minecraft keys cooldowns by cooldown group, so items that
        // share a group share one cooldown.
        cooldowns.put(stack.getItem(), new int[] {tickCount, tickCount + ticks});
    }
}
