// Stand-in for Minecraft 26.1 (net.minecraft.world.item.component.Tool): mining speed and correct-tool rules of a tool.
package net.minecraft.world.item.component;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.level.block.state.BlockState;

// Stand-in rule set: which blocks a tool kind mines is decided from the block id (vanilla block tags are not loaded).
public record Tool(Kind kind, ToolMaterial material) {
    public enum Kind {
        PICKAXE("stone", "cobble", "ore", "furnace", "obsidian", "iron_"),
        AXE("log", "planks", "chest"),
        SHOVEL("dirt", "grass_block", "gravel", "sand", "clay"),
        /**
         * HOE has no keywords and is never matched by the other checks, so in this stub a hoe is
         * never the faster or correct tool, while in the game hoes are the effective tool for
         * blocks such as leaves and hay bales.
         */
        HOE;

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
