// Stand-in for Minecraft 26.1 (net.minecraft.world.entity.item.ItemEntity): a dropped item stack that falls.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        setItem(stack);
    }

    public void setItem(ItemStack stack) {
        item = stack;
    }

    @Override
    public void tick() {
        super.tick();
        if (item.isEmpty()) {
            discard();
            return;
        }
        Vec3 motion = getDeltaMovement();
        setDeltaMovement(motion.x, motion.y - 0.04D, motion.z);
        move(MoverType.SELF, getDeltaMovement());
        // Ground friction is fixed at 0.6 here, whereas Minecraft multiplies by the friction of
        // the block below, so here items slide on ice as they would on stone.
        double friction = onGround() ? 0.6D * 0.98D : 0.98D;
        motion = getDeltaMovement();
        setDeltaMovement(motion.x * friction, motion.y * 0.98D, motion.z * friction);
        if (tickCount >= 6000 || getY() < -128.0D) {
            discard();
        }
    }
}
