// Stand-in for Minecraft 26.1 (net.minecraft.world.level.block.Blocks): vanilla blocks, registered at class init.
package net.minecraft.world.level.block;

import java.util.function.Function;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;

/**
 * Registers only 27 blocks, far fewer than the game, so any other vanilla block id has no entry in
 * BuiltInRegistries.BLOCK.
 */
public final class Blocks {
    public static final Block AIR = register("air", air());
    public static final Block VOID_AIR = register("void_air", air());
    public static final Block STONE = register("stone", Properties.of().requiresCorrectToolForDrops().strength(1.5F, 6.0F)
            .lootFrom(() -> Blocks.COBBLESTONE));
    public static final Block GRASS_BLOCK = register("grass_block", Properties.of().strength(0.6F).sound(SoundType.GRASS)
            .lootFrom(() -> Blocks.DIRT));
    public static final Block DIRT = register("dirt", Properties.of().strength(0.5F).sound(SoundType.GRAVEL));
    public static final Block COBBLESTONE = register("cobblestone", Properties.of().requiresCorrectToolForDrops().strength(2.0F, 6.0F));
    public static final Block OAK_PLANKS = register("oak_planks", Properties.of().strength(2.0F, 3.0F).sound(SoundType.WOOD));
    public static final Block BEDROCK = register("bedrock", unbreakable());
    public static final Block WATER = register("water", p -> new LiquidBlock(Fluids.WATER, p), liquid());
    public static final Block LAVA = register("lava", p -> new LiquidBlock(Fluids.LAVA, p), liquid());
    public static final Block SAND = register("sand", Properties.of().strength(0.5F).sound(SoundType.SAND));
    public static final Block GRAVEL = register("gravel", Properties.of().strength(0.6F).sound(SoundType.GRAVEL));
    public static final Block IRON_ORE = register("iron_ore", Properties.of().requiresCorrectToolForDrops().strength(3.0F));
    public static final Block OAK_LOG = register("oak_log", Properties.of().strength(2.0F).sound(SoundType.WOOD));
    public static final Block GLASS = register("glass", Properties.of().strength(0.3F).sound(SoundType.GLASS).noOcclusion());
    public static final Block OBSIDIAN = register("obsidian", Properties.of().requiresCorrectToolForDrops().strength(50.0F, 1200.0F));
    public static final Block CHEST = register("chest", ChestBlock::new, Properties.of().strength(2.5F).sound(SoundType.WOOD));
    public static final Block FURNACE = register("furnace", FurnaceBlock::new, Properties.of().requiresCorrectToolForDrops().strength(3.5F));
    public static final Block CLAY = register("clay", Properties.of().strength(0.6F).sound(SoundType.GRAVEL));
    public static final Block SLIME_BLOCK = register("slime_block", Properties.of().sound(SoundType.SLIME_BLOCK).noOcclusion());
    /**
     * Plain blocks with no block entity here, while the game's command, structure and jigsaw
     * blocks have their own classes with block entities.
     */
    public static final Block COMMAND_BLOCK = register("command_block", unbreakable());
    public static final Block REPEATING_COMMAND_BLOCK = register("repeating_command_block", unbreakable());
    public static final Block CHAIN_COMMAND_BLOCK = register("chain_command_block", unbreakable());
    public static final Block STRUCTURE_BLOCK = register("structure_block", unbreakable());
    public static final Block JIGSAW = register("jigsaw", unbreakable());
    public static final Block BARRIER = register("barrier", unbreakable().noOcclusion());
    public static final Block END_PORTAL_FRAME = register("end_portal_frame", unbreakable());

    private Blocks() {
    }

    private static Properties air() {
        return Properties.of().replaceable().noCollision().noLootTable().air();
    }

    private static Properties liquid() {
        return Properties.of().replaceable().noCollision().strength(100.0F).noLootTable().liquid();
    }

    private static Properties unbreakable() {
        return Properties.of().strength(-1.0F, 3600000.0F).noLootTable();
    }

    private static Block register(String name, Properties properties) {
        return register(name, Block::new, properties);
    }

    private static Block register(String name, Function<Properties, Block> factory, Properties properties) {
        Identifier id = Identifier.withDefaultNamespace(name);
        Block block = factory.apply(properties.setId(ResourceKey.create(Registries.BLOCK, id)));
        return Registry.register(BuiltInRegistries.BLOCK, id, block);
    }
}
