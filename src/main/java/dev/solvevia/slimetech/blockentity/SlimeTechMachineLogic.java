/*
 * Holds the fixed recipes for the slime generator and the grinder as pure lookups on an item
 * stack, with no state of its own.
 */
package dev.solvevia.slimetech.blockentity;

import dev.solvevia.slimetech.SlimeTech;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class SlimeTechMachineLogic {
    private SlimeTechMachineLogic() {
    }

    public static boolean isGeneratorFuel(ItemStack stack) {
        return stack.is(Items.SLIME_BALL) || stack.is(Items.SLIME_BLOCK);
    }

    /**
     * A slime block gives 90, nine times a slime ball's 10; any other stack gives 0, matching
     * isGeneratorFuel.
     */
    public static int generatorWater(ItemStack stack) {
        if (stack.is(Items.SLIME_BLOCK)) {
            return 90;
        }
        return stack.is(Items.SLIME_BALL) ? 10 : 0;
    }

    /**
     * Same 9:1 ratio as generatorWater: 360 for a block, 40 for a ball, 0 otherwise.
     */
    public static int generatorFe(ItemStack stack) {
        if (stack.is(Items.SLIME_BLOCK)) {
            return 360;
        }
        return stack.is(Items.SLIME_BALL) ? 40 : 0;
    }

    /**
     * Grinding steps cobblestone to gravel, gravel to sand and sand to dust, one item each time;
     * other inputs give ItemStack.EMPTY, which callers can treat as "no recipe".
     */
    public static ItemStack grindResult(ItemStack stack) {
        if (stack.is(Items.COBBLESTONE)) {
            return new ItemStack(Items.GRAVEL);
        }
        if (stack.is(Items.GRAVEL)) {
            return new ItemStack(Items.SAND);
        }
        if (stack.is(Items.SAND)) {
            return new ItemStack(SlimeTech.DUST.get());
        }
        return ItemStack.EMPTY;
    }
}
