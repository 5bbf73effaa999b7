/*
 * Builds, once, an immutable list of every registered item except air, and maps any integer onto
 * it with wraparound so the sticky tube's picker can step past either end. Index lookups give a
 * fresh one-item stack, its display name, or its registry id.
 */
package dev.solvevia.slimetech.blockentity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class StickyTubeFilterCatalog {
    /**
     * Filled on first use of the class, so it holds only the items registered by that point.
     */
    private static final List<Item> FILTER_ITEMS = buildFilterItems();

    private StickyTubeFilterCatalog() {
    }

    public static int size() {
        return FILTER_ITEMS.size();
    }

    /**
     * floorMod wraps negative and oversized indices: with 100 items, -1 gives 99 and 100 gives 0.
     * An empty list always gives 0.
     */
    public static int clampIndex(int index) {
        if (FILTER_ITEMS.isEmpty()) {
            return 0;
        }

        return Math.floorMod(index, FILTER_ITEMS.size());
    }

    public static ItemStack stackAt(int index) {
        if (FILTER_ITEMS.isEmpty()) {
            return ItemStack.EMPTY;
        }

        return new ItemStack(FILTER_ITEMS.get(clampIndex(index)));
    }

    public static String nameAt(int index) {
        ItemStack stack = stackAt(index);
        // The literal "Empty" is shown only when the catalog holds no items.
        return stack.isEmpty() ? "Empty" : stack.getItem().getName(stack).getString();
    }

    public static String idAt(int index) {
        ItemStack stack = stackAt(index);
        if (stack.isEmpty()) {
            return "";
        }

        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        return id == null ? "" : id.toString();
    }

    private static List<Item> buildFilterItems() {
        List<Item> items = new ArrayList<>();
        for (Item item : BuiltInRegistries.ITEM) {
            if (item != Items.AIR) {
                items.add(item);
            }
        }

        return List.copyOf(items);
    }
}
