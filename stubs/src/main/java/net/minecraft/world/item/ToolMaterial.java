// Stand-in for Minecraft 26.1 (net.minecraft.world.item.ToolMaterial): tier of a tool (mining level, durability, speed).
package net.minecraft.world.item;

public record ToolMaterial(int miningLevel, int durability, float speed, float attackDamageBonus, int enchantmentValue) {
    public static final ToolMaterial WOOD = new ToolMaterial(0, 59, 2.0F, 0.0F, 15);
    public static final ToolMaterial STONE = new ToolMaterial(1, 131, 4.0F, 1.0F, 5);
    public static final ToolMaterial IRON = new ToolMaterial(2, 250, 6.0F, 2.0F, 14);
    public static final ToolMaterial DIAMOND = new ToolMaterial(3, 1561, 8.0F, 3.0F, 10);
}
