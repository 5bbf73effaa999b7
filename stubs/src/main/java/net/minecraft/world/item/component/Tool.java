// Stand-in for Minecraft 26.1 (net.minecraft.world.item.component.Tool): mining speed and correct-tool rules of a tool.
package net.minecraft.world.item.component;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.level.block.state.BlockState;

// Stand-in rule set: which blocks a tool kind mines is decided from the block id (vanilla block tags are not loaded).
public record Tool(Kind kind, ToolMaterial material) {
    public enum Kind {
        PICKAXE("stone", "cobble", "ore", "furnace", "smoker", "brick", "deepslate", "obsidian", "andesite", "diorite",
                "granite", "iron_", "gold_block", "diamond_block", "emerald_block", "netherite", "copper", "anvil",
                "hopper", "basalt", "terracotta", "netherrack", "tuff", "calcite", "amethyst", "prismarine", "quartz",
                "dispenser", "dropper", "observer", "cauldron", "lantern", "bell", "rail", "ancient_debris", "concrete"),
        AXE("log", "wood", "planks", "stem", "hyphae", "chest", "barrel", "crafting_table", "bookshelf", "fence",
                "door", "sign", "ladder", "lectern", "note_block", "jukebox", "loom", "campfire", "composter", "bamboo",
                "pumpkin", "melon", "mushroom_block", "beehive", "bee_nest"),
        SHOVEL("dirt", "grass_block", "gravel", "sand", "clay", "snow", "mud", "soul_soil", "farmland", "podzol",
                "mycelium", "concrete_powder"),
        HOE("leaves", "hay_block", "sponge", "moss", "sculk", "target", "shroomlight", "wart_block", "dried_kelp_block");

        private final String[] keywords;

        Kind(String... keywords) {
            this.keywords = keywords;
        }

        public boolean mines(BlockState state) {
            Identifier id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
            String path = id == null ? "" : id.getPath();
            if (this == PICKAXE && state.requiresCorrectToolForDrops()) {
                return true;
            }
            if (this == SHOVEL && (path.contains("sandstone") || path.endsWith("_concrete"))) {
                return false;
            }
            for (String keyword : keywords) {
                if (path.contains(keyword)) {
                    return true;
                }
            }
            return false;
        }
    }

    public float getMiningSpeed(BlockState state) {
        return kind.mines(state) ? material.speed() : 1.0F;
    }

    public boolean isCorrectForDrops(BlockState state) {
        return kind.mines(state) && material.miningLevel() >= requiredLevel(state);
    }

    private static int requiredLevel(BlockState state) {
        if (!state.requiresCorrectToolForDrops()) {
            return 0;
        }
        Identifier id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        String path = id == null ? "" : id.getPath();
        if (path.contains("obsidian") || path.contains("netherite") || path.contains("ancient_debris") || path.contains("respawn_anchor")) {
            return 3;
        }
        if (path.contains("diamond") || path.contains("emerald") || path.contains("gold") || path.contains("redstone_ore")) {
            return 2;
        }
        if (path.contains("iron") || path.contains("lapis") || path.contains("copper")) {
            return 1;
        }
        return 0;
    }
}
