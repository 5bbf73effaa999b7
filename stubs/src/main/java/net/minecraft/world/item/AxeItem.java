// Stand-in for Minecraft 26.1 (net.minecraft.world.item.AxeItem): an axe tool item.
package net.minecraft.world.item;

import net.minecraft.world.item.component.Tool;

public class AxeItem extends Item {
    public AxeItem(ToolMaterial material, float attackDamage, float attackSpeed, Properties properties) {
        super(properties.tool(material, Tool.Kind.AXE));
    }
}
