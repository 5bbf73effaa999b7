// Stand-in for Minecraft 26.1 (net.minecraft.world.item.Item): an item kind with its properties and use behaviour.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    public static final int DEFAULT_MAX_STACK_SIZE = 64;

    private final ResourceKey<Item> id;
    private final int maxStackSize;
    private final int maxDamage;
    private final Item craftingRemainingItem;
    private final boolean blockDescriptionPrefix;
    private final Tool tool;
    private String descriptionId;

    public Item(Properties properties) {
        this.id = properties.id;
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.craftingRemainingItem = properties.craftingRemainingItem;
        this.blockDescriptionPrefix = properties.blockDescriptionPrefix;
        this.tool = properties.tool;
    }

    @Override
    public Item asItem() {
        return this;
    }

    public String getDescriptionId() {
        if (descriptionId == null) {
            // Falls back to the registry key, or to "unregistered", when no id was set, whereas
            // Minecraft requires the id in the properties and fails without it.
            Identifier key = id != null ? id.identifier() : BuiltInRegistries.ITEM.getKey(this);
            String name = key == null ? "unregistered" : key.getNamespace() + "." + key.getPath().replace('/', '.');
            descriptionId = (blockDescriptionPrefix ? "block." : "item.") + name;
        }
        return descriptionId;
    }

    public Component getName(ItemStack stack) {
        return Component.translatable(getDescriptionId());
    }

    public int getDefaultMaxStackSize() {
        return maxStackSize;
    }

    public int getMaxDamage() {
        return maxDamage;
    }

    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public void onUseTick(Level level, LivingEntity livingEntity, ItemStack stack, int remainingUseDuration) {
    }

    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity livingEntity) {
        return stack;
    }

    public boolean releaseUsing(ItemStack stack, Level level, LivingEntity livingEntity, int timeLeft) {
        return false;
    }

    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return 0;
    }

    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return ItemUseAnimation.NONE;
    }

    public float getDestroySpeed(ItemStack stack, BlockState state) {
        // Reads the tool from the item here, whereas Minecraft reads the tool component of the
        // stack, so per-stack tool data has no effect in this stub.
        return tool == null ? 1.0F : tool.getMiningSpeed(state);
    }

    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        return tool != null && tool.isCorrectForDrops(state);
    }

    @Override
    public String toString() {
        Identifier key = BuiltInRegistries.ITEM.getKey(this);
        return key == null ? super.toString() : key.toString();
    }

    public static class Properties {
        private ResourceKey<Item> id;
        private int maxStackSize = DEFAULT_MAX_STACK_SIZE;
        private int maxDamage;
        private Item craftingRemainingItem;
        private boolean blockDescriptionPrefix;
        private Tool tool;

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        public Properties durability(int maxDamage) {
            this.maxDamage = maxDamage;
            this.maxStackSize = 1;
            return this;
        }

        public Properties craftRemainder(Item item) {
            this.craftingRemainingItem = item;
            return this;
        }

        public Properties useBlockDescriptionPrefix() {
            this.blockDescriptionPrefix = true;
            return this;
        }

        public Properties pickaxe(ToolMaterial material, float attackDamage, float attackSpeed) {
            // attackDamage and attackSpeed are ignored here, whereas Minecraft turns them into
            // attack attribute modifiers.
            return tool(material, Tool.Kind.PICKAXE);
        }

        Properties tool(ToolMaterial material, Tool.Kind kind) {
            this.tool = new Tool(kind, material);
            return durability(material.durability());
        }
    }
}
