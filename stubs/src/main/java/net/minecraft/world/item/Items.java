// Stand-in for Minecraft 26.1 (net.minecraft.world.item.Items): the vanilla items used by the mod and its tests.
package net.minecraft.world.item;

import java.util.function.Function;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;

public class Items {
    /**
     * Air becomes a plain BlockItem here, whereas Minecraft registers it with its own AirItem
     * class.
     */
    public static final Item AIR = registerBlock(Blocks.AIR);
    public static final Item STONE = registerBlock(Blocks.STONE);
    public static final Item COBBLESTONE = registerBlock(Blocks.COBBLESTONE);
    public static final Item DIRT = registerBlock(Blocks.DIRT);
    public static final Item GRAVEL = registerBlock(Blocks.GRAVEL);
    public static final Item SAND = registerBlock(Blocks.SAND);
    public static final Item CLAY = registerBlock(Blocks.CLAY);
    public static final Item SLIME_BLOCK = registerBlock(Blocks.SLIME_BLOCK);
    public static final Item OAK_LOG = registerBlock(Blocks.OAK_LOG);
    public static final Item OAK_PLANKS = registerBlock(Blocks.OAK_PLANKS);
    public static final Item GLASS = registerBlock(Blocks.GLASS);
    public static final Item FURNACE = registerBlock(Blocks.FURNACE);
    public static final Item CHEST = registerBlock(Blocks.CHEST);
    public static final Item SLIME_BALL = registerItem("slime_ball", Item::new, new Item.Properties());
    public static final Item CLAY_BALL = registerItem("clay_ball", Item::new, new Item.Properties());
    public static final Item STICK = registerItem("stick", Item::new, new Item.Properties());
    public static final Item IRON_INGOT = registerItem("iron_ingot", Item::new, new Item.Properties());
    public static final Item BUCKET = registerItem("bucket", p -> new BucketItem(Fluids.EMPTY, p), new Item.Properties().stacksTo(16));
    public static final Item WATER_BUCKET = registerItem("water_bucket", p -> new BucketItem(Fluids.WATER, p),
            new Item.Properties().craftRemainder(BUCKET).stacksTo(1));
    public static final Item LAVA_BUCKET = registerItem("lava_bucket", p -> new BucketItem(Fluids.LAVA, p),
            new Item.Properties().craftRemainder(BUCKET).stacksTo(1));
    public static final Item WOODEN_PICKAXE = registerItem("wooden_pickaxe", Item::new,
            new Item.Properties().pickaxe(ToolMaterial.WOOD, 1.0F, -2.8F));
    public static final Item STONE_PICKAXE = registerItem("stone_pickaxe", Item::new,
            new Item.Properties().pickaxe(ToolMaterial.STONE, 1.0F, -2.8F));
    public static final Item IRON_PICKAXE = registerItem("iron_pickaxe", Item::new,
            new Item.Properties().pickaxe(ToolMaterial.IRON, 1.0F, -2.8F));
    public static final Item DIAMOND_PICKAXE = registerItem("diamond_pickaxe", Item::new,
            new Item.Properties().pickaxe(ToolMaterial.DIAMOND, 1.0F, -2.8F));
    public static final Item IRON_AXE = registerItem("iron_axe", p -> new AxeItem(ToolMaterial.IRON, 6.0F, -3.1F, p),
            new Item.Properties());
    public static final Item IRON_SHOVEL = registerItem("iron_shovel", p -> new ShovelItem(ToolMaterial.IRON, 1.5F, -3.0F, p),
            new Item.Properties());
    public static final Item IRON_HOE = registerItem("iron_hoe", p -> new HoeItem(ToolMaterial.IRON, -2.0F, -1.0F, p),
            new Item.Properties());

    private static Item registerBlock(Block block) {
        Identifier id = BuiltInRegistries.BLOCK.getKey(block);
        return registerItem(id.getPath(), p -> new BlockItem(block, p), new Item.Properties().useBlockDescriptionPrefix());
    }

    private static Item registerItem(String name, Function<Item.Properties, Item> factory, Item.Properties properties) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.ITEM, key, factory.apply(properties.setId(key)));
    }
}
