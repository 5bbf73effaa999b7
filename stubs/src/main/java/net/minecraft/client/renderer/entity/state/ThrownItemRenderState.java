// Stand-in for Minecraft 26.1 (net.minecraft.client.renderer.entity.state.ThrownItemRenderState): a thrown item's render data.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.item.ItemStack;

public class ThrownItemRenderState extends EntityRenderState {
    public ItemStack item = ItemStack.EMPTY;
}
