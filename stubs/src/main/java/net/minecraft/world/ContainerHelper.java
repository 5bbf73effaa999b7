// Stand-in for Minecraft 26.1 (net.minecraft.world.ContainerHelper): stack list helpers and item save/load.
package net.minecraft.world;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class ContainerHelper {
    public static ItemStack removeItem(List<ItemStack> stacks, int slot, int amount) {
        return slot >= 0 && slot < stacks.size() && !stacks.get(slot).isEmpty() && amount > 0
                ? stacks.get(slot).split(amount)
                : ItemStack.EMPTY;
    }

    public static ItemStack takeItem(List<ItemStack> stacks, int slot) {
        if (slot < 0 || slot >= stacks.size()) {
            return ItemStack.EMPTY;
        }
        return stacks.set(slot, ItemStack.EMPTY);
    }

    public static void saveAllItems(ValueOutput output, NonNullList<ItemStack> items) {
        ValueOutput.ValueOutputList list = output.childrenList("Items");
        for (int slot = 0; slot < items.size(); slot++) {
            ItemStack stack = items.get(slot);
            if (stack.isEmpty()) {
                continue;
            }
            // Only id, count and damage are written, so any other item data is dropped; the game
            // saves the whole stack, with its slot as a byte.
            ValueOutput child = list.addChild();
            child.putInt("Slot", slot);
            child.putString("id", String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem())));
            child.putInt("count", stack.getCount());
            if (stack.getDamageValue() > 0) {
                child.putInt("damage", stack.getDamageValue());
            }
        }
    }

    public static void loadAllItems(ValueInput input, NonNullList<ItemStack> items) {
        for (ValueInput child : input.childrenListOrEmpty("Items")) {
            int slot = child.getIntOr("Slot", -1);
            String id = child.getStringOr("id", "");
            Item item = id.isEmpty() ? null : BuiltInRegistries.ITEM.getValue(Identifier.parse(id));
            if (item == null || slot < 0 || slot >= items.size()) {
                continue;
            }
            ItemStack stack = new ItemStack(item, child.getIntOr("count", 1));
            stack.setDamageValue(child.getIntOr("damage", 0));
            items.set(slot, stack);
        }
    }
}
