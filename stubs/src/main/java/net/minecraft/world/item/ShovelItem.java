// Stand-in for Minecraft 26.1 (net.minecraft.world.item.ShovelItem): a shovel tool item.
package net.minecraft.world.item;

import net.minecraft.world.item.component.Tool;

public class ShovelItem extends Item {
    public ShovelItem(ToolMaterial material, float attackDamage, float attackSpeed, Properties properties) {
        super(properties.tool(material, Tool.Kind.SHOVEL));
    }
}
