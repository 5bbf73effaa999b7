/*
 * Contract for a block to handle a wrench use, given the use context and returning an interaction
 * result.
 */
package dev.solvevia.slimetech.block;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;

public interface WrenchActionBlock {
    InteractionResult onWrenchUsed(UseOnContext context);
}
