// Stand-in for Minecraft 26.1 (net.minecraft.world.item.HoeItem): a hoe tool item.
package net.minecraft.world.item;

import net.minecraft.world.item.component.Tool;

public class HoeItem extends Item {
    public HoeItem(ToolMaterial material, float attackDamage, float attackSpeed, Properties properties) {
        super(properties.tool(material, Tool.Kind.HOE));
    }
}
